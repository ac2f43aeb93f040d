/*
 * Declares the profile screen's view calls and the Moxy strategy for each. The interface default
 * is OneExecutionStateStrategy, while the three data-setting calls keep their latest value for
 * re-attached views.
 */
package com.zalnetia.core.screens.profile

import com.zalnetia.core.db.model.Consent
import com.zalnetia.core.db.model.Group
import com.zalnetia.core.db.model.User
import com.zalnetia.core.screens.BaseView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface ProfileView: BaseView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun initConsents(consents: List<Consent>?)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showUser(user: User?)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showGroups(groups: List<Group>?)

    /**
     * Repeats the interface default, marking this call as a one-time event.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun groupUpdated(marketingWithFriends: Boolean)

}
