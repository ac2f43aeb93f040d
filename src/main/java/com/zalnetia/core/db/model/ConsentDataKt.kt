package com.zalnetia.core.db.model

import com.zalnetia.api.models.ConsentModel

/**
 * Maps a version model to ConsentData, carrying the model's id over as consentId.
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
