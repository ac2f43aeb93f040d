/*
 * Lets Moxy fill the fragment's presenter property. getPresenterFields returns a single field,
 * registered under the name "presenter" with a null tag and typed as ConsentsSettingsPresenter.
 * Its providePresenter creates the instance through the fragment's providePresenter, and its bind
 * stores that instance in the fragment's lateinit presenter. The fragment reads it from onCreate
 * onward.
 */
package com.ralvelio.profile

import com.zalnetia.core.screens.profile.ConsentsSettingsPresenter

import java.util.ArrayList

import moxy.MvpPresenter
import moxy.presenter.PresenterField

// Moxy finds this binder by its class name
class `ConsentsSettingsFragment$$PresentersBinder` : moxy.PresenterBinder<ConsentsSettingsFragment>() {

    override fun getPresenterFields(): List<PresenterField<in ConsentsSettingsFragment>> {
        // The capacity of one matches the single presenter field.
        val presenterFields = ArrayList<PresenterField<in ConsentsSettingsFragment>>(1)
        presenterFields.add(PresenterBinder())
        return presenterFields
    }

    inner class PresenterBinder : PresenterField<ConsentsSettingsFragment>(
        "presenter",
        null,
        ConsentsSettingsPresenter::class.java
    ) {

        override fun bind(fragment: ConsentsSettingsFragment, presenter: MvpPresenter<*>) {
            // The cast throws if Moxy hands over a presenter of any other type.
            fragment.presenter = presenter as ConsentsSettingsPresenter
        }

        override fun providePresenter(fragment: ConsentsSettingsFragment): MvpPresenter<*> {
            return fragment.providePresenter()
        }
    }
}
