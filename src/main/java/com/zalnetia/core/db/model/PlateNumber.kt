/*
 * Plate entry whose plateId defaults to null and whose title may be null.
 */
package com.zalnetia.core.db.model

data class PlateNumber(
    val plateId: Long? = null,
    val plateNumber: String,
    val title: String?
)
