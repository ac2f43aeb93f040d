@file:JvmName("ReceiptSaleLineKt")

package com.zalnetia.core.db.model

import com.zalnetia.api.models.ReceiptModel

/**
 * Field-for-field copy of an API sale line; no amounts are recalculated, so totalLinePrice is
 * taken as sent.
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
