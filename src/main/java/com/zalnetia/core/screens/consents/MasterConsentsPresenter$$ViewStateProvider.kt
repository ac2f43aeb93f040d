/*
 * Builds a new MasterConsentsFragmentView$$State on each call; that object queues and forwards
 * view commands for MasterConsentsPresenter.
 */
package com.zalnetia.core.screens.consents

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `MasterConsentsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `MasterConsentsFragmentView$$State`()
    }

}
