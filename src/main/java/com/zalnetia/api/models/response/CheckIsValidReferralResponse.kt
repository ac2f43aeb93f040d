/*
 * Holds the SMS template string, which Gson reads from the JSON key SmsTemplate.
 */
package com.zalnetia.api.models.response

import com.google.gson.annotations.SerializedName

data class CheckIsValidReferralResponse(
        @SerializedName("SmsTemplate")
        val smsTemplate: String
)
