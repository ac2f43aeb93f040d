/*
 * Holds an external identifier with its name and type, all nullable.
 */
package com.zalnetia.core.db.model

data class ExternalIdentifier(
    var identifier: String?,
    val name: String?,
    val type: String?
)
