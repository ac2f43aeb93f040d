/*
 * Contract for the coupon screen's view: only BaseView's methods, with OneExecutionStateStrategy
 * as the default strategy.
 */
package com.zalnetia.core.screens.main.coupons

import com.zalnetia.core.screens.BaseView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface CouponView : BaseView
