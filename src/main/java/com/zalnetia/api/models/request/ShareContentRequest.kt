/*
 * Request body tying a user, a schedule and a content item to a friend's reference.
 */
package com.zalnetia.api.models.request

import com.google.gson.annotations.SerializedName

/**
 * friendMsn is sent under the JSON key FriendUserRef.
 */
data class ShareContentRequest(
    @SerializedName("UserId") val userId: String,
    @SerializedName("ScheduleId") val scheduleId: Int,
    @SerializedName("ContentId") val contentId: Long,
    @SerializedName("FriendUserRef") val friendMsn: String
)
