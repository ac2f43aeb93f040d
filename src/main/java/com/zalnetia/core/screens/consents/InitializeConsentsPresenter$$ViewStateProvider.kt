/*
 * Returns a new InitializeConsentsView$$State on each call, so every caller gets its own command
 * queue and view list.
 */
package com.zalnetia.core.screens.consents

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `InitializeConsentsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `InitializeConsentsView$$State`()
    }

}
