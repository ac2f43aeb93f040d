/*
 * Carries the points program models found under the generic JSON key Data, which is exposed as
 * points.
 */
package com.zalnetia.api.models.response

import com.google.gson.annotations.SerializedName
import com.zalnetia.api.models.PointsProgramModel

data class GetPointsProgramResponse(
        @SerializedName("Data")
        val points:List<PointsProgramModel>
)
