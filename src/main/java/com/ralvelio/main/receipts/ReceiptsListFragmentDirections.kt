/*
 * Builds the navigation action from the receipts list to a single receipt, carrying the receipt id
 * in the argument bundle under "receiptId".
 */
package com.ralvelio.main.receipts

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ralvelio.R

/**
 * The private constructor leaves the companion factory as the way to get an action.
 */
class ReceiptsListFragmentDirections private constructor() {
    data class ActionReceiptsListFragmentToReceiptFragment(
        val receiptId: String = " "
    ) : NavDirections {

        override val actionId: Int
            get() = R.id.action_receiptsListFragment_to_receiptFragment

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("receiptId", this@ActionReceiptsListFragmentToReceiptFragment.receiptId)
            }
    }

    companion object {
        fun actionReceiptsListFragmentToReceiptFragment(
            receiptId: String = " "
        ): NavDirections = ActionReceiptsListFragmentToReceiptFragment(
            receiptId
        )
    }
}
