/*
 * Holds the string-to-string map that Gson parses from the JSON key Languages.
 */
package com.zalnetia.api.models.response

import com.google.gson.annotations.SerializedName

data class GetLanguagesResponse(
        @SerializedName("Languages")
        val languages: Map<String, String>
)
