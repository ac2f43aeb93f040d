/*
 * Extends BaseView with a showConsents that receives the current user and the app-initialization
 * response. The annotation makes each call a one-execution command.
 */
package com.zalnetia.core.screens.consents

import com.zalnetia.api.models.response.InitializeAppResponse
import com.zalnetia.core.db.model.User
import com.zalnetia.core.screens.BaseView

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface MasterConsentsFragmentView : BaseView {

    fun showConsents(user: User, initResponse: InitializeAppResponse)
}
