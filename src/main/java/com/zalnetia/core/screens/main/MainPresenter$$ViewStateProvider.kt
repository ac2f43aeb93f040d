package com.zalnetia.core.screens.main

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy looks this class up by name
class `MainPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * A new MainView$$State on each call; Moxy keeps the view commands MainPresenter sends in it.
     */
    override fun getViewState(): MvpViewState<out MvpView> = `MainView$$State`()
}
