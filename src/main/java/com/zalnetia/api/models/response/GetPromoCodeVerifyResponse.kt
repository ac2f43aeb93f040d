/*
 * Holds the result of a promo code check as read from JSON: a validity flag, reject and success
 * texts, a promo code id and a rebated price.
 */
package com.zalnetia.api.models.response

import com.google.gson.annotations.SerializedName

/**
 * Every property here has a non-nullable type, and rebatedPrice is read as a Double.
 */
data class GetPromoCodeVerifyResponse(
        @SerializedName("IsValidPromoCode")
        val isValidPromoCode: Boolean,
        @SerializedName("RejectCode")
        val rejectCode: String,
        @SerializedName("RejectMessage")
        val rejectMessage: String,
        @SerializedName("PromoCodeId")
        val promoCodeId: String,
        @SerializedName("RebatedPrice")
        val rebatedPrice: Double,
        @SerializedName("SuccessMessage")
        val successMessage: String
)
