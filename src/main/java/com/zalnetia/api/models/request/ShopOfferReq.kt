/*
 * Request body naming an offer instance and an integer amount, with an optional promo code ID.
 */
package com.zalnetia.api.models.request

import com.google.gson.annotations.SerializedName

data class ShopOfferReq(
    @SerializedName("OfferInstanceId") val offerInstanceId: String,
    @SerializedName("Amount") val amount: Int,
    @SerializedName("OfferPromoCodeId") val offerPromoCodeId: String?
)
