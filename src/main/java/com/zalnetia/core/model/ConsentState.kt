package com.zalnetia.core.model

/**
 * A consent's state; the server sends the entry name as text (Consent.state).
 */
enum class ConsentState {
    /**
     * Matching is by exact, case-sensitive entry name, so renaming an entry changes what the
     * server's text maps to.
     */
    REVOKED,
    GIVEN,
    RENEWAL_REQUIRED,
    NO_CONSENT;

    companion object {
        /**
         * Unknown or missing text reads as NO_CONSENT.
         */
        fun fromValue(value: String?): ConsentState = values().firstOrNull { it.name == value } ?: NO_CONSENT
    }
}
