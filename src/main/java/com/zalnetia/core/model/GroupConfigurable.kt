package com.zalnetia.core.model

/**
 * How the user may change a group membership (Group.configurable): freely, with a code, or not at
 * all (UNKNOWN).
 */
enum class GroupConfigurable {
    CONFIGURABLE,
    CODE_CONFIGURABLE,
    UNKNOWN;

    companion object {
        /**
         * Matching is exact and case-sensitive; lowercase or any other text falls to UNKNOWN.
         */
        fun fromValue(value: String): GroupConfigurable = when (value) {
            "CONFIGURABLE" -> CONFIGURABLE
            "CODE_CONFIGURABLE" -> CODE_CONFIGURABLE
            else -> UNKNOWN
        }
    }
}
