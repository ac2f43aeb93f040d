/*
 * Gives Moxy a new TermsFragmentView$$State instance each time getViewState is called.
 */
package com.zalnetia.core.screens.terms

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `TermsPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `TermsFragmentView$$State`()
}
