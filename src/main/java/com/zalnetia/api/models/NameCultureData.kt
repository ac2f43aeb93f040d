/*
 * Pairs a nullable default name with nullable per-culture values held in CultureData.
 */
package com.zalnetia.api.models

import com.google.gson.annotations.SerializedName

data class NameCultureData(
    @SerializedName("DefaultData")
    val defaultData: String?,
    @SerializedName("CultureData")
    val cultureData: CultureData?
)
