@file:JvmName("ReceiptPaymentKt")

package com.zalnetia.core.db.model

import com.zalnetia.api.models.ReceiptModel

/**
 * Copies each payment field unchanged from the API model; nulls pass straight through.
 */
fun ReceiptModel.PaymentsModel.toReceiptPayment() = ReceiptPayment(
    cardIssuer = cardIssuer,
    censoredCardNumber = censoredCardNumber,
    type = type,
)
