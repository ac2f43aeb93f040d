package com.zalnetia.core.db.model

/**
 * Mutable holder for one consent; id keeps its default of 0 when built from a
 * ConsentSituationModel.
 */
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
