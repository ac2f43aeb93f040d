/*
 * Tells Moxy that MasterConsentsFragment has a single presenter field, named presenter, with no
 * tag. Moxy gets the instance from the fragment's providePresenter and hands it to bind, which
 * casts it and assigns the field.
 */
package com.ralvelio.auth.consents

import com.zalnetia.core.screens.consents.MasterConsentsPresenter

import java.util.ArrayList

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * A binder class that can provide all presenter fields
 */
class `MasterConsentsFragment$$PresentersBinder` : PresenterBinder<MasterConsentsFragment>() {
    override fun getPresenterFields(): List<PresenterField<in MasterConsentsFragment>> {
        return ArrayList<PresenterField<in MasterConsentsFragment>>(1).apply {
            // This is the inner class named PresenterBinder, not moxy.PresenterBinder. Inside this
            // class, the inner name shadows the import.
            add(PresenterBinder())
        }
    }

    /**
     * Binds the presenter field of the fragment.
     */
    inner class PresenterBinder :
        PresenterField<MasterConsentsFragment>("presenter",
            null, MasterConsentsPresenter::class.java) {
        override fun bind(target: MasterConsentsFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as MasterConsentsPresenter
        }

        override fun providePresenter(target: MasterConsentsFragment) = target.providePresenter()
    }
}
