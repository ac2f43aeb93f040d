@file:JvmName("UtilsKt")

package com.zalnetia.core.utils

import com.zalnetia.core.db.model.Coupon

/**
 * Returns true if any tag name contains "coffee" in any case; a null coupon or null tags give
 * false.
 */
fun Coupon?.isCoffeeCoupon() = this?.tagsData?.filter {
    it.tags.any { it.name.contains("Coffee", ignoreCase = true) }
}?.isNotEmpty() ?: false
