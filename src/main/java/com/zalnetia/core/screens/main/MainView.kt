/*
 * Contract for the main screen's view. The interface-level AddToEndSingleStrategy keeps only the
 * latest call of each method for replay, and showUserId does nothing unless overridden.
 */
package com.zalnetia.core.screens.main

import androidx.lifecycle.LiveData
import com.zalnetia.core.db.model.Section
import com.zalnetia.core.screens.BaseView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface MainView : BaseView {
    fun showUserId(userId: String) {}

    fun showSectionName(data: LiveData<List<Section>>)
}
