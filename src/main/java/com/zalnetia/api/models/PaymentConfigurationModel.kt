/*
 * Payment option parsed from JSON with an id, title, URL and method, each kept as a plain string.
 */
package com.zalnetia.api.models

import com.google.gson.annotations.SerializedName

data class PaymentConfigurationModel(
    @SerializedName("Id")
    val id: String,
    @SerializedName("Title")
    val title: String,
    @SerializedName("Url")
    val url: String,
    @SerializedName("Method")
    val method: String,
)
