/*
 * Defines what a presenter can tell the coupon scanning screen to do: show share alerts and the
 * share panel, the upgrade sheet, error and success dialogs, and the section name and coupon list.
 * The class-level OneExecutionStateStrategy sets each command to be delivered once, not kept as
 * view state.
 */
package com.zalnetia.core.screens.main

import androidx.lifecycle.LiveData
import com.zalnetia.api.models.response.UpsellingOptionsResponse
import com.zalnetia.core.db.model.Coupon
import com.zalnetia.core.screens.BaseView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface CouponsScanView: BaseView {
    fun showShareAlert(template: String?)
    fun showCouldNotShareAlert(template: String?)
    fun showAlreadySharedAlert(coupon: Coupon)
    fun showSharePanel(coupon: Coupon)
    fun showBottomUpgradeView(options: List<UpsellingOptionsResponse>, storeId: Long)
    /**
     * The empty default body lets an implementer skip this callback, and showSuccessDialog works
     * the same way.
     */
    fun showNoUpsellingError() { }
    fun showErrorDialog(message: String?, limit: Boolean = false)
    fun showSuccessDialog(storeName: String, beverageName: String, date: String) { }
    fun showSectionName(sectionName: LiveData<String>)
    fun showSectionData(section: LiveData<List<Coupon>>)
}
