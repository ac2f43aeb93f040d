package com.zalnetia.api.models.request

import com.google.gson.annotations.SerializedName

/**
 * Process shopping basket request
 */
data class ProcessShopBasketReq(
    @SerializedName("UserId") val userId: String,
    @SerializedName("StoreId") val storeId: Long?,
    @SerializedName("PaymentProviderId") val paymentProviderId: String,
    @SerializedName("TotalBasketValue") val totalBasketValue: Double,
    @SerializedName("ShopOffers") val shopOffers: List<ShopOfferReq>,
)
