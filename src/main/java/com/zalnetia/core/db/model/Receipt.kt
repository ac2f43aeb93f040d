package com.zalnetia.core.db.model

/**
 * Both fields are mutable; receipt may be null.
 */
class Receipt(
    var id: String,
    var receipt: ReceiptData?
)
