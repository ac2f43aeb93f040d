/*
 * Declares the store statistics screen's own command, showing one store's model, which is applied
 * once per delivery and not on every reattach.
 */
package com.zalnetia.core.screens.rating

import com.zalnetia.api.models.RatingsStoreStatisticsModel
import com.zalnetia.core.screens.BaseView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface StoreStatisticsView : BaseView {

    fun showStoreStatistics(storeStatistics: RatingsStoreStatisticsModel)

}
