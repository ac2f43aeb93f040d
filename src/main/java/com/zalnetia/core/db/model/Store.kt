package com.zalnetia.core.db.model

/**
 * The local id defaults to 0, while serverId and externalId hold the ids from the server and must
 * always be given.
 */
class Store(
    var id: Long = 0,
    var serverId: Long,
    var externalId: Long,
    var name: String = "",
    var shortName: String? = null,
    var address: String? = null,
    var phone: String? = null,
    var latitude: Float? = null,
    var longitude: Float? = null,
    var currentState: String? = null,
    var openingHours: String? = null,
    var note: String? = null,
    var metadata: String? = null,
    var logo: String? = null,
    var email: String? = null,
    var zip: String? = null,
    var city: String? = null
)
