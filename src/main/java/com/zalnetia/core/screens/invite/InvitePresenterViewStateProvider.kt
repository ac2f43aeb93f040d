/*
 * Returns a new InviteView$$State on every call, which Moxy uses as the view state of
 * InvitePresenter.
 */
package com.zalnetia.core.screens.invite

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `InvitePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `InviteView$$State`()
    }
}
