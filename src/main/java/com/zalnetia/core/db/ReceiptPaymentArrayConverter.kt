package com.zalnetia.core.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalnetia.core.db.model.ReceiptPayment

class ReceiptPaymentArrayConverter {
    private val gson = Gson()
    @TypeConverter
    fun fromArray(list: ArrayList<ReceiptPayment>?): String {
        // A null list is written as "null", which toArray reads back as an empty list.
        return gson.toJson(list)
    }

    @TypeConverter
    fun toArray(value: String): ArrayList<ReceiptPayment> {
        // Malformed JSON makes Gson throw here, so the whole row fails to load.
        return gson.fromJson(value, object : TypeToken<ArrayList<ReceiptPayment>>() {}.type) ?: ArrayList()
    }
}
