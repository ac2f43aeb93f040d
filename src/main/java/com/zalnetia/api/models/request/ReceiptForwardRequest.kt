package com.zalnetia.api.models.request

import com.google.gson.annotations.SerializedName

/**
 * Receipt forward request
 */
data class ReceiptForwardRequest(
    @SerializedName("UserId") val userId: String,
    @SerializedName("MediaType") val mediaType: String,
    @SerializedName("ReceiptIds") val receiptIds: List<String>,
)
