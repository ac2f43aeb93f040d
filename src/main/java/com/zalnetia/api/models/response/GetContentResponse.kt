/*
 * Wraps the list of section models that Gson parses from the JSON key Sections.
 */
package com.zalnetia.api.models.response

import com.google.gson.annotations.SerializedName
import com.zalnetia.api.models.SectionModel

data class GetContentResponse(
        @SerializedName("Sections")
        val sections: List<SectionModel>
)
