/*
 * Helpers that check whether any map entry is true, and whether the receiver version is strictly
 * older than another version.
 */
package com.ralvelio.util.extensions

import java.util.HashMap

fun HashMap<String, Boolean>.atLeastOneTrue(): Boolean {
    return any { it.value }
}

// Compares versions segment by segment as integers, ignoring whitespace; a missing segment counts as 0.
fun String.lowerThan(versionFirebase: String): Boolean {

    val versionApp = this
    val appTrim = versionApp.replace("\\s".toRegex(), "")
    val appRemPoint = appTrim.split(".")
    val appInt = appRemPoint.map { it.toIntOrNull() }
    val firTrim = versionFirebase.replace("\\s".toRegex(), "")
    val firRemPoint = firTrim.split(".")
    val firInt = firRemPoint.map { it.toIntOrNull() }
    // If any segment is not a number, such as "1.2b", the loop is skipped and the result is false.
    if (null !in appInt && null !in firInt) {
        // Shorter versions are padded with zeros, so "1.2" against "1.2.0" finds no difference and
        // returns false.
        for (i in 0 until maxOf(appInt.size, firInt.size)) {
            val app = appInt.getOrNull(i) ?: 0
            val fir = firInt.getOrNull(i) ?: 0
            // The first differing segment decides the result: "1.2" against "1.10" compares 2 with
            // 10 and returns true.
            if (app != fir) return app < fir
        }
    }
    return false
}
