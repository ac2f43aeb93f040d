/*
 * Builds navigation directions for two actions, leaving the consent settings and terms screens.
 * Each carries no arguments and wraps only an action id.
 */
package com.ralvelio.auth.consents

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.ralvelio.R

class ConsentsTermsFragmentDirections private constructor() {
    companion object {
        fun actionConsentsSettingsToConsent(): NavDirections = ActionOnlyNavDirections(R.id.action_consentsSettings_to_consent)

        fun actionTermsFragmentToConsentsRegistration(): NavDirections = ActionOnlyNavDirections(R.id.action_termsFragment_to_consentsRegistration)
    }
}
