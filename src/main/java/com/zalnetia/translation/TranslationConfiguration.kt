/*
 * Records which translation configuration is active in the top-level appTranslation. A
 * setTranslation call must run before any read, because lateinit throws until it is assigned.
 */
package com.zalnetia.translation

abstract class TranslationConfiguration(val fileName: String) {
    companion object {
        fun setTranslation(value: TranslationConfiguration) {
            appTranslation = value
        }

        @Suppress("unused")
        fun setTranslation(fileName: String) = when (fileName) {
            RKiosk.fileName -> appTranslation = RKiosk
            else -> throw NotImplementedError("Translation file with the name '$fileName' does not exist")
        }
    }
}

lateinit var appTranslation: TranslationConfiguration
