package com.zalnetia.core.db.model

import com.google.gson.Gson
import com.zalnetia.api.models.UserModel
import com.zalnetia.core.utils.CoreDates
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

/**
 * Merges the server's answer into the stored row and returns it: the row keeps its local id, and
 * becomes the authorized current user, since the server answered for this user. Values the server
 * leaves out keep what the row had.
 */
fun UserModel.toUser(user: User): User {
    user.userId = userId
    user.authorized = true
    user.phoneNumber = msn
    user.deviceId = deviceId
    user.name = name ?: user.name
    user.surname = surname ?: user.surname
    user.address = address ?: user.address
    user.city = city ?: user.city
    user.gender = gender ?: user.gender
    user.culture = culture ?: user.culture
    user.birthday = if (dateOfBirth.isNullOrEmpty()) user.birthday else CoreDates.formatBirthdayToDate(dateOfBirth)
    user.emails = Gson().toJson(emails)
    user.firstEmail = emails.firstOrNull() ?: ""
    user.userMyPage = userMyPage
    user.selectedPreferredStores = ArrayList(selectedPreferredStores)
    user.paymentMethods = paymentMethods?.mapTo(ArrayList()) { PaymentMethod(it.id, it.title) }
    user.plateNumber = plateNumber?.let { PlateNumber(it.id, it.plateNumber, it.title) }
    user.externalIdentifiers = externalIdentifiers.mapTo(ArrayList()) { ExternalIdentifier(it.identifier, it.name, it.type) }
    return user
}

/**
 * The consents of the answer as rows of the consent table.
 */
fun UserModel.toConsentList(): List<Consent> = consents.map { it.toConsent() }
