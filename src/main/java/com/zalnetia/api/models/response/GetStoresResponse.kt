package com.zalnetia.api.models.response

import com.google.gson.annotations.SerializedName
import com.zalnetia.api.models.StoreModel

/**
 * This data class represents a data transfer object (DTO) for the store request.
 * It contains {@link StoreModel } objects
 *
 * @property stores list of store objects (see more at {@link StoreModel })
 *
 */
data class GetStoresResponse(
    @SerializedName("Stores")
    val stores: List<StoreModel>
)
