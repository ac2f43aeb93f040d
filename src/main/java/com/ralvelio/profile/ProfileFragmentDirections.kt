/*
 * Creates NavDirections for the four actions that leave the profile destination. Each one wraps
 * only the action id and carries no arguments, so ProfileFragment navigates with the id and its
 * own bundle wherever arguments are needed.
 */
package com.ralvelio.profile

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralvelio.R

/**
 * The private constructor leaves the companion factories as the only entry point.
 */
class ProfileFragmentDirections private constructor() {
  companion object {
    fun actionProfileToConsent(): NavDirections = ActionOnlyNavDirections(R.id.action_profile_to_consent)

    fun actionProfileToConsentsSettings(): NavDirections = ActionOnlyNavDirections(R.id.action_profile_to_consentsSettings)

    fun actionProfileToGroupActivation(): NavDirections = ActionOnlyNavDirections(R.id.action_profile_to_groupActivation)

    fun actionProfileToWebMyPageFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_profile_to_webMyPageFragment)
  }
}
