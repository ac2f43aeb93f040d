/*
 * Converts the receipt id between a Bundle and a typed object under the key "receiptId". When the
 * key is missing, fromBundle falls back to the single-space default, and a key that is present but
 * null throws IllegalArgumentException. ReceiptFragment reads its id through this class.
 */
package com.ralvelio.main.receipts

import android.os.Bundle

data class ReceiptFragmentArgs(val receiptId: String = " ") {

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("receiptId", this.receiptId)
        return result
    }

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): ReceiptFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.classLoader = ReceiptFragmentArgs::class.java.classLoader
            val __receiptId : String
            if (bundle.containsKey("receiptId")) {
                __receiptId = bundle.getString("receiptId") ?: throw IllegalArgumentException("Argument \"receiptId\" is marked as non-null but was passed a null value.")
            } else {
                __receiptId = " "
            }
            return ReceiptFragmentArgs(__receiptId)
        }
    }
}
