/*
 * Hands the group activation presenter a new GroupActivationView$$State that queues and forwards
 * its view commands.
 */
package com.zalnetia.core.screens.profile

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `GroupActivationPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `GroupActivationView$$State`()
    }

}
