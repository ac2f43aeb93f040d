/*
 * Companion helpers write a list to JSON with a given Gson and read it back. Reading always parses
 * a list of ExternalIdentifier, whatever T the caller names.
 */
package com.zalnetia.core.db

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalnetia.core.db.model.ExternalIdentifier

import java.util.ArrayList

class ArrayExternalIdentifierConverter {

    companion object {
        fun <T> fromArray(list: ArrayList<T>?, gson: Gson): String = gson.toJson(list)

        /**
         * Null input gives an empty list. The return type stays nullable because Gson yields null
         * for the JSON text null.
         */
        fun <T> toArray(json: String?, gson: Gson): ArrayList<T?>? =
            if (json == null) ArrayList() else gson.fromJson(json, object : TypeToken<List<ExternalIdentifier>>() {}.type)
    }
}
