/*
 * Hands Moxy a new RatingView$$State each time RatingPresenter's view state is requested.
 */
package com.zalnetia.core.screens.rating

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `RatingPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `RatingView$$State`()
    }
}
