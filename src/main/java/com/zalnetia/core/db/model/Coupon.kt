/*
 * Flattens a content response into database coupons and sections. toCouponsList walks every
 * section and each content item inside it, handing the section's id and name to toCoupon, which
 * copies the item's fields. toSectionsList makes one Section per response section. Neither sets
 * database ids, so those keep their defaults.
 */
package com.zalnetia.core.db.model

import com.zalnetia.api.models.ContentModel
import com.zalnetia.api.models.SectionModel
import com.zalnetia.api.models.response.GetContentResponse

/**
 * id defaults to 0. toCoupon never sets id, availableStamps, ratingsCategory, isSubscription or
 * additionalInfo1 to additionalInfo3, so these keep their defaults.
 */
class Coupon(
    var id: Long = 0,
    val sectionId: Long,
    val sectionName: String = "",
    val scheduleId: Int,
    val contentId: Long,
    val topImageUrl: String,
    val topText: String?,
    val thumbUrl: String? = null,
    val contentUrl: String? = null,
    val backgroundColor: String,
    val type: String,
    val description: String? = null,
    val expiryDate: String,
    val issueDate: String,
    val activated: Boolean?,
    val isPointsCard: Boolean,
    val featured: Boolean,
    val isNew: Boolean,
    val likes: Int,
    val dislikes: Int,
    val barcodeNumber: String? = null,
    val barcodeUrl: String? = null,
    val bottomText: String? = null,
    val backUrl: String? = null,
    val ratingsCategory: String? = null,
    val shareType: String? = null,
    val isSubscription: Boolean? = null,
    val tagsData: List<ContentModel.TagsData>? = null,
    val availableStamps: Int? = null,
    val additionalInfo1: String? = null,
    val additionalInfo2: String? = null,
    val additionalInfo3: String? = null,
    val subText: String? = null,
    val descriptionMarkup: String? = null,
    val remainingValidations: Int? = null
) {

    /**
     * shareType is stored as a plain string, not as this enum.
     */
    enum class ShareType {
        Shareable,
        ShareAndCare,
        NotShareable
    }

}

/**
 * Coupons keep the response order: all items of the first section, then those of the next. For
 * example, sections with 2 and 3 items give 5 coupons. A section with no content adds none.
 */
fun GetContentResponse.toCouponsList(): ArrayList<Coupon> {

    val list = arrayListOf<Coupon>()
    for (section in this.sections) {
        for (content in section.content) {
            val coupon =
                content.toCoupon(sectionId = section.id, sectionName = section.name)
            list.add(coupon)
        }
    }

    return list
}

/**
 * Yields one Section per response section, in the same order.
 */
fun GetContentResponse.toSectionsList(): ArrayList<Section> {

    val list = arrayListOf<Section>()
    for (section in this.sections) {
        list.add(section.toSection(sectionId = section.id, sectionName = section.name))
    }

    return list
}

/**
 * isNew is read from the model's new field. likes and dislikes fall back to 0 when likeCounters is
 * null, so a model without counters gives 0 and 0.
 */
fun ContentModel.toCoupon(sectionId: Long, sectionName: String): Coupon {
    // Here we map the properties we downloaded from the API to the DB object.
    return Coupon(
        scheduleId = this.scheduleId,
        contentId = this.contentId,
        sectionId = sectionId,
        sectionName = sectionName,
        topImageUrl = this.topImageUrl,
        topText = this.topText,
        thumbUrl = this.thumbUrl,
        backgroundColor = this.backgroundColor,
        type = this.type,
        description = this.description,
        expiryDate = this.expiryDate,
        issueDate = this.issueDate,
        activated = this.activated,
        isPointsCard = this.isPointsCard,
        featured = this.featured,
        isNew = this.new,
        likes = if (this.likeCounters != null) this.likeCounters?.likes!! else 0,
        dislikes = if (this.likeCounters != null) this.likeCounters?.dislikes!! else 0,
        barcodeUrl = this.barcodeUrl,
        bottomText = this.bottomText,
        backUrl = this.backUrl,
        barcodeNumber = this.barcodeNumber,
        contentUrl = this.contentUrl,
        shareType = this.shareType,
        subText = this.subText,
        descriptionMarkup = this.descriptionMarkup,
        remainingValidations = this.remainingValidations,
        tagsData = this.tagsData
    )
}
