/*
 * Holds a shop offer as a local model built from an API shop entry, with promo availability kept
 * as text and read back through a string comparison.
 */
package com.zalnetia.core.db.model

import com.zalnetia.api.models.ShopCategoryModel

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

/**
 * The category string passed in becomes the offer's name and the entry's id goes into shopOfferId,
 * while id keeps its default 0; a null productDescription becomes an empty string.
 */
fun ShopCategoryModel.ShopModel.toShopOfferModel(strCategory: String, categoryId: Long = 0) = ShopOfferModel(
    shopOfferId = id,
    url = url,
    paymentProviderId = paymentProviderId,
    retailPrice = retailPrice,
    personalPrice = personalPrice,
    description = description,
    productDescription = productDescription.orEmpty(),
    hasAvailablePromoCode = hasAvailablePromoCodes,
    name = strCategory,
    categoryId = categoryId,
    offerInstanceId = offerInstanceId,
    purchaseConfirmationMessage = purchaseConfirmationMessage,
    thumbUrl = thumbUrl
)

/**
 * Only the exact lowercase text "true" counts, so values such as "True" or "1" give false.
 */
fun ShopOfferModel.promoCodeIsAvailable() = hasAvailablePromoCode == "true"
