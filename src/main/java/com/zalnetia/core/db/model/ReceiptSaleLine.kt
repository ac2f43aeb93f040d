package com.zalnetia.core.db.model

/**
 * One receipt line; description, quantity, unit and all price fields are required, while
 * identifiers like ean and plu may be null.
 */
data class ReceiptSaleLine(
    val description: String,
    val ean: String?,
    val productCode: String?,
    val plu: String?,
    val quantity: Double,
    val unit: String,
    val brand: String?,
    val salesPrice: Double,
    val rebate: Double,
    val tender: Double,
    val rebatedPrice: Double,
    val taxAmount: Double,
    val taxPercentage: Int?,
    val comment: String?,
    val totalLinePrice: Double,
)
