/*
 * Request body pairing a user ID and Msn with a PIN, plus culture, an optional birth date and
 * approved consent IDs.
 */
package com.zalnetia.api.models.request

import com.google.gson.annotations.SerializedName

/**
 * Omitting selectedPreferredStores serializes an empty list rather than null.
 */
data class RegisterUserWithPinRequest(
    @SerializedName("UserId") val userId: String,
    @SerializedName("Pin") val pin: String,
    @SerializedName("Msn") val msn: String,
    @SerializedName("DateOfBirth") val dateOfBirth: String?,
    @SerializedName("Culture") val culture: String,
    @SerializedName("ApprovedConsents") val approvedConsents: List<Long>?,
    @SerializedName("SelectedPreferredStores") val selectedPreferredStores: List<Long>? = emptyList()
)
