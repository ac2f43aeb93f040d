/*
 * Consent step of registration. It reuses the consent settings screen but sends each switch change
 * straight to the presenter, and it commits them all when Done is tapped. Once the presenter
 * reports the update, it opens MainActivity and finishes the current activity. A progress overlay
 * is shown as soon as the view is created, and it blocks taps while visible.
 */
package com.ralvelio.profile

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.zalnetia.core.db.model.Consent
import com.zalnetia.translation.AppStrings
import com.ralvelio.R
import com.ralvelio.main.MainActivity
import com.ralvelio.util.extensions.hideKeyboard
import com.ralvelio.util.extensions.setVisible

open class ConsentsRegistrationFragment : ConsentsSettingsFragment() {

    override val layoutId: Int = R.layout.fragment_consents_registration
    override val menuRes = R.menu.menu_done

    override fun onConsentStateChanged(consent: Consent, switchState: Boolean) {
        presenter.updateConsent(consent, switchState)
    }

    override fun onConsentsUpdated() {
        // Finishing after starting MainActivity removes the registration activity, so Back does
        // not return to it.
        activity!!.startActivity(Intent(context, MainActivity::class.java))
        activity!!.finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.done -> {
                // Returns true so the menu tap counts as handled.
                presenter.commitConsentsUpdate()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // The Done title is read from AppStrings each time the menu is prepared.
        menu.findItem(R.id.done)?.title = AppStrings.done
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideKeyboard()
        showProgress(true)
        (activity as? AppCompatActivity)?.setSupportActionBar(requireView().findViewById(R.id.toolbar))
        requireView().findViewById<Toolbar>(R.id.toolbar)?.title = AppStrings.titleConsentsPermissions
    }

    /**
     * The message argument is ignored; only the overlay's visibility changes.
     */
    override fun showProgress(value: Boolean, message: String?) {
        requireView().findViewById<FrameLayout>(R.id.progressBar).setVisible(value)
        // Swallow taps so the content underneath the overlay can't be touched
        requireView().findViewById<FrameLayout>(R.id.progressBar).setOnClickListener {}
    }

}
