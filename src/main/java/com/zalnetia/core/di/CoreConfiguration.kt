package com.zalnetia.core.di

/**
 * The app's settings the core layer reads; the app sets its implementation with setConfiguration
 * in Application.onCreate, before Koin starts.
 */
interface CoreConfiguration {
    val baseUrl: String
    val salt: String
    val translationUrl: String
    val fileName: String
    val initialCountryCode: String
    val firstCodes: List<String>

    companion object {
        // Replaces any earlier configuration; it must run before anything reads coreConf.
        fun setConfiguration(config: CoreConfiguration) {
            coreConf = config
        }
    }
}

/**
 * Reading it before setConfiguration throws.
 */
lateinit var coreConf: CoreConfiguration
