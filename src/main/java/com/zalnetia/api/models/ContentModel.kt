/*
 * Describes the JSON shape of one content item so Gson can read it into Kotlin objects. Each
 * property's @SerializedName gives the exact, case-sensitive JSON key that fills it, so Kotlin
 * names can differ from keys. The top-level model nests a like/dislike count pair and a list of
 * tag groups, and each tag group holds a list of id-name pairs.
 */
package com.zalnetia.api.models

import com.google.gson.annotations.SerializedName

/**
 * Properties typed with ? accept a JSON null. The "isSubscription" key starts in lowercase, unlike
 * its neighbours, and Gson matches it only in that exact case. The property backgroundColor is
 * filled from the key spelled "BackgroundColour".
 */
data class ContentModel(
    @SerializedName("ScheduleId") val scheduleId: Int,
    @SerializedName("ContentId") val contentId: Long,
    @SerializedName("TopImageUrl") val topImageUrl: String,
    @SerializedName("TopText") val topText: String?,
    @SerializedName("BarcodeNumber") val barcodeNumber: String,
    @SerializedName("BarcodeUrl") val barcodeUrl: String,
    @SerializedName("BottomText") val bottomText: String,
    @SerializedName("BackUrl") val backUrl: String,
    @SerializedName("ThumbUrl") val thumbUrl: String?,
    @SerializedName("BackgroundColour") val backgroundColor: String,
    @SerializedName("Type") val type: String,
    @SerializedName("ExpiryDate") val expiryDate: String,
    @SerializedName("IssueDate") val issueDate: String,
    @SerializedName("RatingsCategory") val ratingsCategory: String,
    @SerializedName("ShareType") val shareType: String,
    @SerializedName("ValidForStoreTags") val validForStoreTags: List<Int>,
    @SerializedName("Activated") val activated: Boolean?,
    @SerializedName("IsPointsCard") val isPointsCard: Boolean,
    @SerializedName("isSubscription") val isSubscription: Boolean,
    @SerializedName("Featured") val featured: Boolean,
    @SerializedName("New") val new: Boolean,
    @SerializedName("LikeCounters") val likeCounters: LikeCounters?,
    @SerializedName("TagsData") val tagsData: List<TagsData>?,
    @SerializedName("AvailableStamps") val availableStamps: Int?,
    @SerializedName("ContentUrl") val contentUrl: String?,
    @SerializedName("AdditionalInfo1") val additionalInfo1: String,
    @SerializedName("AdditionalInfo2") val additionalInfo2: String,
    @SerializedName("AdditionalInfo3") val additionalInfo3: String,
    @SerializedName("Description") val description: String,
    @SerializedName("SubText") val subText: String,
    @SerializedName("DescriptionMarkup") val descriptionMarkup: String,
    @SerializedName("RemainingValidations") val remainingValidations: Int?
) {
    // Holds the two integer counts read from the "LikeCounters" object, which the parent allows to
    // be null.
    data class LikeCounters(
        @SerializedName("Likes") val likes: Int,
        @SerializedName("Dislikes") val dislikes: Int
    )

    // Holds one group of tags under a "Type" string, read from each entry of the nullable
    // "TagsData" array.
    data class TagsData(
        @SerializedName("Type") val type: String,
        @SerializedName("Tags") val tags: List<TagsDataName>
    )

    // Holds a single tag as its integer id and name string.
    data class TagsDataName(
        @SerializedName("TagId") val tagId: Int,
        @SerializedName("Name") val name: String
    )
}
