package com.zalnetia.api.models.request

import com.google.gson.annotations.SerializedName

/**
 * Gson serializes each field under its SerializedName key, so renaming a Kotlin property is safe
 * but changing a key changes the JSON body; birthday is the only nullable field.
 */
data class UpdateUserProfileRequest(
    @SerializedName("UserId") val userId: String,
    @SerializedName("Msn") val msn: String,
    @SerializedName("DateOfBirth") val birthday: String?,
    @SerializedName("Culture") val culture: String,
    @SerializedName("ApprovedConsents") val approvedConsentIds: List<Long>,
    @SerializedName("RevokedConsents") val rejectedConsentIds: List<Long>,
    @SerializedName("UserGroups") val userGroups: List<UpdateUserGroupModel>
) {

    /**
     * isUserMember is sent as a String, not a Boolean.
     */
    data class UpdateUserGroupModel(
        @SerializedName("GroupId") val groupId: String,
        @SerializedName("IsUserMember") val isUserMember: String,
        @SerializedName("UserCode") val userCode: String,
    )
}
