package com.zalnetia.core.screens.map

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy looks this class up by name
class `MapPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * A new empty state is returned on each call.
     */
    override fun getViewState(): MvpViewState<out MvpView>? = `MapView$$State`()
}
