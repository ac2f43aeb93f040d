/*
 * Connects InviteFragment's two @InjectPresenter properties to Moxy. getPresenterFields returns
 * one PresenterField per property. Each field names its property and presenter class, creates the
 * presenter through the fragment's matching @ProvidePresenter method, and assigns the result back
 * to that property. The null passed as each field's tag means Moxy applies no tag.
 */
package com.ralvelio.main

import com.zalnetia.core.screens.invite.CountryPresenter
import com.zalnetia.core.screens.invite.InvitePresenter

import moxy.MvpPresenter
import moxy.presenter.PresenterField

/** @see InviteFragment
 **/
class `InviteFragment$$PresentersBinder` : moxy.PresenterBinder<InviteFragment>() {
    override fun getPresenterFields(): List<PresenterField<in InviteFragment>> {
        // The capacity of 2 matches the two fields added below.
        val presenterFields = ArrayList<PresenterField<in InviteFragment>>(2)
        presenterFields.add(PresenterBinder())
        presenterFields.add(PresenterCountryBinder())
        return presenterFields
    }

    inner class PresenterBinder : PresenterField<InviteFragment>("presenter", null, InvitePresenter::class.java) {
        override fun bind(target: InviteFragment, presenter: MvpPresenter<*>) {
            // The cast relies on Moxy passing back the presenter that providePresenter created for
            // this field.
            target.presenter = presenter as InvitePresenter
        }

        override fun providePresenter(target: InviteFragment): MvpPresenter<*> {
            return target.providePresenter()
        }
    }

    inner class PresenterCountryBinder : PresenterField<InviteFragment>("presenterCountry", null, CountryPresenter::class.java) {
        override fun bind(target: InviteFragment, presenter: MvpPresenter<*>) {
            target.presenterCountry = presenter as CountryPresenter
        }

        override fun providePresenter(target: InviteFragment): MvpPresenter<*> {
            return target.providePresenterCountry()
        }
    }
}
