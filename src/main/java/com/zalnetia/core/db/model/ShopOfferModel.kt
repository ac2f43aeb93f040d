package com.zalnetia.core.db.model

/**
 * Promo availability is kept as text, not a Boolean; only the exact string "true" counts as
 * available.
 */
class ShopOfferModel(
    var id: Long = 0,
    var name: String = "",
    var categoryId: Long = 0,
    var shopOfferId: Int = 0,
    var retailPrice: Double = 0.0,
    var personalPrice: Double = 0.0,
    var paymentProviderId: String = "",
    var url: String = "",
    var description: String = "",
    var productDescription: String = "",
    var hasAvailablePromoCode: String = "",
    val offerInstanceId: String,
    val purchaseConfirmationMessage: String?,
    val thumbUrl: String = ""
)
