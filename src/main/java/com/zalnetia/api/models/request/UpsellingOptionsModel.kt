/*
 * Groups user, content, schedule and store ids; only machineId may be null.
 */
package com.zalnetia.api.models.request

data class UpsellingOptionsModel(
    val userId: String,
    val contentId: Long,
    val scheduleId: Int,
    val storeId: Long,
    val machineId: Long?
)
