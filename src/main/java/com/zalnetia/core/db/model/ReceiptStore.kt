package com.zalnetia.core.db.model

/**
 * Store and cashier details for a receipt; storeName is the only mutable field.
 */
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
