/*
 * Gson-named basket request: getSignatureSource builds a signing string from it, and
 * toProcessShopBasketReq converts the raw basket form into it.
 */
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

fun ProcessShopBasketReq.getSignatureSource(): String {
    /**
     * Only the first offer is signed, so an empty shopOffers list throws
     * IndexOutOfBoundsException.
     */
    val shopOffer = shopOffers[0]
    val offerPromoCodeId = shopOffer.offerPromoCodeId

    /**
     * The promo code id is appended only when non-null and non-empty; parts join with no
     * separators, so a totalBasketValue of 10.0 appears as "10.0".
     */
    return if (offerPromoCodeId != null && offerPromoCodeId.isNotEmpty()) {
        userId + paymentProviderId + totalBasketValue + shopOffer.offerInstanceId + shopOffer.amount + shopOffer.offerPromoCodeId
    } else {
        userId + paymentProviderId + totalBasketValue + shopOffer.offerInstanceId + shopOffer.amount
    }
}

fun ProcessShopBasketRawReq.toProcessShopBasketReq(): ProcessShopBasketReq {
    return ProcessShopBasketReq(
        userId,
        storeId,
        paymentProviderId,
        totalBasketValue,
        shopOffers
    )
}
