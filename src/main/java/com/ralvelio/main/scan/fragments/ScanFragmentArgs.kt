/*
 * Carries the optional schedule and coupon ids for the scan screen in a Bundle, writing both under
 * fixed keys and reading each back as -1 when its key is absent.
 */
package com.ralvelio.main.scan.fragments

import android.os.Bundle

data class ScanFragmentArgs(
  val scheduleId: Int = -1,
  val couponId: Long = -1
) {
  @Suppress("UNCHECKED_CAST")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("scheduleId", this.scheduleId)
    result.putLong("couponId", this.couponId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ScanFragmentArgs {
      // The class loader is set before reading, so the bundle unparcels with this class's loader.
      bundle.setClassLoader(ScanFragmentArgs::class.java.classLoader)
      val __scheduleId : Int
      if (bundle.containsKey("scheduleId")) {
        __scheduleId = bundle.getInt("scheduleId")
      } else {
        __scheduleId = -1
      }
      val __couponId : Long
      if (bundle.containsKey("couponId")) {
        __couponId = bundle.getLong("couponId")
      } else {
          __couponId = -1
      }
      return ScanFragmentArgs(__scheduleId, __couponId)
    }
  }
}
