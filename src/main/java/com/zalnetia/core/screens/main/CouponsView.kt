/*
 * Lists what the coupons view must handle: LiveData section data and name, share alerts, and the
 * share panel.
 */
package com.zalnetia.core.screens.main

import androidx.lifecycle.LiveData
import com.zalnetia.core.db.model.Coupon
import com.zalnetia.core.screens.BaseView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Every command here reaches a view once, waits in the queue if no view is attached, and is not
 * replayed afterwards.
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface CouponsView : BaseView {

    fun showSectionData(section: LiveData<List<Coupon>>)
    fun showSectionName(sectionName: LiveData<String>)
    fun showCouldNotShareAlert(template: String?)
    fun showShareAlert(template: String?)
    fun showAlreadySharedAlert(coupon: Coupon)
    fun showSharePanel(coupon: Coupon)

}
