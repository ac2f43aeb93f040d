/*
 * Creates a new CouponView state object each time getViewState is called, for CouponPresenter's
 * view commands.
 */
package com.zalnetia.core.screens.main.coupons

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `CouponPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `CouponView$$State`()
    }
}
