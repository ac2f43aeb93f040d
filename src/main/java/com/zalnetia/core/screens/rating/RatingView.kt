/*
 * Declares the rating screen's extra view calls; the interface-level OneExecutionStateStrategy
 * makes all three of them one-time commands.
 */
package com.zalnetia.core.screens.rating

import com.zalnetia.api.models.RatingCategoryStateModel
import com.zalnetia.core.screens.BaseView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface RatingView: BaseView {

    fun showRatingCategories(categories: List<RatingCategoryStateModel>)

    /**
     * Takes the rating id and chosen rate back from the presenter before any submission.
     */
    fun submitRate(ratingId: Long, rate: Int)

    fun showSubmitDialog(achievedRateBonus: Boolean)

}
