/*
 * Builds the NavDirections for the consentsSettings-to-consent action, carrying no arguments,
 * unlike openConsent's bundle.
 */
package com.ralvelio.profile

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.ralvelio.R

class ConsentsSettingsFragmentDirections private constructor() {
    companion object {
        fun actionConsentsSettingsToConsent(): NavDirections =
            ActionOnlyNavDirections(R.id.action_consentsSettings_to_consent)
    }
}
