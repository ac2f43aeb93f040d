/*
 * Makes Moxy create a new ProfileView$$State as ProfilePresenter's view state.
 */
package com.zalnetia.core.screens.profile

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ProfilePresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<*> = `ProfileView$$State`()
}
