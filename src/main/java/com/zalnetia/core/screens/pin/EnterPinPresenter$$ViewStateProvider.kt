package com.zalnetia.core.screens.pin

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy looks this class up by name
class `EnterPinPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Returns a new state for the pin view each time it is asked.
     */
    override fun getViewState(): MvpViewState<out MvpView> = `EnterPinFragmentView$$State`()
}
