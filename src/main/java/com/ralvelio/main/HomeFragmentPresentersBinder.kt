/*
 * Connects HomeFragment to Moxy's presenter handling. It reports one presenter field, named
 * presenter and of type HomePresenter. The instance comes from the fragment's providePresenter,
 * and bind writes it into the fragment's presenter property.
 */
package com.ralvelio.main

import com.zalnetia.core.screens.main.HomePresenter
import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `HomeFragment$$PresentersBinder` : moxy.PresenterBinder<HomeFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in HomeFragment>> {
        return mutableListOf(PresenterBinder())
    }

    inner class PresenterBinder() : PresenterField<HomeFragment>(
        "presenter",
        null,
        HomePresenter::class.java
    ) {

        override fun bind(target: HomeFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as HomePresenter
        }

        override fun providePresenter(delegateTarget: HomeFragment): MvpPresenter<*> {
            return delegateTarget.providePresenter()
        }

    }

}
