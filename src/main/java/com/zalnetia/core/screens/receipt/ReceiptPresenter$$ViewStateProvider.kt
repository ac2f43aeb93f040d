/*
 * Supplies Moxy with a new ReceiptView$$State each time getViewState is called, as this
 * presenter's view state.
 */
package com.zalnetia.core.screens.receipt

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ReceiptPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `ReceiptView$$State`()
    }
}
