/*
 * Shows a notice that the terms were updated, with a continue button that asks
 * MasterConsentsPresenter to initialise consents. When the presenter calls showConsents, the
 * fragment navigates to the terms screen. It passes a bundle with the user's id and phone, a zero
 * birthday and the startup response. The header, description and button texts are set from
 * Restring keys before the base restring runs.
 */
package com.ralvelio.auth.consents

import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton

import com.zalnetia.api.models.response.InitializeAppResponse
import com.zalnetia.core.db.model.User
import com.zalnetia.core.screens.consents.MasterConsentsFragmentView
import com.zalnetia.core.screens.consents.MasterConsentsPresenter
import com.zalnetia.core.utils.DebouncedOnClickListener
import com.zalnetia.translation.Restring
import com.ralvelio.R
import com.ralvelio.auth.registration.RegistrationActivity
import com.ralvelio.base.BaseMvpFragment

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import org.koin.android.ext.android.getKoin

class MasterConsentsFragment : BaseMvpFragment(), MasterConsentsFragmentView {
    override val layoutId: Int = R.layout.fragment_master_consents

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CircularProgressButton>(R.id.continueButton).setOnClickListener(object : DebouncedOnClickListener() {
            override fun onDebouncedClick(v: View) {
                presenter.initConsents()
            }

        })
    }

    @InjectPresenter
    lateinit var presenter: MasterConsentsPresenter

    @ProvidePresenter
    fun providePresenter(): MasterConsentsPresenter = getKoin().rootScope.get<MasterConsentsPresenter>()

    override fun restring(layout: View): View {
        Restring.apply {
            layout.text(R.id.updatedTerms, "master_consent_update_header")
            layout.text(R.id.updatedTermsText, "master_consent_update_description")
            layout.text(R.id.continueButton, "generic_button_continue_to_terms_and_conditions")
        }
        // The parent restring runs after these texts are set, and its result is what gets
        // returned.
        return super.restring(layout)
    }

    override fun showConsents(user: User, initResponse: InitializeAppResponse) {
        val args = bundleOf(
            RegistrationActivity.USER_ID_KEY to user.userId,
            RegistrationActivity.PHONE_KEY to user.phoneNumber,
            RegistrationActivity.BIRTHDAY_KEY to 0L,
            ConsentsTermsFragment.CONTENT_KEY to initResponse
        )
        findNavController().navigate(
            R.id.action_masterConsentFragment_to_termsFragment,
            args,
            null
        )
    }
}
