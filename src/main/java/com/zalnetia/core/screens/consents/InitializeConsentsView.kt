/*
 * Adds navigation to main and a consents-list display to BaseView. The interface-level annotation
 * makes each call a one-execution command.
 */
package com.zalnetia.core.screens.consents

import com.zalnetia.core.db.model.Consent
import com.zalnetia.core.screens.BaseView

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface InitializeConsentsView : BaseView {

    fun goToMain()

    fun showConsents(consents: List<Consent>)
}
