/*
 * Stateless helpers for age from a birthday timestamp, pixel conversions, connectivity and device
 * identity, price text, view visibility and contact phone lookup, plus a tag test on coupons.
 * Nothing is kept between calls, and each reads only its arguments, a Context or system state.
 */
package com.zalnetia.core.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.provider.ContactsContract
import android.provider.Settings
import android.util.Log
import android.view.View
import com.zalnetia.core.db.model.Coupon
import io.reactivex.functions.Consumer
import java.util.Calendar
import java.util.Locale
import kotlin.math.roundToInt

object Utils {
    fun logError(message: String = "message: "): Consumer<in Throwable> {
        // Builds an RxJava error callback that logs the prefix joined to the error message, e.g.
        // "message: timeout" with the default prefix.
        return Consumer { error ->
            Log.e("Utils", message + error.message, error)
        }
    }

    fun getUserAge(birthday: Long): Int {
        // Zero means no birthday, as in CoreDates, and gives age 0.
        if (birthday == 0L) {
            return 0
        }
        val birthdayDate = Calendar.getInstance()
        birthdayDate.timeInMillis = birthday
        val currentDate = Calendar.getInstance()
        var age = currentDate.get(Calendar.YEAR) - birthdayDate.get(Calendar.YEAR)
        // Compares month and day, e.g. a birthday in July with today in May means the birthday
        // has not come yet this year, so age drops by one.
        if (currentDate.get(Calendar.MONTH) * 100 + currentDate.get(Calendar.DAY_OF_MONTH) <
            birthdayDate.get(Calendar.MONTH) * 100 + birthdayDate.get(Calendar.DAY_OF_MONTH)) {
            age--
        }
        return age
    }

    fun dimen(context: Context, dimen: Int): Int {
        // getDimension returns pixels as a float, and toInt truncates, so 10.7 becomes 10.
        return context.resources.getDimension(dimen).toInt()
    }

    fun toPx(dp: Int, context: Context): Int {
        val metrics = context.resources.displayMetrics
        // Rounds instead of truncating: 3 dp at density 2.625 is 7.875, which gives 8.
        return (dp * metrics.density).roundToInt()
    }

    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String {
        // Each digit is one Build string's length modulo 10, e.g. a six-letter brand adds 6.
        val m_szDevIDShort = "35" + Build.BOARD.length % 10 + Build.BRAND.length % 10 + Build.CPU_ABI.length % 10 + Build.DEVICE.length % 10 + Build.DISPLAY.length % 10 + Build.HOST.length % 10 + Build.ID.length % 10 + Build.MANUFACTURER.length % 10 + Build.MODEL.length % 10 + Build.PRODUCT.length % 10 + Build.TAGS.length % 10 + Build.TYPE.length % 10 + Build.USER.length % 10
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) + m_szDevIDShort
    }

    fun priceWith00(price: Double, currency: String): String {
        // Locale.US keeps a dot separator, and the currency is prefixed without a space, so 3.456
        // with "$" gives "$3.46".
        return currency + String.format(Locale.US, "%.2f", price)
    }

    fun priceWithCurrency(price: Double?, currency: String): String {
        // A null price prints as zero, e.g. "$0.00".
        return priceWith00(price ?: 0.0, currency)
    }

    fun setVisible(view: View?, visible: Boolean?) {
        // A null flag hides the view, and GONE also removes its layout space.
        view?.visibility = if (visible == true) View.VISIBLE else View.GONE
    }

    fun getLanguage(context: Context): String {
        return context.resources.configuration.locale.language
    }

    fun extractPhoneNumber(context: Context, contactUri: Uri?): String? {
        val cr = context.contentResolver
        // A null URI throws here. Otherwise only the first row's number is read, and use closes
        // the cursor even on the early return.
        val cur = cr.query(contactUri!!, null, null, null, null)
        cur?.use {
            if (cur.moveToFirst()) {
                return cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
            }
        }
        return null
    }
}

/**
 * Returns false for a null coupon or null tagsData, and true when any tag name contains Coffee in
 * any letter case.
 */
fun Coupon?.isCoffeeCoupon() = this?.tagsData?.filter {
    it.tags.any { it.name.contains("Coffee", ignoreCase = true) }
}?.isNotEmpty() ?: false
