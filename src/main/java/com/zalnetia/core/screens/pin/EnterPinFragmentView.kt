/*
 * Adds two navigation commands, each queued while no view is attached and dropped once delivered.
 */
package com.zalnetia.core.screens.pin

import com.zalnetia.core.screens.BaseView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface EnterPinFragmentView : BaseView {
    fun goToHomeScreen()
    fun showConsentsScreen()
}
