/*
 * Hands the consent settings presenter a new ConsentsSettingsView$$State, which queues and
 * forwards its view commands.
 */
package com.zalnetia.core.screens.profile

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ConsentsSettingsPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `ConsentsSettingsView$$State`()
    }

}
