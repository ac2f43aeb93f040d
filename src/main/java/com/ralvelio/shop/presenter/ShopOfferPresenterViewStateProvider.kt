/*
 * Hands Moxy a new ShopOfferView$$State each time the presenter's view state is requested.
 */
package com.ralvelio.shop.presenter

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ShopOfferPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ShopOfferView$$State`()
    }
}
