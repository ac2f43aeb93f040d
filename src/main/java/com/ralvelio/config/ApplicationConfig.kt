package com.ralvelio.config

import com.zalnetia.core.di.CoreConfiguration
import com.zalnetia.translation.RKiosk

class ApplicationConfig : CoreConfiguration {

    override val baseUrl = "https://api.example/v1/"

    override val salt = "SALT_PLACEHOLDER"

    override val translationUrl =
        "http://resources.example/appresources/translations/translations.json"

    override val fileName = RKiosk.fileName

    override val initialCountryCode = "372"

    /**
     * Country calling codes offered first, in this order; the list starts with the initial code
     * "372".
     */
    override val firstCodes = listOf("372", "370", "371", "358")
}
