package com.zalnetia.core.db.model

import com.google.gson.Gson
import com.zalnetia.api.models.ReceiptModel

/**
 * receipt is a JSON string decoded into ReceiptDataModel before conversion.
 */
fun ReceiptModel.toReceipt() =
    Receipt(id, Gson().fromJson(receipt, ReceiptModel.ReceiptDataModel::class.java).toReceiptData())
