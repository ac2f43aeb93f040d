/*
 * Supplies the view state for CouponsPresenter, building a new CouponsView$$State on every
 * getViewState call.
 */
package com.zalnetia.core.screens.main

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `CouponsPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `CouponsView$$State`()
}
