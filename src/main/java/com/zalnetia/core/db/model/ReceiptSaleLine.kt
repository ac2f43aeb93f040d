/*
 * Holds one sold line of a receipt as a plain value class and builds it from the API sales line
 * model.
 */
package com.zalnetia.core.db.model

import com.zalnetia.api.models.ReceiptModel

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

/**
 * Copies each field as it is: no price, rebate or tax figure is recomputed, so totalLinePrice is
 * exactly the value the API model held.
 */
fun ReceiptModel.SaleslinesModel.toReceiptSaleLine() = ReceiptSaleLine(
    description = description,
    ean = ean,
    productCode = productCode,
    plu = plu,
    quantity = quantity,
    unit = unit,
    brand = brand,
    salesPrice = salesPrice,
    rebate = rebate,
    tender = tender,
    rebatedPrice = rebatedPrice,
    taxAmount = taxAmount,
    taxPercentage = taxPercentage,
    comment = comment,
    totalLinePrice = totalLinePrice,
)
