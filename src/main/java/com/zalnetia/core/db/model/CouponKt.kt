package com.zalnetia.core.db.model

import com.zalnetia.api.models.ContentModel
import com.zalnetia.api.models.SectionModel
import com.zalnetia.api.models.response.GetContentResponse

/**
 * Flattens every section's content into one list, keeping section order and then content order; no
 * sections gives an empty list.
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
 * Builds one Section per response section, passing the section's own id and name.
 */
fun GetContentResponse.toSectionsList(): ArrayList<Section> {

    val list = arrayListOf<Section>()
    for (section in this.sections) {
        list.add(section.toSection(sectionId = section.id, sectionName = section.name))
    }

    return list
}

/**
 * A missing likeCounters gives 0 likes and 0 dislikes instead of failing; several optional fields
 * such as ratingsCategory stay null.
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
