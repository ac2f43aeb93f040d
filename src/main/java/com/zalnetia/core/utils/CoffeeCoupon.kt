package com.zalnetia.core.utils

import com.zalnetia.core.db.model.Coupon

/**
 * The same check as Coupon?.isCoffeeCoupon() in Utils.kt, for callers that pass the coupon as an
 * argument; kept in its own file because both compile to the same JVM signature.
 */
fun isCoffeeCoupon(coupon: Coupon?): Boolean = coupon.isCoffeeCoupon()
