/*
 * Provides argument-free NavDirections for the terms screen's two actions, to the PIN screen and
 * back; any bundle must be passed separately.
 */
package com.ralvelio.auth

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralvelio.R

class TermsFragmentDirections private constructor() {
    companion object {
        fun actionTermsFragmentToPinFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_termsFragment_to_pinFragment)

        fun actionTermsFragmentBack(): NavDirections =
                ActionOnlyNavDirections(R.id.action_termsFragment_back)

    }
}
