package com.zalnetia.core.db.model

import com.zalnetia.api.models.ContentModel

/**
 * Flattened content item stored with the id and name of the section it came from; id defaults to
 * 0.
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
     * shareType is held as a raw String, so values outside these names are kept as they are.
     */
    enum class ShareType {
        Shareable,
        ShareAndCare,
        NotShareable
    }

}
