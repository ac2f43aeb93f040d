package com.zalnetia.core.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalnetia.core.db.model.ReceiptSaleLine

class ReceiptSaleLineArrayConverter {
    private val gson = Gson()
    @TypeConverter
    fun fromArray(list: ArrayList<ReceiptSaleLine>?): String {
        // A null list is written as "null", the same as the other receipt converter.
        return gson.toJson(list)
    }

    @TypeConverter
    fun toArray(value: String): ArrayList<ReceiptSaleLine> {
        // The text "null" yields null from Gson, read as an empty list.
        return gson.fromJson(value, object : TypeToken<ArrayList<ReceiptSaleLine>>() {}.type) ?: ArrayList()
    }
}
