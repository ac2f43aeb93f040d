/*
 * Connects ShopOfferFragment's presenter field to the MVP framework. getPresenterFields returns
 * one PresenterField named "presenter" with a null tag. Its providePresenter delegates to the
 * fragment's own providePresenter, and bind stores the instance.
 */
package com.ralvelio.shop.fragments

import com.ralvelio.shop.presenter.ShopOfferPresenter

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `ShopOfferFragment$$PresentersBinder` : moxy.PresenterBinder<ShopOfferFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in ShopOfferFragment>> {
        val orderedPresenterFields = arrayListOf<PresenterField<in ShopOfferFragment>>()


        orderedPresenterFields.add(PresenterBinder())

        return orderedPresenterFields

    }

    inner class PresenterBinder :

        PresenterField<ShopOfferFragment>("presenter", null, ShopOfferPresenter::class.java) {
        override fun bind(target: ShopOfferFragment, presenter: MvpPresenter<*>) {
            // The cast holds because this field's providePresenter creates a ShopOfferPresenter.
            target.presenter = presenter as ShopOfferPresenter
        }

        override fun providePresenter(target: ShopOfferFragment): MvpPresenter<*> =
            target.providePresenter()
    }
}
