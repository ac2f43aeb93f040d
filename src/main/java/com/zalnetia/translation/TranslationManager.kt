/*
 * Finds the translation JSON under the app's files directory, choosing a downloaded copy if one
 * exists and has content, else the bundled asset. Gson then parses it into a FileModel.
 */
package com.zalnetia.translation

import android.content.Context
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.Reader

const val translationFileName = "Translation.json"
const val translationWorkOperationId = "translationWorkOperationId"

/**
 * Creates only the translation folder (one level under filesDir) and returns a handle to
 * Translation.json inside it; the file itself is not created.
 */
fun Context.createTranslationFile() = File(
  getTranslationFilePath()
).apply {
  if (!exists()) {
    mkdir()
  }
}.let { parentFolder ->
  File(parentFolder.absolutePath, translationFileName)
}

fun Context.getTranslationFilePath() =
  "${filesDir.absolutePath}${File.separator}translation"

// Prefers the downloaded translation file; falls back to the bundled asset when it is missing or empty.
fun Context.getTranslationFileReader(): Reader = with(createTranslationFile()) {
  if (isFile && length() > 0) {
    BufferedReader(FileReader(this))
  } else {
    assets.open(appTranslation.fileName).reader()
  }
}

/**
 * use closes the reader even when Gson throws on malformed JSON.
 */
fun Context.parseTranslation(): FileModel = getTranslationFileReader().use {
  val gson = Gson()
  gson.fromJson(it, FileModel::class.java)
}
