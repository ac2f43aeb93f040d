/*
 * Makes Moxy give StatisticsPresenter a StatisticsView$$State, through which all its view calls
 * are queued and delivered.
 */
package com.zalnetia.core.screens.rating

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `StatisticsPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `StatisticsView$$State`()
    }
}
