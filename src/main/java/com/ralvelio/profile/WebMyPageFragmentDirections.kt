/*
 * Builds the argument-free NavDirections for the action from the web page screen to the profile
 * screen.
 */
package com.ralvelio.profile

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.ralvelio.R

class WebMyPageFragmentDirections private constructor() {
    companion object {
        fun actionWebMyPageFragmentToProfile(): NavDirections = ActionOnlyNavDirections(R.id.action_webMyPageFragment_to_profile)
    }
}
