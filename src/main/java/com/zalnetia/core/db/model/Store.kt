/*
 * Maps an API store onto a local store model, keeping the server's id in serverId and flattening
 * opening hours into a JSON string.
 */
package com.zalnetia.core.db.model

import com.google.gson.Gson
import com.zalnetia.api.models.StoreModel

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

/**
 * id keeps its default 0 and telephone fills phone. A new Gson instance serializes openingHours
 * into JSON text.
 */
fun StoreModel.toStore() = Store(
    serverId = id,
    externalId = externalId,
    name = name,
    shortName = shortName,
    address = address,
    phone = telephone,
    latitude = latitude,
    longitude = longitude,
    currentState = currentState,
    openingHours = Gson().toJson(openingHours),
    note = note,
    metadata = metadata,
    logo = logo,
    email = email,
    zip = zip,
    city = city
)
