/*
 * Moves a single scheduleId to and from a Bundle under the key "scheduleId". The value -1 stands
 * for no schedule, both as the constructor default and when the key is absent.
 */
package com.ralvelio.main

import android.os.Bundle

data class CardsFragmentArgs(
    val scheduleId: Int = -1

) {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle() = Bundle().apply {
        putInt("scheduleId", this@CardsFragmentArgs.scheduleId)
    }

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): CardsFragmentArgs {
            bundle.classLoader = CardsFragmentArgs::class.java.classLoader
            return CardsFragmentArgs(
                if (bundle.containsKey("scheduleId")) bundle.getInt("scheduleId") else -1
            )
        }
    }
}
