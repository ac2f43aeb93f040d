package com.ralvelio.config

import com.zalnetia.core.di.CoreConfiguration
import com.zalnetia.translation.RKiosk

class ApplicationConfig : CoreConfiguration {

    // The server can be pointed elsewhere with the system property ralvelio.baseUrl (e.g. the stub server)
    override val baseUrl = System.getProperty("ralvelio.baseUrl") ?: "https://api.example/v1/"

    override val salt = "SALT_PLACEHOLDER"

    override val translationUrl = System.getProperty("ralvelio.translationUrl")
        ?: "http://resources.example/appresources/translations/translations.json"

    override val fileName = RKiosk.fileName

    override val initialCountryCode = "372"

    /**
     * Country calling codes offered first, in this order; the list starts with the initial code
     * "372".
     */
    override val firstCodes = listOf("372", "370", "371", "358")
}
