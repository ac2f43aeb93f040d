/*
 * Reads an error body whose ResponseStatus key holds the status object, exposed as status.
 */
package com.zalnetia.api.models

import com.google.gson.annotations.SerializedName

data class ErrorResponse(
    @SerializedName("ResponseStatus")
    val status: ResponseStatus
)
