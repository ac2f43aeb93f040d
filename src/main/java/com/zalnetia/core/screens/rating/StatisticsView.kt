/*
 * Declares what the statistics screen can be told to show, a LiveData list for the list and for
 * the map; each command is applied once per delivery, not on every reattach.
 */
package com.zalnetia.core.screens.rating

import androidx.lifecycle.LiveData
import com.zalnetia.core.db.model.RatingsStatistics
import com.zalnetia.core.screens.BaseView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface StatisticsView : BaseView {

    fun showStatistics(statistics: LiveData<List<RatingsStatistics>>)

    fun showStatisticsForMap(statistics: LiveData<List<RatingsStatistics>>)
}
