/*
 * Request body naming a user ID and an Msn, keyed through Gson annotations.
 */
package com.zalnetia.api.models.request

import com.google.gson.annotations.SerializedName

data class SendPinRequest(
    @SerializedName("UserId") val userId: String,
    @SerializedName("Msn") val msn: String,
)
