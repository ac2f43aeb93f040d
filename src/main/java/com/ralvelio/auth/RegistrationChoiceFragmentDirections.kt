/*
 * Provides an argument-free NavDirections factory for the action leading from the choice screen to
 * the phone screen.
 */
package com.ralvelio.auth

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralvelio.R

class RegistrationChoiceFragmentDirections private constructor() {
    companion object {
        fun actionRegistrationChoiceFragmentToPhoneFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_registrationChoiceFragment_to_phoneFragment)
    }
}
