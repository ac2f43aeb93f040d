/*
 * Keeps a local translation file in step with a remote one through blocking service calls.
 * checkTranslation asks whether the file changed and, on a 200, calls downloadTranslation, which
 * fetches the JSON and overwrites the file. Both return true when the local file is current and
 * false otherwise. execute blocks the calling thread.
 */
package com.zalnetia.core.repository

import android.content.Context
import com.google.gson.JsonObject
import com.zalnetia.api.interfaces.ZalneTiaService
import java.io.File
import java.io.FileOutputStream

class TranslationRepository(private var service: ZalneTiaService, val appContext: Context) {

    private fun saveTranslation(context: Context, obj: JsonObject?, file: File) {
        // A null or empty JSON object leaves any existing file untouched.
        if (obj == null || obj.size() == 0) return
        val fileOutputStream: FileOutputStream
        if (file.exists()) {
            file.delete()
        }
        file.createNewFile()
        fileOutputStream = FileOutputStream(file)
        fileOutputStream.use { it.write(obj.toString().toByteArray()) }
    }

    // 200: the translation changed and is downloaded again; 304: the file is unchanged
    fun checkTranslation(url: String, file: File): Boolean {
        val result: Boolean
        val response = service.checkTranslationFile(url).execute()
        if (response.isSuccessful) {
            // The network response's code is used, not response.code(). A response served only
            // from cache has no network response, so it falls to the else branch and returns
            // false.
            when (response.raw().networkResponse()?.code()) {
                200 -> {
                    result = downloadTranslation(url,file)
                }
                304 -> {
                    result = true
                }
                else -> {
                    result = false
                }
            }
        } else {
            result = false
        }
        return result
    }

    // download the file
    fun downloadTranslation(url: String, file: File): Boolean {
        val response = service.getTranslationFile(url).execute()
        return when {
            response.isSuccessful -> when (response.raw().networkResponse()?.code()) {
                200 -> {
                    // The file is deleted, recreated and written with the JSON text as the
                    // platform's default-charset bytes.
                    saveTranslation(appContext, response.body(), file)
                    true
                }
                304 -> {
                    true
                }
                else -> {
                    false
                }
            }
            else -> {
                false
            }
        }
    }
}
