package com.zalnetia.core.db.model

/**
 * transactionDateTime holds epoch milliseconds, with 0 when the source date could not be parsed.
 */
data class ReceiptData constructor(
    val receiptId: String,
    val subTotal: Double,
    val transactionDateTime: Long,
    val rebateOnSubTotal: Double,
    val tenderOnSubTotal: Double,
    val taxAmount: Double,
    val totalToPay: Double,
    val currency: String?,
    val metadata: String?,
    var store: ReceiptStore?,
    var salesLines: ArrayList<ReceiptSaleLine>,
    var payments: ArrayList<ReceiptPayment>
)
