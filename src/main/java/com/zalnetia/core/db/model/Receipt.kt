/*
 * Pairs a receipt id with receipt data; toReceipt decodes the model's receipt field as JSON with
 * Gson and then maps the result.
 */
package com.zalnetia.core.db.model

import com.google.gson.Gson
import com.zalnetia.api.models.ReceiptModel

class Receipt(
    var id: String,
    var receipt: ReceiptData?
)

fun ReceiptModel.toReceipt() =
    Receipt(id, Gson().fromJson(receipt, ReceiptModel.ReceiptDataModel::class.java).toReceiptData())
