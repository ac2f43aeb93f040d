/*
 * Holds one country's name, code and Short_name, all nullable; only code can be reassigned.
 */
package com.zalnetia.core.screens.registration

class CountryCode(
    val name: String?,
    var code: String?,
    val Short_name: String?
)
