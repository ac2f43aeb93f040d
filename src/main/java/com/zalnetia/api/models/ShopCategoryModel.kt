/*
 * Describes the shape of a shop category response for Gson. Each @SerializedName maps a
 * capitalised JSON key onto a Kotlin property. A category owns a list of offers, and each offer
 * may carry a nested LocalDataModel. The classes carry data only, with no methods beyond those
 * that data classes generate.
 */
package com.zalnetia.api.models

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * The offer list is a MutableList, so code holding a category can add or remove offers in place.
 * offerTokensExpiration stays raw text and is not parsed into a Date, unlike the offer dates.
 */
data class ShopCategoryModel(
    @SerializedName("Id") val id: Long,
    @SerializedName("Name") val name: String,
    @SerializedName("ShopOffers") val shopOffers: MutableList<ShopModel>,
    @SerializedName("OfferTokensExpiration") val offerTokensExpiration: String
) {
    /**
     * Each offer has two price pairs, retail and personal, each with and without tax, all as
     * Double with the currency held as a separate string. hasAvailablePromoCodes is a String
     * rather than a Boolean, so callers must compare its text. The String? fields and localData
     * are nullable, so readers must handle null for each of them.
     */
    data class ShopModel(
        @SerializedName("ShopOfferId") val id: Int,
        @SerializedName("PaymentProviderId") val paymentProviderId: String,
        @SerializedName("MaximumAmount") val maximumAmount: Int,
        @SerializedName("ThumbUrl") val thumbUrl: String,
        @SerializedName("Url") val url: String,
        @SerializedName("BackgroundColour") val backgroundColour: String,
        @SerializedName("Type") val type: String,
        @SerializedName("Description") val description: String,
        @SerializedName("ExpiryDate") val expiryDate: Date,
        @SerializedName("RetailPrice") val retailPrice: Double,
        @SerializedName("RetailPriceWithoutTax") val retailPriceWithoutTax: Double,
        @SerializedName("PersonalCalculatedPrice") val personalPrice: Double,
        @SerializedName("PersonalCalculatedPriceWithoutTax") val personalPriceWithoutTax: Double,
        @SerializedName("Currency") val currency: String,
        @SerializedName("OfferToken") val offerToken: String?,
        @SerializedName("OfferInstanceId") val offerInstanceId: String,
        @SerializedName("ProductDescription") val productDescription: String?,
        @SerializedName("PurchaseConfirmationDescription") val purchaseConfirmationDescription: String?,
        @SerializedName("PurchaseConfirmationMessage") val purchaseConfirmationMessage: String?,
        @SerializedName("AdditionalInfo1") val additionalInfo1: String?,
        @SerializedName("AdditionalInfo2") val additionalInfo2: String?,
        @SerializedName("AdditionalInfo3") val additionalInfo3: String?,
        @SerializedName("HasAvailablePromoCodes") val hasAvailablePromoCodes: String,
        @SerializedName("LocalData") val localData: LocalDataModel?
    )

    /**
     * Appears only when an offer's localData is not null. The pickup window is bounded by two Date
     * values, and remainingOffers is a plain integer count.
     */
    data class LocalDataModel(
        @SerializedName("StoreId") val storeId: String,
        @SerializedName("RemainingOffers") val remainingOffers: Int,
        @SerializedName("PickupStartDateTime") val pickupStartDateTime: Date,
        @SerializedName("PickupEndDateTime") val pickupEndDateTime: Date,
    )
}
