/*
 * Coupon screen for the Coupons section that, on creation, copies the Long argument "coupon id",
 * when present, into selectedCouponId.
 */
package com.ralvelio.main

import android.os.Bundle
import com.zalnetia.core.model.Sections

class OffersFragment : CouponsFragment() {
    override val sectionId = Sections.Coupons.number


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments?.containsKey("coupon id") == true) {
            selectedCouponId = arguments?.getLong("coupon id")!!
        }
    }

}
