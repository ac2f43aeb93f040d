/*
 * Moves the optional scheduleId navigation argument to and from a Bundle under the key
 * "scheduleId", where -1 means none was given.
 */
package com.ralvelio.main

import android.os.Bundle

data class EarnedFragmentArgs(
  val scheduleId: Int = -1
) {
  /**
   * The key is always written, so fromBundle on this output returns the same value; for example, 7
   * round-trips to 7.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("scheduleId", this.scheduleId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): EarnedFragmentArgs {
      bundle.setClassLoader(EarnedFragmentArgs::class.java.classLoader)
      // Falls back to -1 when no schedule was passed
      val scheduleId: Int = if (bundle.containsKey("scheduleId")) {
        bundle.getInt("scheduleId")
      } else {
        -1
      }
      return EarnedFragmentArgs(scheduleId)
    }
  }
}
