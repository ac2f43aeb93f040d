/*
 * Converts PaymentMethod lists to and from JSON text for Room. A null list is stored as the text
 * "null" and reads back as null, not as an empty list.
 */
package com.zalnetia.core.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalnetia.core.db.model.PaymentMethod

class PaymentMethodArrayConverter {
    private val gson = Gson()
    @TypeConverter
    fun fromArray(list: ArrayList<PaymentMethod>?): String {
        return gson.toJson(list)
    }

    @TypeConverter
    fun toArray(value: String): ArrayList<PaymentMethod>? {
        return gson.fromJson(value, object : TypeToken<ArrayList<PaymentMethod>>() {}.type)
    }
}
