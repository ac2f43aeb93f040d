/*
 * Builds the service: getService sets up lenient Gson, Retrofit with the base URL, the shared
 * OkHttpClient and an RxJava2 adapter, then creates the RetrofitAPI proxy and wraps it with the
 * salt. Every call creates a new Retrofit and a new service instance.
 */
package com.zalnetia.api.controller

import com.google.gson.GsonBuilder
import com.zalnetia.api.interfaces.ZalneTiaService
import com.zalnetia.api.interfaces.RetrofitAPI

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RestController(
        private val httpClient: OkHttpClient,
        private val baseUrl: String,
        private val salt: String) {

    fun getService(): ZalneTiaService {
        val gson = GsonBuilder()
                .setLenient()
                .create()

        // The RxJava2 adapter is what allows API methods to return Single, while plain Call
        // methods keep working alongside them.
        val retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()

        val api = retrofit.create(RetrofitAPI::class.java)

        return LiquidBarcodeServiceImpl(api, salt)
    }
}
