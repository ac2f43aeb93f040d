package com.zalnetia.core.db.model

/**
 * Payment details for a receipt; every field may be null, so display code must handle absent
 * values.
 */
data class ReceiptPayment(
    val cardIssuer: String?,
    val censoredCardNumber: String?,
    val type: String?,
)
