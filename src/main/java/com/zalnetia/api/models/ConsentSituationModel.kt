/*
 * Combines a consent's change log with its current version and the version last approved, which is
 * the only nullable field here; state stays a raw string.
 */
package com.zalnetia.api.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ConsentSituationModel(
    @SerializedName("ChangeLog")
    val changeLog: List<ConsentChangeLogModel>,
    @SerializedName("CurrentVersion")
    val currentVersion: ConsentModel,
    @SerializedName("LastApproved")
    val lastApproved: ConsentModel?,
    @SerializedName("Mandatory")
    val mandatory: Boolean,
    @SerializedName("Name")
    val name: String,
    @SerializedName("State")
    val state: String
) : Serializable
