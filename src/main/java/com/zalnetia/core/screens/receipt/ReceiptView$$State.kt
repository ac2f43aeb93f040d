/*
 * Moxy view state for ReceiptView: every view call is wrapped in a command object, recorded, and
 * then sent to each attached view. Each method follows one order. It builds the command and passes
 * it to viewCommands.beforeApply. It returns early if no view is attached. Otherwise it calls the
 * same method on every attached view and finally calls afterApply. All commands use
 * OneExecutionStateStrategy, so a delivered command is dropped from the queue, and one issued with
 * no view attached waits there for the next view to attach.
 */
package com.zalnetia.core.screens.receipt

import androidx.lifecycle.LiveData
import com.zalnetia.core.db.model.Receipt
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `ReceiptView$$State` : MvpViewState<ReceiptView>(), ReceiptView {

    /**
     * The string is the command's tag. apply is used when a queued command is replayed on a view
     * that attaches later.
     */
    inner class ShowSuccessDialogCommand : ViewCommand<ReceiptView>("showSuccessDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReceiptView) {
            view.showSuccessDialog()
        }
    }

    override fun showSuccessDialog() {
        val command = ShowSuccessDialogCommand()
        // Must come before the view check, so a call made while no view is attached is still
        // queued for later replay.
        viewCommands.beforeApply(command)
        // With no view attached, afterApply is skipped and the command stays queued.
        if (hasNotView()) return

        // Reaches every attached view, not just one.
        views.forEach { view ->
            view.showSuccessDialog()
        }
        
        // Lets the strategy drop the command now that views have received it.
        viewCommands.afterApply(command)
    }

    inner class GoToRegistrationCommand : ViewCommand<ReceiptView>("goToRegistration", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReceiptView) {
            view.goToRegistration()
        }
    }

    override fun goToRegistration() {
        val command = GoToRegistrationCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach { view ->
            view.goToRegistration()
        }
        
        viewCommands.afterApply(command)
    }

    inner class ShowConsentsCommand : ViewCommand<ReceiptView>("showConsents", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReceiptView) {
            view.showConsents()
        }
    }

    override fun showConsents() {
        val command = ShowConsentsCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach { view ->
            view.showConsents()
        }
        
        viewCommands.afterApply(command)
    }

    /**
     * Holds the LiveData reference itself, so a replay hands the view the same observable object.
     */
    inner class ShowReceiptsCommand(val receipts: LiveData<List<Receipt>>) : ViewCommand<ReceiptView>("showReceipts", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReceiptView) {
            view.showReceipts(receipts)
        }
    }

    override fun showReceipts(receipts: LiveData<List<Receipt>>) {
        val command = ShowReceiptsCommand(receipts)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach { view ->
            view.showReceipts(receipts)
        }
        
        viewCommands.afterApply(command)
    }

    /**
     * The throwable is kept inside the command until it is replayed or dropped.
     */
    inner class ShowErrorCommand(val throwable: Throwable) : ViewCommand<ReceiptView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReceiptView) {
            view.showError(throwable)
        }
    }

    override fun showError(e: Throwable) {
        val command = ShowErrorCommand(e)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach { view ->
            view.showError(e)
        }
        
        viewCommands.afterApply(command)
    }

    /**
     * key is stored and replayed together with visible. The presenter's calls pass visible only.
     */
    inner class ShowProgressCommand(val visible: Boolean, val key: String?) : ViewCommand<ReceiptView>("showProgress", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReceiptView) {
            view.showProgress(visible, key)
        }
    }

    /**
     * Follows the same order as showSuccessDialog: queue the command, return if no view is
     * attached, deliver it, then call afterApply.
     */
    override fun showProgress(visible: Boolean, key: String?) {
        val command = ShowProgressCommand(visible, key)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach { view ->
            view.showProgress(visible, key)
        }
        
        viewCommands.afterApply(command)
    }

    /**
     * Carries the alert text unchanged for a later replay.
     */
    inner class ShowErrorAlertCommand(val message: String) : ViewCommand<ReceiptView>("showErrorAlert", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReceiptView) {
            view.showErrorAlert(message)
        }
    }

    override fun showErrorAlert(message: String) {
        val command = ShowErrorAlertCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach { view ->
            view.showErrorAlert(message)
        }
        
        viewCommands.afterApply(command)
    }

    /**
     * Like the other commands, this one runs once per delivery under OneExecutionStateStrategy.
     */
    inner class ShowMessageCommand(val message: String) : ViewCommand<ReceiptView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReceiptView) {
            view.showMessage(message)
        }
    }

    override fun showMessage(message: String) {
        val command = ShowMessageCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach { view ->
            view.showMessage(message)
        }
        
        viewCommands.afterApply(command)
    }
}
