@file:JvmName("SectionKt")

package com.zalnetia.core.db.model

import com.zalnetia.api.models.SectionModel

/**
 * Both values come from the parameters, not from the receiver, so the SectionModel fields are
 * ignored.
 */
fun SectionModel.toSection(sectionId: Long, sectionName: String) = Section(
    sectionId = sectionId,
    sectionName = sectionName
)
