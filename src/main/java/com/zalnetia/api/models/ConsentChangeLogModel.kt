/*
 * Gson-mapped, Serializable entry of a consent change log, holding its id, text and version
 * string.
 */
package com.zalnetia.api.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ConsentChangeLogModel(
    @SerializedName("Id")
    val id: Long,
    @SerializedName("Text")
    val text: String,
    @SerializedName("Version")
    val version: String
) : Serializable
