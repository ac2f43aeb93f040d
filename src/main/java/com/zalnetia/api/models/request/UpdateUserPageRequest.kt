/*
 * Request body carrying a user's profile fields: name, gender, birth date, culture, emails,
 * granted and revoked consent IDs, a store and external identifiers reused from UserModel.
 */
package com.zalnetia.api.models.request

import com.google.gson.annotations.SerializedName
import com.zalnetia.api.models.UserModel

/**
 * store is a single nullable string sent under SelectedPreferredStores, and externalIdentifier is
 * null when omitted.
 */
data class UpdateUserPageRequest(
    @SerializedName("UserId") val userId: String,
    @SerializedName("Name") val name: String?,
    @SerializedName("Gender") val gender: String?,
    @SerializedName("DateOfBirth") val dateOfBirth: String?,
    @SerializedName("Culture") val culture: String,
    @SerializedName("Emails") val emails: List<String>,
    @SerializedName("ApprovedConsents") val approvedConsents: List<Long>,
    @SerializedName("RevokedConsents") val revokedConsents: List<Long>,
    @SerializedName("SelectedPreferredStores") val store: String?,
    @SerializedName("ExternalIdentifiers") val externalIdentifier: List<UserModel.ExternalIdentifierModel>? = null,
)
