/*
 * Declares the group activation view; Moxy delivers each of its commands once, not replayed on
 * reattach.
 */
package com.zalnetia.core.screens.profile

import com.zalnetia.core.screens.BaseView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface GroupActivationView : BaseView {

    fun groupActivated()
}
