/*
 * Copies a receipt's payment details from the API receipt model into a plain value class, field
 * for field.
 */
package com.zalnetia.core.db.model

import com.zalnetia.api.models.ReceiptModel

data class ReceiptPayment(
    val cardIssuer: String?,
    val censoredCardNumber: String?,
    val type: String?,
)

fun ReceiptModel.PaymentsModel.toReceiptPayment() = ReceiptPayment(
    cardIssuer = cardIssuer,
    censoredCardNumber = censoredCardNumber,
    type = type,
)
