/*
 * Maps only the JSON key es-US to a nullable string, and Gson ignores any other culture keys.
 */
package com.zalnetia.api.models

import com.google.gson.annotations.SerializedName

data class CultureData(
    @SerializedName("es-US")
    val esUS: String?
)
