/*
 * Binds RateCoffeeFragment's presenter field for Moxy.
 */
package com.ralvelio.main.rating

import com.zalnetia.core.screens.rating.RatingPresenter
import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `RateCoffeeFragment$$PresentersBinder` : moxy.PresenterBinder<RateCoffeeFragment>() {
    override fun getPresenterFields(): List<PresenterField<in RateCoffeeFragment>> = listOf(
            PresenterBinder()
    )
    inner class PresenterBinder : PresenterField<RateCoffeeFragment>(
            "presenter",
            null,
            RatingPresenter::class.java) {
        // Assigns the presenter that Moxy created or restored to the fragment's presenter
        // property.
        override fun bind(target: RateCoffeeFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as RatingPresenter
        }

        // Delegates to the fragment's factory method so the presenter gets its repositories.
        override fun providePresenter(target: RateCoffeeFragment): MvpPresenter<*> = target.providePresenter()
    }
}
