/*
 * Companion helpers write a list to JSON with a given Gson and read it back. Reading always parses
 * a list of PaymentMethod, whatever T the caller names.
 */
package com.zalnetia.core.db

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalnetia.core.db.model.PaymentMethod

import java.util.ArrayList

class ArrayPaymentMethodConverter {

    companion object {
        fun <T> fromArray(list: ArrayList<T>?, gson: Gson): String = gson.toJson(list)

        /**
         * A null column gives an empty list; the nullable return type allows for the JSON text
         * null.
         */
        fun <T> toArray(json: String?, gson: Gson): ArrayList<T?>? =
            if (json == null) ArrayList() else gson.fromJson(json, object : TypeToken<List<PaymentMethod>>() {}.type)
    }
}
