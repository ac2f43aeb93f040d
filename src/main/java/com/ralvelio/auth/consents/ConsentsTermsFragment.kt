/*
 * Shows the terms screen inherited from TermsFragment and lets the user accept the master consent
 * from it. onViewCreated passes the phone, birthday and startup response from the arguments to the
 * inherited presenter. The accept button only gets its click handler once content is shown.
 * initConsents keeps a Consent built from the response entry named "Master" and notes whether any
 * consent needs renewal. Accepting approves and commits that consent through presenterConsent, and
 * onConsentsUpdated then either moves on to consent registration or finishes the activity.
 */
package com.ralvelio.auth.consents

import android.os.Bundle
import android.text.Spanned
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController

import com.zalnetia.api.models.response.InitializeAppResponse
import com.zalnetia.core.db.model.Consent
import com.zalnetia.core.db.model.toConsentData
import com.zalnetia.core.model.ConsentState
import com.zalnetia.core.screens.profile.ConsentsSettingsPresenter
import com.zalnetia.core.screens.profile.ConsentsSettingsView
import com.zalnetia.core.utils.DebouncedOnClickListener
import com.ralvelio.R
import com.ralvelio.auth.TermsFragment
import com.ralvelio.auth.registration.RegistrationActivity
import com.ralvelio.util.extensions.hideKeyboard

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import org.koin.android.ext.android.getKoin

class ConsentsTermsFragment : TermsFragment(), ConsentsSettingsView {

    /**
     * Set as soon as any consent passed to initConsents is RENEWAL_REQUIRED, and nothing resets it
     * to false.
     */
    private var regularConsentRequired = false
    private var masterConsent: Consent? = null

    /**
     * Read lazily from the arguments on first use. The non-null casts need the key to be present
     * with the matching type.
     */
    private val argPhone: String by lazy {
        arguments?.get(RegistrationActivity.PHONE_KEY) as String
    }
    private val argBirthday: Long by lazy {
        arguments?.get(RegistrationActivity.BIRTHDAY_KEY) as Long
    }
    private val argResponse: InitializeAppResponse by lazy {
        arguments?.get(CONTENT_KEY) as InitializeAppResponse
    }
    /**
     * Nullable, so a missing key reads as null, and later comparisons with true treat that like
     * false.
     */
    private val registrationFlow: Boolean? by lazy {
        arguments?.get(REGISTRATION_FLOW) as Boolean?
    }

    private val onlyView: Boolean? by lazy {
        arguments?.get(ONLY_VIEW) as Boolean?
    }

    @InjectPresenter
    lateinit var presenterConsent: ConsentsSettingsPresenter

    companion object {
        const val CONTENT_KEY = "arg_content"
        const val ONLY_VIEW = "only_view"
        const val REGISTRATION_FLOW = "registration_flow"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideKeyboard()
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            hideKeyboard()
            findNavController().navigateUp()
        }
        navigateUpOnBack()
        // The button stays visible unless only_view is exactly true, so null and false both show
        // it.
        requireView().findViewById<TextView>(R.id.accept).isVisible = onlyView != true
        presenter.onArgumentsArrived(argPhone, argBirthday, argResponse)
    }

    private fun acceptConsent() {
        onConsentStateChanged(masterConsent!!, true)
    }

    override fun initConsents(consents: List<Consent>) {
        // Only the first response entry named "Master" is copied. Without one, masterConsent keeps
        // its earlier value.
        argResponse.consents.find { it.name == "Master" }?.let {
            masterConsent = Consent(
                name = it.name,
                state = it.state,
                mandatory = it.mandatory,
                lastApprovedId = it.lastApproved?.id,
                currentVersionId = it.currentVersion.id,
                currentVersionTitle = it.currentVersion.title,
                data = it.currentVersion.toConsentData()
            )
        }

        // A single consent in RENEWAL_REQUIRED is enough to set the flag, whatever the states of
        // the others.
        consents.forEach {
            if (ConsentState.fromValue(it.state) == ConsentState.RENEWAL_REQUIRED)
                regularConsentRequired = true
        }
    }

    override fun openConsent(consent: Consent) {
    }

    override fun onConsentStateChanged(consent: Consent, approved: Boolean) {
        presenterConsent.updateConsent(consent, approved)
        presenterConsent.commitConsentsUpdate()
    }

    override fun onConsentsUpdated() {
        // Goes on to consent registration when renewal is needed or registration_flow is true.
        // Otherwise the whole activity closes.
        if (regularConsentRequired || registrationFlow == true)
            findNavController().navigate(R.id.action_termsFragment_to_consentsRegistration, null, null)
        else
            activity?.finish()
    }

    override fun showEnterPinScreen(userId: String, birthday: Long, code: Long) {}

    override fun showError(error: String) {}

    @ProvidePresenter
    fun providePresenterConsent(): ConsentsSettingsPresenter = getKoin().rootScope.get<ConsentsSettingsPresenter>()

    override fun showContent(html: Spanned, title: Spanned) {
        super.showContent(html, title)
        // The listener is attached only after content arrives, so tapping accept before that does
        // nothing.
        requireView().findViewById<TextView>(R.id.accept).setOnClickListener(object : DebouncedOnClickListener() {
            override fun onDebouncedClick(v: View) {
                acceptConsent()
            }

        })
    }
}
