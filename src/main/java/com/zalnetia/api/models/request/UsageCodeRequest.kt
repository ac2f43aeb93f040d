/*
 * Describes the JSON body of a code-usage request. Gson writes each property under its
 * SerializedName key, and the nested types carry a device position together with error fields.
 */
package com.zalnetia.api.models.request

import com.google.gson.annotations.SerializedName

/**
 * Only userId and transRef are required non-null. code may be null but has no default, so every
 * caller must pass it.
 */
data class UsageCodeRequest(
    @SerializedName("UserId")
    val userId: String,
    @SerializedName("TransRef")
    val transRef: String,
    @SerializedName("Code")
    val code: String?,
    @SerializedName("StoreId")
    val storeId: Long? = null,
    @SerializedName("Position")
    val position: PositionModel? = null,
    @SerializedName("Parameters")
    val parameters: String? = null,
    @SerializedName("WashOptionId")
    val washOptionId: String? = null,
    @SerializedName("UpsellingOptionId")
    val upsellingOptionId: Int? = null,
    @SerializedName("MachineProgramId")
    val machineProgramId: Int? = null
) {
    /**
     * error has no default, so it must be passed on every construction, even as null.
     */
    data class PositionModel (
        @SerializedName("Position")
        val position: Position? = null,
        @SerializedName("ErrorCode")
        val errorCode: String? = null,
        @SerializedName("Error")
        val error: String?
    )

    /**
     * All readings are strings, so Gson writes them as JSON strings rather than numbers.
     */
    data class Position(
        @SerializedName("Longitude")
        val longitude: String,
        @SerializedName("Latitude")
        val latitude: String,
        @SerializedName("Accuracy")
        val accuracy: String? = null,
        @SerializedName("Altitude")
        val altitude: String? = null,
        @SerializedName("AltitudeAccuracy")
        val altitudeAccuracy: String? = null,
        @SerializedName("Speed")
        val speed: String? = null,
        @SerializedName("Heading")
        val heading: String? = null
    )
}
