/*
 * Carries an error code and an optional message decoded by Gson.
 */
package com.zalnetia.api.models

import com.google.gson.annotations.SerializedName

data class ResponseStatus(
	@SerializedName("ErrorCode")
	val code: String,
	@SerializedName("Message")
	val message: String?
)
