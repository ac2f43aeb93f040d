/*
 * Consent viewer for the registration flow. It uses its own layout and installs that layout's
 * toolbar as the action bar with no title. The toolbar's navigation icon hides the keyboard and
 * navigates up, and then navigateUpOnBack is called.
 */
package com.ralvelio.profile

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import com.ralvelio.R
import com.ralvelio.util.extensions.hideKeyboard

class ConsentRegistrationViewerFragment : ConsentViewerFragment() {

    override val layoutId: Int = R.layout.fragment_consent_registration_viewer

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? AppCompatActivity)?.setSupportActionBar(requireView().findViewById(R.id.toolbar))
        (activity as? AppCompatActivity)?.supportActionBar?.setDisplayShowTitleEnabled(false)
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            hideKeyboard()
            NavHostFragment.findNavController(this).navigateUp()
        }
        navigateUpOnBack()
    }
}
