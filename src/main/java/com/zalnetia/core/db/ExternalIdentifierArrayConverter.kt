/*
 * Room type converter that stores a list of ExternalIdentifier as a JSON column. Both directions
 * hand off to ArrayExternalIdentifierConverter's companion helpers with this instance's Gson.
 */
package com.zalnetia.core.db

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.zalnetia.core.db.model.ExternalIdentifier

import java.util.ArrayList

class ExternalIdentifierArrayConverter {

    @JvmField
    val gson = Gson()

    @TypeConverter
    fun fromArray(list: ArrayList<ExternalIdentifier>?): String {
        return ArrayExternalIdentifierConverter.fromArray(list, gson)
    }

    /**
     * Room passes the stored text here, and a stored JSON null comes back as a null list.
     */
    @TypeConverter
    fun toArray(value: String): ArrayList<ExternalIdentifier?>? {
        return ArrayExternalIdentifierConverter.toArray(value, gson)
    }
}
