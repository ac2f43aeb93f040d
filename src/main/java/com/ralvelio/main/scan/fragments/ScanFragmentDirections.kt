/*
 * Supplies the navigation action from the scan screen to the invite screen; the action carries no
 * arguments.
 */
package com.ralvelio.main.scan.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralvelio.R

class ScanFragmentDirections private constructor() {
  companion object {
    fun actionScanToInviteFragment(): NavDirections =
    ActionOnlyNavDirections(R.id.action_scan_to_inviteFragment)
  }
}
