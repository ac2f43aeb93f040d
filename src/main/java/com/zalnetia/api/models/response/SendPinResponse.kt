package com.zalnetia.api.models.response

import com.google.gson.annotations.SerializedName

/**
 * This data class represents a data transfer object (DTO) for the send pin code request.
 * It contains the request status.
 */
data class SendPinResponse(
    @SerializedName("Status")
    val status: String
)
