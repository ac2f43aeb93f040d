/*
 * Makes Moxy create a StoreStatisticsView$$State for StoreStatisticsPresenter, so all its view
 * calls pass through that queue.
 */
package com.zalnetia.core.screens.rating

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `StoreStatisticsPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `StoreStatisticsView$$State`()
    }
}
