/*
 * Value type that pairs a payment method's numeric id with its title.
 */
package com.zalnetia.core.db.model

data class PaymentMethod(
    val id: Int,
    val title: String
)
