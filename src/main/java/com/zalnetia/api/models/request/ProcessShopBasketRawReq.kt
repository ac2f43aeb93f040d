/*
 * Unannotated basket fields, which toProcessShopBasketReq copies one by one into
 * ProcessShopBasketReq.
 */
package com.zalnetia.api.models.request

class ProcessShopBasketRawReq(
    var userId: String,
    val storeId: Long?,
    val paymentProviderId: String,
    val totalBasketValue: Double,
    val shopOffers: List<ShopOfferReq>,
)
