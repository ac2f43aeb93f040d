package com.zalnetia.api.models

import com.google.gson.annotations.SerializedName

/**
 * The property name starts with a non-Latin "с"; search for it by that character.
 */
data class NameCultureData(
    @SerializedName("DefaultData")
    val defaultData: String?,
    @SerializedName("CultureData")
    val сultureData: CultureData?
)
