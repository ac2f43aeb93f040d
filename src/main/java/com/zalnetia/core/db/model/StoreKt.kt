package com.zalnetia.core.db.model

import com.google.gson.Gson
import com.zalnetia.api.models.StoreModel

/**
 * Opening hours are stored as a JSON string, so reading them back needs Gson parsing; a null value
 * is written as "null".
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
