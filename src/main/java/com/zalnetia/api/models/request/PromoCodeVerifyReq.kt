package com.zalnetia.api.models.request

import com.google.gson.annotations.SerializedName

/**
 * Promo code verify request
 */
class PromoCodeVerifyReq(
    @SerializedName("UserId") val userId: String,
    @SerializedName("ShopOfferId") val shopOfferId: Int,
)
