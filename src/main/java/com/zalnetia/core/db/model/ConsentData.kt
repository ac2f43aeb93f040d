package com.zalnetia.core.db.model

/**
 * Value copy of a consent version's texts; nullable strings default to empty, not null.
 */
data class ConsentData(
    val defaultState: Boolean,
    val description: String? = "",
    val title: String? = "",
    val consentId: Long,
    val minimumAge: Int = 0,
    val minimumAgeText: String? = "",
    val privacyPolicy: String? = "",
    val revokeWarningText: String? = "",
    val version: String? = ""
)
