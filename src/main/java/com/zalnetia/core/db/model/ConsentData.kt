/*
 * Holds the details of one consent version and maps an API consent model into them field by field.
 */
package com.zalnetia.core.db.model

import com.zalnetia.api.models.ConsentModel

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

/**
 * The model's id becomes consentId; a null text value from the model is passed through as null, so
 * the empty-string defaults apply only when a field is omitted.
 */
fun ConsentModel.toConsentData() = ConsentData(
    defaultState = this.defaultState,
    description = this.description,
    title = this.title,
    consentId = this.id,
    minimumAge = this.minimumAge,
    minimumAgeText = this.minimumAgeText,
    privacyPolicy = this.privacyPolicy,
    revokeWarningText = this.revokeWarningText,
    version = this.version
)
