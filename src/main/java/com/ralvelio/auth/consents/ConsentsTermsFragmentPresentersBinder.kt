/*
 * Tells Moxy which presenter fields ConsentsTermsFragment has: its own presenterConsent plus every
 * field the TermsFragment binder reports. For presenterConsent, providePresenter gets an instance
 * from the fragment's providePresenterConsent, and bind casts the created presenter and stores it.
 */
package com.ralvelio.auth.consents

import com.zalnetia.core.screens.profile.ConsentsSettingsPresenter
import com.ralvelio.auth.`TermsFragment$$PresentersBinder`

import java.util.ArrayList

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * A binder class that can provide all presenter fields
 */
class `ConsentsTermsFragment$$PresentersBinder` : PresenterBinder<ConsentsTermsFragment>() {
    override fun getPresenterFields(): List<PresenterField<in ConsentsTermsFragment>> {
        return ArrayList<PresenterField<in ConsentsTermsFragment>>(1).apply {
            add(PresenterConsentBinder())
            // Parent fields are appended so the inherited presenter is bound as well. The initial
            // capacity of one simply grows.
            addAll(`TermsFragment$$PresentersBinder`().getPresenterFields())
        }
    }

    /**
     * Binds the presenterConsent field of the fragment.
     */
    inner class PresenterConsentBinder :
        PresenterField<ConsentsTermsFragment>("presenterConsent",
            null, ConsentsSettingsPresenter::class.java) {
        override fun bind(target: ConsentsTermsFragment, presenter: MvpPresenter<*>) {
            target.presenterConsent = presenter as ConsentsSettingsPresenter
        }

        override fun providePresenter(target: ConsentsTermsFragment) = target.providePresenterConsent()
    }
}
