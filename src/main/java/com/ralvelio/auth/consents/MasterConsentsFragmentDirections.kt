package com.ralvelio.auth.consents

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.ralvelio.R

class MasterConsentsFragmentDirections private constructor() {
    companion object {
        /**
         * Carries no arguments; showConsents navigates by id instead, to attach its bundle.
         */
        fun actionMasterConsentFragmentToTermsFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_masterConsentFragment_to_termsFragment)
    }
}
