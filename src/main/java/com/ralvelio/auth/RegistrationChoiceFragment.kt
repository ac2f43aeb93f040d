/*
 * Shows the entry screen where the user chooses between registering and logging in. After the base
 * view setup it fills the title, description and both button labels from AppStrings, then marks
 * the host as not authorized. That cast requires the fragment to be hosted in RegistrationActivity
 * and throws otherwise. Both buttons follow the same action to the phone screen. They differ only
 * in the AuthMethod they store in the shared ViewModel.
 */
package com.ralvelio.auth

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.zalnetia.translation.AppStrings
import com.ralvelio.R
import com.ralvelio.auth.registration.RegistrationActivity
import com.ralvelio.base.BaseMvpFragment

class RegistrationChoiceFragment : BaseMvpFragment() {
    override val layoutId = R.layout.fragment_choice

    /**
     * Scoped to the host activity, so other fragments of that activity get this same instance and
     * see the stored AuthMethod.
     */
    private val sharedViewModel: AuthSharedViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.tvRegistrationTitle).text = AppStrings.registrationHeader
        requireView().findViewById<TextView>(R.id.tvRegistrationDescription).text = AppStrings.registrationDescription
        requireView().findViewById<Button>(R.id.btnRegister).text = AppStrings.buttonRegistration
        requireView().findViewById<Button>(R.id.btnLogIn).text = AppStrings.buttonLogIn

        (activity as RegistrationActivity).setAuthorized(false)
        // The method is written before navigating so it is already set when the phone screen is
        // created.
        requireView().findViewById<Button>(R.id.btnRegister).setOnClickListener {
            sharedViewModel.authMethod = AuthMethod.REGISTER
            findNavController().navigate(R.id.action_registrationChoiceFragment_to_phoneFragment)
        }
        requireView().findViewById<Button>(R.id.btnLogIn).setOnClickListener {
            sharedViewModel.authMethod = AuthMethod.LOG_IN
            findNavController().navigate(R.id.action_registrationChoiceFragment_to_phoneFragment)
        }
    }

}
