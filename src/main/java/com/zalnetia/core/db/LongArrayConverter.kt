/*
 * Lets Room store ArrayList<Long> columns as JSON text, and keeps null as SQL NULL in both
 * directions.
 */
package com.zalnetia.core.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class LongArrayConverter {
    private val gson = Gson()
    @TypeConverter
    fun fromArray(list: ArrayList<Long>?): String? {
        return if (list == null) null else gson.toJson(list)
    }

    @TypeConverter
    fun toArray(string: String?): ArrayList<Long>? {
        // An empty string also reads back as null.
        return if (string.isNullOrEmpty()) null else gson.fromJson(string, object : TypeToken<ArrayList<Long>>() {}.type)
    }
}
