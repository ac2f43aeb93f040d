/*
 * Abstracts looking up a picker country from a code string; the result may be null.
 */
package com.zalnetia.core.utils

import com.hbb20.CCPCountry

interface CountryProvider {
    fun getCountryByCode(code: String): CCPCountry?
}
