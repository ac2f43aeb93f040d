package com.zalnetia.core.db.model

import java.util.ArrayList

/**
 * Emails are kept as a JSON array string that starts as "[]", and birthday defaults to 0 when it
 * is unknown.
 */
class User(
    var id: Long = 0,
    var userId: String? = null,
    var authorized: Boolean = false,
    var phoneNumber: String = "",
    var birthday: Long = 0,
    var deviceId: String = "",
    var firstEmail: String = "",
    var name: String = "",
    var surname: String = "",
    var emails: String = "[]",
    var address: String = "",
    var city: String = "",
    var gender: String = "",
    var culture: String = "",
    var userMyPage: String = "",
    var selectedPreferredStores: ArrayList<Long>? = null,
    var paymentMethods: ArrayList<PaymentMethod>? = null,
    var plateNumber: PlateNumber? = null,
    var externalIdentifiers: ArrayList<ExternalIdentifier>? = null
)
