/*
 * Supplies the navigation action, with no arguments, that leaves the consent viewer screen through
 * the action_consentViewerFragment_back route.
 */
package com.ralvelio.profile

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralvelio.R

class ConsentRegistrationViewerFragmentDirections private constructor() {

    companion object {
        fun actionConsentViewerFragmentBack(): NavDirections =
            ActionOnlyNavDirections(R.id.action_consentViewerFragment_back)
    }
}
