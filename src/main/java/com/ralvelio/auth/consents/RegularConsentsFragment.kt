/*
 * Finishes the consent step: when Done is picked, it commits the consent update through the
 * inherited presenter, marks a RegistrationActivity host authorized, opens the main screen and
 * finishes the activity. Other menu items go to the parent class.
 */
package com.ralvelio.auth.consents

import android.view.MenuItem

import com.ralvelio.R
import com.ralvelio.auth.registration.RegistrationActivity
import com.ralvelio.profile.ConsentsRegistrationFragment
import com.ralvelio.util.extensions.startMainActivityWithAlias

class RegularConsentsFragment : ConsentsRegistrationFragment() {

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.done -> {
                presenter.commitConsentsUpdate()
                (activity as? RegistrationActivity)?.setAuthorized(true)
                activity?.let {
                   it.startMainActivityWithAlias()
                }

                activity?.finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Done has already opened the main screen, so the saved consents open nothing more.
     */
    override fun onConsentsUpdated() {}
}
