/*
 * Screen contract that adds nothing to BaseView; each command is delivered once.
 */
package com.ralvelio.shop.presenter

import com.zalnetia.core.screens.BaseView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface ShopOfferView : BaseView
