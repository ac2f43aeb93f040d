/*
 * Links MapFragment's presenter field to Moxy. The binder lists a single field, and for that field
 * Moxy gets the instance from the fragment's providePresenter and assigns it back to the
 * fragment's presenter property.
 */
package com.ralvelio.main.map

import com.zalnetia.core.screens.map.MapPresenter

import moxy.MvpPresenter
import moxy.presenter.PresenterField

/**
 * Binds the presenter field of [MapFragment] for Moxy.
 */
class `MapFragment$$PresentersBinder` :
    moxy.PresenterBinder<MapFragment>() {

    override fun getPresenterFields(): List<PresenterField<in MapFragment>> {
        // A capacity of one matches the single presenter field.
        val presenters = ArrayList<PresenterField<in MapFragment>>(1)

        presenters.add(PresenterBinder())

        return presenters
    }

    inner class PresenterBinder : PresenterField<MapFragment>("presenter", null, MapPresenter::class.java) {
        override fun bind(target: MapFragment, presenter: MvpPresenter<*>) {
            // The cast succeeds because providePresenter always returns a MapPresenter.
            target.presenter = presenter as MapPresenter
        }

        override fun providePresenter(delegated: MapFragment): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }
}
