/*
 * Gives two argument-free navigation actions for the PIN screen: back, and on to consent
 * registration.
 */
package com.ralvelio.auth.pin

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.ralvelio.R

class EnterPinFragmentDirections private constructor() {
  companion object {
    fun actionPinFragmentBack(): NavDirections =
        ActionOnlyNavDirections(R.id.action_pinFragment_back)

    fun actionProfileToConsentsRegistration(): NavDirections =
        ActionOnlyNavDirections(R.id.action_profile_to_consentsRegistration)
  }
}
