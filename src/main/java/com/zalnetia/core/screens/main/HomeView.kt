/*
 * Declares the home screen's view methods and, per method, how Moxy queues each call for views.
 */
package com.zalnetia.core.screens.main

import androidx.lifecycle.LiveData
import com.zalnetia.core.db.model.Coupon
import com.zalnetia.core.screens.BaseView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * By default, a newer call replaces the queued one of its kind and is replayed on each attach.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface HomeView : BaseView {

    fun showActionSection(section: LiveData<Coupon>)
    /**
     * Calls made with no view attached are dropped, never queued.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showSectionData(section: LiveData<List<Coupon>>, sectionId: Long)

    /**
     * These four run once, waiting in the queue only until a view attaches.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openAction()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openLoyaltySection(couponId: Int)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openRateCoffee()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openCoffeeReview()

}
