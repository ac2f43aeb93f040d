/*
 * Stores lists of ContentModel.TagsData as JSON text for Room. A null list is written as "null"
 * and read back as null.
 */
package com.zalnetia.core.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalnetia.api.models.ContentModel

class TagsDataConverter {
    private val gson = Gson()
    @TypeConverter
    fun fromArray(list: List<ContentModel.TagsData>?): String {
        return gson.toJson(list)
    }

    @TypeConverter
    fun toArray(value: String): List<ContentModel.TagsData>? {
        // The token asks Gson for an ArrayList, which is returned through the List type.
        val listType = object : TypeToken<ArrayList<ContentModel.TagsData>>() {}.type
        return gson.fromJson<List<ContentModel.TagsData>>(value, listType)
    }
}
