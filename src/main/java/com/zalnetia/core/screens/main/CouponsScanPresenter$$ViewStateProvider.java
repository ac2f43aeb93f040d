/*
 * Supplies Moxy with a new CouponsScanView$$State object for CouponsScanPresenter on each
 * getViewState call.
 */
package com.zalnetia.core.screens.main;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class CouponsScanPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new CouponsScanView$$State();
    }
}
