package com.ralvelio.util

object StoreUtils {
    fun priceNorwayFormat(price: Double?): String {
        return price?.let {
            "%.2f".format(it)
                .replace(".", ",")
                .replace(",00", ",-")
        } ?: "-"
    }

    fun priceRkioskFormat(price: Double?): String {
        return price?.let {
            "%.2f".format(it)
                .replace(",", ".")
                .replace(".00", "")
        } ?: "-"
    }
}
