/*
 * Registers StoreRatingsActivity's single presenter field with Moxy. getPresenterFields returns
 * one PresenterBinder, which builds the presenter through the activity's providePresenter and
 * stores it in target.presenter.
 */
package com.ralvelio.main.rating

import com.zalnetia.core.screens.rating.StoreStatisticsPresenter

import java.util.ArrayList

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `StoreRatingsActivity$$PresentersBinder` : moxy.PresenterBinder<StoreRatingsActivity>() {


    override fun getPresenterFields(): List<PresenterField<in StoreRatingsActivity>> {
        val presenters = ArrayList<PresenterField<in StoreRatingsActivity>>(1)
        presenters.add(PresenterBinder())
        return presenters
    }

    inner class PresenterBinder : PresenterField<StoreRatingsActivity>(
            "presenter",
            null,
            StoreStatisticsPresenter::class.java
    ) {
        override fun bind(target: StoreRatingsActivity, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if a different presenter type is passed.
            target.presenter = presenter as StoreStatisticsPresenter
        }

        override fun providePresenter(target: StoreRatingsActivity): MvpPresenter<*> {
            return target.providePresenter()
        }
    }
}
