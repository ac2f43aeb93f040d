package com.zalnetia.api.models.response

import com.google.gson.annotations.SerializedName
import com.zalnetia.api.models.ReceiptModel

/**
 * This data class represents a data transfer object (DTO) for the receipts request.
 * It contains {@link ReceiptModel } objects
 *
 * @property receipts list of receipt objects (see more at {@link ReceiptModel })
 *
 */
data class GetReceiptsResponse(
    @SerializedName("Receipts")
    val receipts: List<ReceiptModel>
)
