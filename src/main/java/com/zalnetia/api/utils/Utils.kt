/*
 * Returns the SHA-256 digest of the string's UTF-8 bytes as 64 lowercase hex characters.
 */
package com.zalnetia.api.utils

import java.security.MessageDigest

fun String.getSHA256Digest(): String {
    val md = MessageDigest.getInstance("SHA-256")
    val digest = md.digest(this.toByteArray(Charsets.UTF_8))
    var hex = ""
    for (b in digest) {
        // A negative byte such as -1 formats as ff.
        hex += String.format("%02x", b)
    }
    return hex
}
