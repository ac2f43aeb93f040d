package com.zalnetia.core.model

/**
 * How receipts are forwarded; mediaType is the server's MediaType value.
 */
enum class MediaType(val mediaType: String) {
    /**
     * The string is the server's value, kept apart from the entry name so renaming the entry does
     * not change it.
     */
    Email("Email")
}
