/*
 * Supplies ShopPresenter with a new ShopView$$State each time a view state is requested.
 */
package com.ralvelio.shop.presenter

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ShopPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ShopView$$State`()
    }
}
