/*
 * Bundles a title with a required text map and nullable icon and link maps.
 */
package com.zalnetia.translation

import java.util.HashMap

class LangPack(
    val title: String,
    val texts: HashMap<String, String>,
    val icons: HashMap<String, String>?,
    val links: HashMap<String, String>?
)
