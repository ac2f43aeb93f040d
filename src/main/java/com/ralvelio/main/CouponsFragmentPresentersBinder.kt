/*
 * Connects CouponsFragment's two presenter fields to Moxy. For each field it names the field and
 * the presenter class, says how to create the presenter through the fragment's provider methods
 * and how to assign it back into the fragment.
 */
package com.ralvelio.main

import com.zalnetia.core.screens.invite.CountryPresenter
import com.zalnetia.core.screens.main.CouponsPresenter
import moxy.MvpPresenter
import moxy.presenter.PresenterField

// Moxy finds this binder by its class name.
class `CouponsFragment$$PresentersBinder` : moxy.PresenterBinder<CouponsFragment>() {

    override fun getPresenterFields(): List<PresenterField<in CouponsFragment>> {
        // The list is created with a capacity of 2, one entry for each injected presenter field.
        val presenters = ArrayList<PresenterField<in CouponsFragment>>(2)
        presenters.add(PresenterBinder())
        presenters.add(PresenterCountryBinder())
        return presenters
    }

    inner class PresenterBinder : PresenterField<CouponsFragment>(
        "presenter",
        null,
        CouponsPresenter::class.java
    ) {

        /**
         * Casts the presenter Moxy hands over to CouponsPresenter and stores it in the fragment's
         * field.
         */
        override fun bind(target: CouponsFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as CouponsPresenter
        }

        /**
         * Creation is left to the fragment's own provider method, so sectionId and Koin are
         * resolved there.
         */
        override fun providePresenter(delegateProvider: CouponsFragment): MvpPresenter<*> {
            return delegateProvider.providePresenter()
        }
    }

    inner class PresenterCountryBinder : PresenterField<CouponsFragment>(
        "presenterCountry",
        null,
        CountryPresenter::class.java
    ) {

        override fun bind(target: CouponsFragment, presenter: MvpPresenter<*>) {
            target.presenterCountry = presenter as CountryPresenter
        }

        override fun providePresenter(delegateProvider: CouponsFragment): MvpPresenter<*> {
            return delegateProvider.providePresenterCountry()
        }
    }
}
