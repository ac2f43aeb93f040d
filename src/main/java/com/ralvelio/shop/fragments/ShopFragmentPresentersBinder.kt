/*
 * Connects ShopFragment's presenter field to Moxy. It reports a single field, presenter, of type
 * ShopPresenter, and builds the instance through the fragment's providePresenter.
 */
package com.ralvelio.shop.fragments

import com.ralvelio.shop.presenter.ShopPresenter

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `ShopFragment$$PresentersBinder` : moxy.PresenterBinder<ShopFragment>() {
    override fun getPresenterFields(): List<PresenterField<in ShopFragment>> = arrayListOf(PresenterBinder())

    inner class PresenterBinder : PresenterField<ShopFragment>(
        "presenter",
        null,
        ShopPresenter::class.java
    ) {
        override fun bind(target: ShopFragment, presenter: MvpPresenter<*>) {
            // This cast matches the ShopPresenter class declared for this field.
            target.presenter = presenter as ShopPresenter
        }

        override fun providePresenter(target: ShopFragment) = target.providePresenter()
    }
}
