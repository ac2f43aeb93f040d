/*
 * Holds one version of a consent as Gson reads it from capitalized JSON keys, including its
 * default state, minimum age and revoke warning text.
 */
package com.zalnetia.api.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson fills properties reflectively without calling this constructor, so a key absent from the
 * JSON can leave a non-null property holding null.
 */
data class ConsentModel(
    @SerializedName("DefaultState")
    val defaultState: Boolean,
    @SerializedName("Description")
    val description: String,
    @SerializedName("Title")
    val title: String,
    @SerializedName("Id")
    val id: Long,
    @SerializedName("MinimumAge")
    val minimumAge: Int,
    @SerializedName("MinimumAgeText")
    val minimumAgeText: String,
    @SerializedName("PrivacyPolicy")
    val privacyPolicy: String,
    @SerializedName("RevokeWarningText")
    val revokeWarningText: String,
    @SerializedName("Version")
    val version: String
) : Serializable
