/*
 * Scan screen that reports the Scan section and passes the coupon and schedule ids from its
 * navigation arguments to the base class; with no arguments both stay null.
 */
package com.ralvelio.main.scan.fragments

import android.os.Bundle
import com.zalnetia.core.model.Sections

class ScanFragment : CouponsScanFragment() {

    override val sectionId: Long = Sections.Scan.number

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments?.let { ScanFragmentArgs.fromBundle(it) }
        selectedCouponId = args?.couponId
        selectedScheduleId = args?.scheduleId
    }
    override fun onStop() {
        showProgress(false)
        super.onStop()
    }
}
