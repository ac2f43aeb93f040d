package com.zalnetia.core.network

import android.content.Context
import com.google.gson.Gson
import com.zalnetia.api.models.ErrorResponse
import com.zalnetia.core.utils.Utils
import okhttp3.Cache
import okhttp3.OkHttpClient

/**
 * The client of every server call. The cache keeps answers with their validators, so a repeated
 * GET is sent conditionally and an unchanged file comes back as a 304 network response (the
 * translation check reads it). With no connection NoNetworkException is thrown before sending; a
 * failed answer whose body is the server's ErrorResponse becomes an ApiException.
 */
fun createOkHttpClient(context: Context, cache: Cache): OkHttpClient =
    OkHttpClient.Builder()
        .cache(cache)
        .addInterceptor { chain ->
            if (!Utils.isNetworkAvailable(context)) throw NoNetworkException()
            val response = chain.proceed(chain.request())
            if (!response.isSuccessful) {
                val status = try {
                    // peekBody copies the body without consuming it, so the caller still gets the
                    // full body; an unreadable or non-JSON body gives null and the response passes
                    // through.
                    Gson().fromJson(response.peekBody(Long.MAX_VALUE).string(), ErrorResponse::class.java)?.status
                } catch (e: Exception) {
                    null
                }
                if (status != null) {
                    // Closed before throwing, since no caller will ever receive this response.
                    response.close()
                    throw ApiException(status, response.code())
                }
            }
            // Successful answers, and failures without an ErrorResponse status, go on unchanged.
            response
        }
        .build()
