/*
 * Gson-serialized body that pairs a device id with a culture string.
 */
package com.zalnetia.api.models.request

import com.google.gson.annotations.SerializedName

data class InitializeAppRequest(
    @SerializedName("DeviceId") val deviceId: String,
    @SerializedName("Culture") val culture: String,
)
