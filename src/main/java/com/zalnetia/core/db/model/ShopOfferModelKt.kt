package com.zalnetia.core.db.model

import com.zalnetia.api.models.ShopCategoryModel

/**
 * The category name passed in becomes the offer's name, and the server's id becomes shopOfferId,
 * while the local id stays 0.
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
 * Any other value, including "", "True" or "1", reads as unavailable.
 */
fun ShopOfferModel.promoCodeIsAvailable() = hasAvailablePromoCode == "true"
