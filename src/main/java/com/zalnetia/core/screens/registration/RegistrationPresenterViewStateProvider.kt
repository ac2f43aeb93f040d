/*
 * Gives the Moxy framework the view state class it uses for RegistrationPresenter.
 */
package com.zalnetia.core.screens.registration

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `RegistrationPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `RegistrationFragmentView$$State`()
}
