package com.ralvelio.util.extensions

import java.util.HashMap

fun HashMap<String, Boolean>.atLeastOneTrue(): Boolean {
    return any { it.value }
}

// Compares versions as integers built from their digits, ignoring whitespace and dots.
fun String.lowerThan(versionFirebase: String): Boolean {

    val versionApp = this
    val appTrim = versionApp.replace("\\s".toRegex(), "")
    val appRemPoint = appTrim.replace(".","")
    // Dots are dropped, so "1.10" becomes 110 and "1.9" becomes 19; segments of different width
    // compare by digit count, not per segment.
    val appInt = appRemPoint.toIntOrNull()
    val firTrim = versionFirebase.replace("\\s".toRegex(), "")
    val firRemPoint = firTrim.replace(".","")
    val firInt = firRemPoint.toIntOrNull()
    // Unparsable input on either side returns false, so an unreadable version is never treated as
    // older.
    if (appInt != null && firInt != null ){
        if (appInt < firInt) return true
    }
    return false
}
