/*
 * Wraps the payment configuration models that Gson parses from the JSON array under the key
 * PaymentConfigurations.
 */
package com.zalnetia.api.models.response

import com.google.gson.annotations.SerializedName
import com.zalnetia.api.models.PaymentConfigurationModel

data class GetPaymentConfigurationResponse(
        @SerializedName("PaymentConfigurations")
        val paymentConfigurations: List<PaymentConfigurationModel>
)
