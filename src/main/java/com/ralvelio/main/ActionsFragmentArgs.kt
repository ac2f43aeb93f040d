/*
 * Carries a single scheduleId argument to and from a Bundle under the key "scheduleId". The value
 * -1 means absent, both as the default and when the key is missing.
 */
package com.ralvelio.main

import android.os.Bundle

data class ActionsFragmentArgs(
    val scheduleId: Int = -1
) {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle() = Bundle().apply {
        putInt("scheduleId", this@ActionsFragmentArgs.scheduleId)
    }

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): ActionsFragmentArgs {
            bundle.classLoader = ActionsFragmentArgs::class.java.classLoader
            return ActionsFragmentArgs(
                if (bundle.containsKey("scheduleId")) bundle.getInt("scheduleId") else -1
            )
        }
    }
}
