/*
 * Lets Moxy create and assign both presenters of CouponsScanFragment. getPresenterFields returns
 * one field per presenter, each naming the fragment property and the presenter class.
 * providePresenter builds an instance through the fragment's matching factory method, and bind
 * casts it and stores it in the fragment's lateinit property.
 */
package com.ralvelio.main.scan.fragments

import com.zalnetia.core.screens.invite.CountryPresenter
import com.zalnetia.core.screens.main.CouponsScanPresenter

import java.util.ArrayList

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `CouponsScanFragment$$PresentersBinder` : moxy.PresenterBinder<CouponsScanFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in CouponsScanFragment>> {
        // Capacity 2 matches the two fields added below; their order does not tie one presenter to
        // the other.
        val presenterFields =
            ArrayList<PresenterField<in CouponsScanFragment>>(2)
        presenterFields.add(PresenterCountryBinder())
        presenterFields.add(PresenterBinder())
        return presenterFields
    }

    inner class PresenterCountryBinder :
        PresenterField<CouponsScanFragment>("presenterCountry", null, CountryPresenter::class.java) {

        override fun bind(target: CouponsScanFragment, presenter: MvpPresenter<*>) {
            target.presenterCountry = presenter as CountryPresenter
        }

        override fun providePresenter(target: CouponsScanFragment): MvpPresenter<*> {
            return target.providePresenterCountry()
        }
    }

    inner class PresenterBinder :
        PresenterField<CouponsScanFragment>("presenter", null, CouponsScanPresenter::class.java) {

        override fun bind(target: CouponsScanFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as CouponsScanPresenter
        }

        override fun providePresenter(target: CouponsScanFragment): MvpPresenter<*> {
            return target.providePresenter()
        }
    }
}
