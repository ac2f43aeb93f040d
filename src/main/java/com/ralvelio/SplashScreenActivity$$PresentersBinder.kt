/*
 * Tells the Moxy presenter binding how to create and attach the one presenter of
 * SplashScreenActivity. getPresenterFields returns a single field: its providePresenter asks the
 * activity for an InitializeConsentsPresenter, and its bind stores the result in the activity's
 * presenter property.
 */
package com.ralvelio

import com.zalnetia.core.screens.consents.InitializeConsentsPresenter
import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `SplashScreenActivity$$PresentersBinder` : moxy.PresenterBinder<SplashScreenActivity>() {

    override fun getPresenterFields(): List<PresenterField<in SplashScreenActivity>> {
        val presenters = ArrayList<PresenterField<in SplashScreenActivity>>(1)
        presenters.add(PresenterBinder())
        return presenters
    }

    inner class PresenterBinder : PresenterField<SplashScreenActivity>(
        "presenter",
        null,
        InitializeConsentsPresenter::class.java
    ) {

        override fun bind(target: SplashScreenActivity, presenter: MvpPresenter<*>) {
            // The cast succeeds as long as providePresenter returns an
            // InitializeConsentsPresenter.
            target.presenter = presenter as InitializeConsentsPresenter
        }

        override fun providePresenter(delegateProvider: SplashScreenActivity): MvpPresenter<*> {
            return delegateProvider.providePresenter()
        }
    }
}
