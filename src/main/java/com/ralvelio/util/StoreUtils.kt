/*
 * Formats prices as text in two display styles, and finds the most accurate last known device
 * location among the enabled providers.
 */
package com.ralvelio.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat

object StoreUtils {
    fun priceNorwayFormat(price: Double?): String {
        // Formats to two decimals with a comma, and a whole amount ends in ,- instead of ,00. For
        // example, 12.0 gives 12,- and 12.5 gives 12,50; null gives -.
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

fun Context.getBestKnownLocation(): Location? {
    val locationManager = this
        .getSystemService(Context.LOCATION_SERVICE) as LocationManager
    val providers: List<String> = locationManager.getProviders(true)
    var bestLocation: Location? = null

    if (providers != null) {
        for (provider in providers) {

            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Without fine location permission it returns at once, which gives null on the
                // first provider.
                return bestLocation
            } else {
                val l: Location? = locationManager.getLastKnownLocation(provider)
                if (l == null) {
                    continue
                }
                // A smaller accuracy value means a tighter radius, so that location wins; on a tie
                // the earlier provider is kept.
                if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                    bestLocation = l
                }
            }
        }
    }
    return bestLocation
}
