/*
 * Supplies Moxy with a fresh CountryView$$State each time a view state for CountryPresenter is
 * requested.
 */
package com.zalnetia.core.screens.invite

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `CountryPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `CountryView$$State`()
}
