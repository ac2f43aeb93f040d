/*
 * Declares what the invite screen can be asked to show: a live list of coupons for a section and
 * an SMS template, plus the shared BaseView calls.
 */
package com.zalnetia.core.screens.invite

import androidx.lifecycle.LiveData
import com.zalnetia.core.db.model.Coupon
import com.zalnetia.core.screens.BaseView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(value = OneExecutionStateStrategy::class)
interface InviteView : BaseView{

    fun showSectionData(section: LiveData<List<Coupon>>)

    fun showSms(template: String)
}
