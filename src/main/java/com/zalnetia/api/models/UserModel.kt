/*
 * Describes the user record read from and written to JSON with Gson, with nested types for groups,
 * payment methods, a plate number and external identifiers. Each @SerializedName fixes the
 * PascalCase JSON key, so Kotlin property names can change but the annotation strings must match
 * the payload.
 */
package com.zalnetia.api.models

import com.google.gson.annotations.SerializedName

/**
 * Gson sets these fields by reflection rather than through this constructor, so a key missing from
 * the JSON can leave even a non-nullable property such as userId or emails null.
 */
data class UserModel(
    @SerializedName("UserId")
    val userId: String,

    @SerializedName("Msn")
    val msn: String,

    @SerializedName("Name")
    val name: String?,

    @SerializedName("Surname")
    val surname: String?,

    @SerializedName("Address")
    val address: String?,

    @SerializedName("DeviceId")
    val deviceId: String,

    @SerializedName("PostCode")
    val postCode: String?,

    @SerializedName("City")
    val city: String?,

    @SerializedName("Emails")
    val emails: List<String>,

    @SerializedName("DateOfBirth")
    val dateOfBirth: String?,

    @SerializedName("Gender")
    val gender: String?,

    @SerializedName("PreferredStores")
    val preferredStores: List<Long>,

    @SerializedName("SelectedPreferredStores")
    val selectedPreferredStores: List<Long>,

    @SerializedName("UserGroups")
    val userGroups: List<UserGroupModel>,

    @SerializedName("PaymentMethods")
    val paymentMethods: List<PaymentMethodModel>?,

    @SerializedName("Culture")
    val culture: String?,

    @SerializedName("Consents")
    val consents: List<ConsentSituationModel>,

    @SerializedName("UserMyPage")
    val userMyPage: String,

    @SerializedName("PlateNumber")
    val plateNumber: PlateNumberModel?,

    @SerializedName("ExternalIdentifiers")
    val externalIdentifiers: List<ExternalIdentifierModel>,
) {
    /**
     * Pairs a group with the user's membership flag; userConfigurable is typed as a String, not a
     * Boolean.
     */
    data class UserGroupModel(
        @SerializedName("GroupId")
        val groupId: String,

        @SerializedName("GroupDescription")
        val groupDescription: String?,

        @SerializedName("IsUserMember")
        val isUserMember: Boolean,

        @SerializedName("UserConfigurable")
        val userConfigurable: String,
    )

    data class PaymentMethodModel(
        @SerializedName("Id")
        val id: Int,

        @SerializedName("Title")
        val title: String,
    )

    /**
     * id is nullable, so a plate number can exist without an id.
     */
    data class PlateNumberModel(
        @SerializedName("Id")
        val id: Long?,

        @SerializedName("PlateNumber")
        val plateNumber: String,

        @SerializedName("Title")
        val title: String?,
    )

    /**
     * All three fields are nullable, so any of them may be absent.
     */
    data class ExternalIdentifierModel(

        @SerializedName("Identifier")
        val identifier: String?,

        @SerializedName("Type")
        val type: String?,

        @SerializedName("Name")
        val name: String?,
    )
}
