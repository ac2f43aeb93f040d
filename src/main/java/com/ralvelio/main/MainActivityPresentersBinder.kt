/*
 * Tells Moxy about MainActivity's single presenter field. Moxy obtains the presenter through
 * providePresenter and then stores it into that field through bind.
 */
package com.ralvelio.main

import com.zalnetia.core.screens.main.MainPresenter
import moxy.MvpPresenter
import moxy.presenter.PresenterField

/**
 * Binds the injected [MainActivity.presenter] field for Moxy.
 */
@Suppress(
    "UNCHECKED_CAST",
    "USELESS_CAST"
)
class `MainActivity$$PresentersBinder` : moxy.PresenterBinder<MainActivity>() {

    inner class PresenterBinder : PresenterField<MainActivity>(
        "presenter",
        null,
        MainPresenter::class.java
    ) {
        override fun bind(target: MainActivity, presenter: MvpPresenter<*>) {
            // The cast fails if Moxy passes any presenter type other than MainPresenter.
            target.presenter = presenter as MainPresenter
        }

        override fun providePresenter(target: MainActivity): MvpPresenter<*>? {
            // This delegates to MainActivity, so the Koin-built dependencies are used.
            return target.providePresenter()
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<in MainActivity>> {
        return mutableListOf<PresenterField<in MainActivity>>(
            PresenterBinder()
        )
    }

}
