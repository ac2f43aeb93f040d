/*
 * Resolves codes through the picker library's English country list.
 */
package com.zalnetia.core.utils

import android.content.Context
import com.hbb20.CCPCountry
import com.hbb20.CountryCodePicker

class SimpleCountryProvider(val context: Context) : CountryProvider {
    override fun getCountryByCode(code: String): CCPCountry? {
        val country = CCPCountry.getCountryForCode(context, CountryCodePicker.Language.ENGLISH, null, code)
        // For code 44 the English name is replaced with United Kingdom, and the null-safe call
        // skips this when no country was found.
        if (code == "44") {
            country?.setEnglishName("United Kingdom")
        }
        return country
    }
}
