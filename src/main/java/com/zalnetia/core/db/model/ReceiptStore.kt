/*
 * Holds the store, point of sale and employee that issued a receipt, copied field for field from
 * the API store model; storeName alone is mutable after creation.
 */
package com.zalnetia.core.db.model

import com.zalnetia.api.models.ReceiptModel

data class ReceiptStore(
    val storeId: String?,
    val externalStoreId: String?,
    var storeName: String?,
    val gln: String?,
    val organizationNumber: String?,
    val posId: String?,
    val employeeId: Long,
    val employeeName: String?,
)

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
