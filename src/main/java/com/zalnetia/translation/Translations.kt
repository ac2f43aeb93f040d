/*
 * Holds the parsed translation model for the whole process and looks up texts, icons and links by
 * key. fileModel is lateinit, so init must run before any getter or access throws. Each lookup
 * uses the current language's section when it exists, otherwise the "default" section, and finally
 * the caller's default. Blank results are logged as errors.
 */
package com.zalnetia.translation

import android.content.Context
import android.util.Log

object Translations {

  const val DEFAULT_LANG_KEY = "default"

  lateinit var fileModel: FileModel

  /**
   * Stays "ru" only until init or a configuration change sets it.
   */
  var currentLang: String = "ru"

  fun init(context: Context, lang: String) {
    val startParseTime = System.currentTimeMillis()

    fileModel = context.parseTranslation()

    currentLang = lang

    Log.d("Translations", "finish parse json translations in ${System.currentTimeMillis() - startParseTime} ms")
  }

  @JvmOverloads
  fun getString(key: String, default: String = "") = getString(currentLang, key, default)
  /**
   * If the model has no "default" section this also ends up with an empty string.
   */
  fun getDefaultString(key: String) = getString(DEFAULT_LANG_KEY, key, "")
  @JvmOverloads
  fun getIcon(key: String, default: String = "") = getIcon(currentLang, key, default)
  @JvmOverloads
  fun getLink(key: String, default: String = "") = getLink(currentLang, key, default)

  private fun getString(lang: String, key: String, defaultValue: String): String {
    // Falls back to "default" only when the language section is absent: with currentLang "et", an
    // "et" section lacking "title" returns defaultValue even if "default" has "title".
    val result =  if (fileModel.containsKey(lang)) {
      fileModel[lang]?.texts?.get(key).run {
        this ?: defaultValue
      }
    } else {
      fileModel[DEFAULT_LANG_KEY]?.texts?.get(key).run {
        this ?: defaultValue
      }
    }
    // Fires for empty translations and also whenever the caller's default is "" and the key is
    // missing.
    if (result.isBlank()) {
      Log.e("Translations", "Can't find $lang translation for key $key")
    }
    return result
  }

  /**
   * Same language and default fallback as getString, read from the icons map.
   */
  private fun getIcon(lang: String, key: String, defaultValue: String): String {
    val result = if (fileModel.containsKey(lang)) {
      fileModel[lang]?.icons?.get(key).run {
        this ?: defaultValue
      }
    } else {
      fileModel[DEFAULT_LANG_KEY]?.icons?.get(key).run {
        this ?: defaultValue
      }
    }
    if (result.isBlank()) {
      Log.e("Translations", "Can't find $lang translation for key $key")
    }
    return result
  }

  /**
   * Same lookup rules again, applied to the links map.
   */
  private fun getLink(lang: String, key: String, defaultValue: String): String {
    val result = if (fileModel.containsKey(lang)) {
      fileModel[lang]?.links?.get(key).run {
        this ?: defaultValue
      }
    } else {
      fileModel[DEFAULT_LANG_KEY]?.links?.get(key).run {
        this ?: defaultValue
      }
    }
    if (result.isBlank()) {
      Log.e("Translations", "Can't find $lang translation for key $key")
    }
    return result
  }
}
