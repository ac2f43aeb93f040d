/*
 * Lists the presenter fields Moxy fills in for ReviewsNearFragment: its own presenterMap plus
 * every field from the ReviewsFragment binder. Each field entry has the fragment create its
 * presenter and then assigns the presenter back to the fragment.
 */
package com.ralvelio.main.rating.reviews

import com.zalnetia.core.screens.map.MapPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `ReviewsNearFragment$$PresentersBinder` : PresenterBinder<ReviewsNearFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in ReviewsNearFragment>> {
        val list = mutableListOf<PresenterField<in ReviewsNearFragment>>()
        list.add(PresenterMapBinder())
        list.addAll(`ReviewsFragment$$PresentersBinder`().presenterFields)

        return list
    }

    /**
     * Describes the field presenterMap, which has no tag; its presenter comes from
     * providePresenterMap and is stored as a MapPresenter.
     */
    inner class PresenterMapBinder : PresenterField<ReviewsNearFragment>("presenterMap", null, MapPresenter::class.java) {
        override fun bind(target: ReviewsNearFragment, presenter: MvpPresenter<*>) {
            target.presenterMap = presenter as MapPresenter
        }

        override fun providePresenter(target: ReviewsNearFragment): MvpPresenter<*> {
            return target.providePresenterMap()
        }
    }

}
