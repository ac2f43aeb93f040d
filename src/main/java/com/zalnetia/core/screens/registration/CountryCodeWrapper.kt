/*
 * Wraps a nullable list of CountryCode entries in its countries field.
 */
package com.zalnetia.core.screens.registration

class CountryCodeWrapper(
    val countries: List<CountryCode>?
)
