/*
 * Holds a consent record for the database layer and builds one from an API consent situation,
 * taking its title, version id and details from the situation's current version.
 */
package com.zalnetia.core.db.model

import com.zalnetia.api.models.ConsentSituationModel

class Consent(
    var id: Long = 0,
    var name: String = "",
    var state: String? = null,
    var mandatory: Boolean = false,
    var currentVersionId: Long = 0,
    var currentVersionTitle: String = "",
    var lastApprovedId: Long? = null,
    var data: ConsentData
)

/**
 * Leaves id at its default of 0, and lastApprovedId becomes null when the situation has no last
 * approved entry.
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
