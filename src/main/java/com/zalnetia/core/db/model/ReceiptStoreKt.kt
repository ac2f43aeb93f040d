@file:JvmName("ReceiptStoreKt")

package com.zalnetia.core.db.model

import com.zalnetia.api.models.ReceiptModel

/**
 * Copies store fields unchanged from the API model; employeeId must be non-null in the API model
 * for this to compile.
 */
fun ReceiptModel.StoreModel.toReceiptStore() = ReceiptStore(
    storeId = storeId,
    externalStoreId = externalStoreId,
    storeName = storeName,
    gln = gln,
    organizationNumber = organizationNumber,
    posId = posId,
    employeeId = employeeId,
    employeeName = employeeName,
)
