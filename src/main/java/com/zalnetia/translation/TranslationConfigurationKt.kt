@file:JvmName("TranslationConfigurationKt")

package com.zalnetia.translation

/**
 * Reading before setTranslation assigns it throws UninitializedPropertyAccessException.
 */
lateinit var appTranslation: TranslationConfiguration
