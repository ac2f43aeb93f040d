package com.zalnetia.core.db.model

import com.zalnetia.api.models.ConsentSituationModel

/**
 * Takes title and id from the current version only; lastApprovedId stays null when nothing was
 * approved.
 */
fun ConsentSituationModel.toConsent(): Consent {
    return Consent(
        name = this.name,
        state = this.state,
        mandatory = this.mandatory,
        lastApprovedId = this.lastApproved?.id,
        currentVersionId = this.currentVersion.id,
        currentVersionTitle = this.currentVersion.title,
        data = this.currentVersion.toConsentData()
    )
}
