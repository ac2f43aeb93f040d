/*
 * Connects ReviewsFragment to Moxy. getPresenterFields gives Moxy one field description. Moxy asks
 * that field for a presenter, which comes from the fragment's own factory method, then calls bind
 * to store it in the fragment's presenter property.
 */
package com.ralvelio.main.rating.reviews

import com.zalnetia.core.screens.rating.StatisticsPresenter

import moxy.MvpPresenter
import moxy.presenter.PresenterField

// Looked up by name by Moxy, so the generated-style class name is kept.
class `ReviewsFragment$$PresentersBinder` : moxy.PresenterBinder<ReviewsFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in ReviewsFragment>> {
        val presenterFields = ArrayList<PresenterField<in ReviewsFragment>>(1)
        presenterFields.add(PresenterBinder())
        return presenterFields
    }

    inner class PresenterBinder : PresenterField<ReviewsFragment>("presenter",
        null, StatisticsPresenter::class.java) {

        override fun bind(target: ReviewsFragment, presenter: MvpPresenter<*>) {
            // The cast holds because this field declares StatisticsPresenter as its presenter
            // class and providePresenter returns that type.
            target.presenter = presenter as StatisticsPresenter
        }

        override fun providePresenter(delegated: ReviewsFragment): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }
}
