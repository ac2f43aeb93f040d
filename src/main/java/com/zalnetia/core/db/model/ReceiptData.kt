/*
 * Converts an API receipt model into ReceiptData: the transaction time string becomes epoch
 * milliseconds, and the store, sale lines and payments are each mapped by their own converters.
 */
package com.zalnetia.core.db.model

import android.annotation.SuppressLint
import com.zalnetia.api.models.ReceiptModel
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

data class ReceiptData constructor(
    val receiptId: String,
    val subTotal: Double,
    val transactionDateTime: Long,
    val rebateOnSubTotal: Double,
    val tenderOnSubTotal: Double,
    val taxAmount: Double,
    val totalToPay: Double,
    val currency: String?,
    val metadata: String?,
    var store: ReceiptStore?,
    var salesLines: ArrayList<ReceiptSaleLine>,
    var payments: ArrayList<ReceiptPayment>
)

/**
 * Parses the yyyy-MM-dd'T'HH:mm:ss pattern into milliseconds; any exception, including the one
 * from a null date, is caught and turned into 0, so a bad timestamp never stops the conversion.
 */
@SuppressLint("SimpleDateFormat")
fun convertStringDateToLong(date: String?): Long {
    return try {
        val format: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        // Only these variants read the date as UTC
        when ("") {
            "puma", "pumaPuertoRico", "pumaAngola", "jordbarpikene", "maxol", "carwashUS" ->
                format.timeZone = TimeZone.getTimeZone("UTC")
        }
        val parsedDate: Date? = format.parse(date!!)
        parsedDate?.time!!
    } catch (e: Exception) { 0 }
}

/**
 * Sale lines are always mapped, while a null payments list becomes an empty list; both are
 * collected into ArrayLists to fit the mutable fields.
 */
fun ReceiptModel.ReceiptDataModel.toReceiptData() = with(this) {
    ReceiptData(
        receiptId = receiptId,
        subTotal = subTotal,
        transactionDateTime = convertStringDateToLong(transactionDateTime),
        rebateOnSubTotal = rebateOnSubTotal,
        tenderOnSubTotal = tenderOnSubTotal,
        taxAmount = taxAmount,
        totalToPay = totalToPay,
        currency = currency,
        metadata = metadata,
        store = store?.toReceiptStore(),
        salesLines = saleslines.map { s -> s.toReceiptSaleLine() }.toCollection(ArrayList()),
        payments = payments?.map { p -> p.toReceiptPayment() }?.toCollection(ArrayList()) ?: ArrayList()
    )
}
