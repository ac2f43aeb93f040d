/*
 * Gson-serialized device registration body whose eight fields are all non-null Kotlin strings, so
 * every named key appears in the serialized JSON.
 */
package com.zalnetia.api.models.request

import com.google.gson.annotations.SerializedName

data class RegisterDeviceRequest(
    @SerializedName("DeviceId") val deviceId: String,
    @SerializedName("UserId") val userId: String,
    @SerializedName("DeviceToken") val deviceToken: String,
    @SerializedName("MSN") val msn: String,
    @SerializedName("Language") val language: String,
    @SerializedName("DeviceType") val deviceType: String,
    @SerializedName("AppVersion") val appVersion: String,
    @SerializedName("Notes") val notes: String,
)
