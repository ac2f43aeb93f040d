/*
 * Tells Moxy how to fill TermsFragment's presenter field, tagged "presenter" with no extra tag.
 * The fragment's providePresenter supplies the instance, and bind stores it back in the fragment.
 */
package com.ralvelio.auth

import com.zalnetia.core.screens.terms.TermsPresenter
import moxy.MvpPresenter
import moxy.presenter.PresenterField

/**
 * Moxy binder for TermsFragment's presenter field; ConsentsTermsFragment's binder reuses it.
 */
class `TermsFragment$$PresentersBinder` : moxy.PresenterBinder<TermsFragment>() {

    /**
     * The list holds one entry because the fragment has one presenter field.
     */
    override fun getPresenterFields(): MutableList<PresenterField<in TermsFragment>> {
        return ArrayList<PresenterField<in TermsFragment>>(1).also {
            it.add(PresenterBinder())
        }
    }

    inner class PresenterBinder : PresenterField<TermsFragment>(
        "presenter",
        null,
        TermsPresenter::class.java
    ) {
        override fun bind(target: TermsFragment, presenter: MvpPresenter<*>) {
            // The cast throws if providePresenter returned some other presenter type.
            target.presenter = presenter as TermsPresenter
        }

        override fun providePresenter(target: TermsFragment): MvpPresenter<*> {
            return target.providePresenter()
        }
    }
}
