/*
 * Companion helpers write a list to JSON with a given Gson and read it back as a list of nullable
 * Long.
 */
package com.zalnetia.core.db

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class ArrayLongConverter {

    companion object {
        fun <T> fromArray(list: ArrayList<T>?, gson: Gson): String = gson.toJson(list)

        /**
         * A null column gives an empty list rather than null.
         */
        fun <T> toArray(json: String?, gson: Gson): ArrayList<T?> =
            if (json == null) ArrayList() else gson.fromJson(json, object : TypeToken<List<Long?>>() {}.type)
    }
}
