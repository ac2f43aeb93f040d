/*
 * Connects RegistrationFragment to Moxy's presenter handling. Moxy asks this binder for the
 * fragment's presenter fields and gets the presenter through the fragment's providePresenter. It
 * then passes that presenter to bind, which assigns it to the fragment's presenter property.
 */
package com.ralvelio.auth.registration

import com.zalnetia.core.screens.registration.RegistrationPresenter
import moxy.MvpPresenter
import moxy.presenter.PresenterField

@Suppress("UNCHECKED_CAST")
class `RegistrationFragment$$PresentersBinder` : moxy.PresenterBinder<RegistrationFragment>() {
    override fun getPresenterFields(): List<PresenterField<in RegistrationFragment>> {
        val presenterBinders: MutableList<PresenterField<RegistrationFragment>> = ArrayList(1)

        presenterBinders.add(PresenterBinder())

        return presenterBinders
    }

    /**
     * Describes the single field named presenter, with a null tag and the RegistrationPresenter
     * type.
     */
    inner class PresenterBinder : PresenterField<RegistrationFragment>("presenter", null, RegistrationPresenter::class.java) {
        override fun bind(target: RegistrationFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as RegistrationPresenter
        }

        override fun providePresenter(delegateTarget: RegistrationFragment): MvpPresenter<*> {
            return delegateTarget.providePresenter()
        }
    }
}
