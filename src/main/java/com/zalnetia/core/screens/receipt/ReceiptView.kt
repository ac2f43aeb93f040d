/*
 * Declares the receipt screen's view calls beyond BaseView. The annotation makes each command run
 * once on a view by default.
 */
package com.zalnetia.core.screens.receipt

import androidx.lifecycle.LiveData
import com.zalnetia.core.db.model.Receipt
import com.zalnetia.core.screens.BaseView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface ReceiptView : BaseView {

    fun showReceipts(receipts: LiveData<List<Receipt>>)

    fun showSuccessDialog()
}
