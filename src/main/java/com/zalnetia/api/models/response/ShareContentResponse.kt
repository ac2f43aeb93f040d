/*
 * Holds the result of a share request as read by Gson. Every field is nullable, so keys missing
 * from the JSON stay null.
 */
package com.zalnetia.api.models.response

import com.google.gson.annotations.SerializedName

data class ShareContentResponse(
    @SerializedName("Message")
    val message: String?,
    @SerializedName("ResultCode")
    val resultCode: String?,
    @SerializedName("ResultMessage")
    val resultMessage: String?
)
