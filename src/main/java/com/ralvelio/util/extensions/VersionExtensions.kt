package com.ralvelio.util.extensions

/**
 * True when appVersion is older than remoteVersion (same comparison as String.lowerThan, which
 * lives in another file because both compile to lowerThan(String, String)).
 */
fun lowerThan(appVersion: String, remoteVersion: String): Boolean = appVersion.lowerThan(remoteVersion)
