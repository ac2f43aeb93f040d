/*
 * Gives one navigation action with no arguments, from consent settings to consent; the private
 * constructor leaves only the companion function.
 */
package com.ralvelio.auth.consents

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.ralvelio.R

class RegularConsentsFragmentDirections private constructor() {
  companion object {
    fun actionConsentsSettingsToConsent(): NavDirections =
        ActionOnlyNavDirections(R.id.action_consentsSettings_to_consent)
  }
}
