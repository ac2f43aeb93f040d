/*
 * Carries one schedule id through a Bundle: toBundle writes it under the key "scheduleId", and
 * fromBundle reads it back into a new instance.
 */
package com.ralvelio.main

import android.os.Bundle

data class OffersFragmentArgs(
    val scheduleId: Int = -1
) {
    fun toBundle(): Bundle {
        val __result = Bundle()
        __result.putInt("scheduleId", this.scheduleId)
        return __result
    }

    companion object {
        @JvmStatic
        fun fromBundle(__bundle: Bundle): OffersFragmentArgs {
            __bundle.setClassLoader(OffersFragmentArgs::class.java.classLoader)
            val __scheduleId : Int
            // A missing key yields -1, not getInt's 0, so an empty Bundle gives the same value as
            // the constructor default.
            if (__bundle.containsKey("scheduleId")) {
                __scheduleId = __bundle.getInt("scheduleId")
            } else {
                __scheduleId = -1
            }
            return OffersFragmentArgs(__scheduleId)
        }
    }
}
