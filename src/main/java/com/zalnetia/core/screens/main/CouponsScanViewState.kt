/*
 * Implements CouponsScanView as a Moxy view state that sits between a presenter and any attached
 * views. Each view method builds a matching command object, registers it with viewCommands,
 * forwards the call to every attached view, and then reports the command as applied. Every command
 * uses OneExecutionStateStrategy. A command issued while no view is attached stays queued and is
 * later replayed through its apply method, and a command delivered to a live view is dropped
 * afterwards. The first six commands cover methods inherited through BaseView, and the rest mirror
 * CouponsScanView's own methods.
 */
package com.zalnetia.core.screens.main

import androidx.lifecycle.LiveData
import com.zalnetia.api.models.response.UpsellingOptionsResponse
import com.zalnetia.core.db.model.Coupon
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

/**
 * The views and the command queue come from MvpViewState, and the presenter calls these overrides
 * as if they were the screen itself.
 */
class `CouponsScanView$$State`: MvpViewState<CouponsScanView>(), CouponsScanView {

    /**
     * Each inner command captures the call's arguments and the method name. Its apply runs only
     * when the queue replays the command to a view, never on the direct path in the matching
     * override.
     */
    inner class GoToRegistrationCommand: ViewCommand<CouponsScanView>("goToRegistration", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CouponsScanView) {
            view.goToRegistration()
        }
    }

    /**
     * The order matters here. beforeApply queues the command before the view check, so the early
     * return with no view leaves it queued for replay. afterApply is reached only after
     * forwarding, and it lets the one-execution strategy drop the command.
     */
    override fun goToRegistration() {
        val command = GoToRegistrationCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        // Calls go straight to each attached view, not through command.apply, so with two views
        // attached each one receives the call exactly once.
        views.forEach {
            it.goToRegistration()
        }
        viewCommands.afterApply(command)
    }
    inner class ShowConsentsCommand: ViewCommand<CouponsScanView>("showConsents", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CouponsScanView) {
            view.showConsents()
        }
    }

    override fun showConsents() {
        val command = ShowConsentsCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach {
            it.showConsents()
        }
        viewCommands.afterApply(command)
    }

    /**
     * Arguments are stored as JvmField properties, so a queued command keeps the exact values
     * passed in, here the alert message.
     */
    inner class ShowErrorAlertCommand(@JvmField val message: String): ViewCommand<CouponsScanView>("showErrorAlert", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CouponsScanView) {
            view.showErrorAlert(message)
        }
    }

    /**
     * This uses the same queue-then-forward sequence as goToRegistration, and every override below
     * follows it with its own command type.
     */
    override fun showErrorAlert(message: String) {
        val command = ShowErrorAlertCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach {
            it.showErrorAlert(message)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowErrorCommand(@JvmField val throwable: Throwable): ViewCommand<CouponsScanView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CouponsScanView) {
            view.showError(throwable)
        }
    }

    override fun showError(throwable: Throwable) {
        val command = ShowErrorCommand(throwable)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach {
            it.showError(throwable)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowMessageCommand(@JvmField val message: String): ViewCommand<CouponsScanView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CouponsScanView) {
            view.showMessage(message)
        }
    }

    override fun showMessage(message: String) {
        val command = ShowMessageCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach {
            it.showMessage(message)
        }
        viewCommands.afterApply(command)
    }

    /**
     * A null key is stored as null and passed through unchanged on replay.
     */
    inner class ShowProgressCommand(@JvmField val visible: Boolean, @JvmField val key: String?): ViewCommand<CouponsScanView>("showProgress", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CouponsScanView) {
            view.showProgress(visible, key)
        }
    }

    /**
     * Each call queues a separate command. If a show and then a hide are issued with no view
     * attached, both are replayed in that order when a view attaches.
     */
    override fun showProgress(visible: Boolean, key: String?) {
        val command = ShowProgressCommand(visible, key)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach {
            it.showProgress(visible, key)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowCouldNotShareAlertCommand(@JvmField val template: String?): ViewCommand<CouponsScanView>("showCouldNotShareAlert", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CouponsScanView) {
            view.showCouldNotShareAlert(template)
        }
    }

    /**
     * A null template is forwarded as is, both directly and on replay.
     */
    override fun showCouldNotShareAlert(template: String?) {
        val command = ShowCouldNotShareAlertCommand(template)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach {
            it.showCouldNotShareAlert(template)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowShareAlertCommand(@JvmField val template: String?): ViewCommand<CouponsScanView>("showShareAlert", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CouponsScanView) {
            view.showShareAlert(template)
        }
    }

    override fun showShareAlert(template: String?) {
        val command = ShowShareAlertCommand(template)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach {
            it.showShareAlert(template)
        }
        viewCommands.afterApply(command)
    }

    /**
     * The command holds the Coupon object passed in, so a replay shows the alert for that same
     * coupon.
     */
    inner class ShowAlreadySharedAlertCommand(@JvmField val coupon: Coupon): ViewCommand<CouponsScanView>("showAlreadySharedAlert", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CouponsScanView) {
            view.showAlreadySharedAlert(coupon)
        }
    }

    override fun showAlreadySharedAlert(coupon: Coupon) {
        val command = ShowAlreadySharedAlertCommand(coupon)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach {
            it.showAlreadySharedAlert(coupon)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowSharePanelCommand(@JvmField val coupon: Coupon): ViewCommand<CouponsScanView>("showSharePanel", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CouponsScanView) {
            view.showSharePanel(coupon)
        }
    }

    override fun showSharePanel(coupon: Coupon) {
        val command = ShowSharePanelCommand(coupon)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach {
            it.showSharePanel(coupon)
        }
        viewCommands.afterApply(command)
    }

    /**
     * storeId is stored alongside the options list, so a replayed command opens the sheet for the
     * same store and options that were passed.
     */
    inner class ShowBottomUpgradeViewCommand(@JvmField val options: List<UpsellingOptionsResponse>, @JvmField val storeId: Long): ViewCommand<CouponsScanView>("showBottomUpgradeView", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CouponsScanView) {
            view.showBottomUpgradeView(options,storeId)
        }
    }

    override fun showBottomUpgradeView(options: List<UpsellingOptionsResponse>, storeId: Long) {
        val command = ShowBottomUpgradeViewCommand(options,storeId)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach {
            it.showBottomUpgradeView(options, storeId)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowNoUpsellingErrorCommand: ViewCommand<CouponsScanView>("showNoUpsellingError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CouponsScanView) {
            view.showNoUpsellingError()
        }
    }

    /**
     * This is overridden even though the interface supplies an empty default, so presenter calls
     * still pass through the queue and reach the views.
     */
    override fun showNoUpsellingError() {
        val command = ShowNoUpsellingErrorCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach {
            it.showNoUpsellingError()
        }
        viewCommands.afterApply(command)
    }

    inner class ShowErrorDialogCommand(@JvmField val message: String?, @JvmField val limit: Boolean): ViewCommand<CouponsScanView>("showErrorDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CouponsScanView) {
            view.showErrorDialog(message, limit)
        }
    }

    /**
     * The override declares no default for limit. Callers going through CouponsScanView still get
     * false from the interface declaration.
     */
    override fun showErrorDialog(message: String?, limit: Boolean) {
        val command = ShowErrorDialogCommand(message, limit)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach {
            it.showErrorDialog(message,limit)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowSuccessDialogCommand(@JvmField val storeName: String, @JvmField val beverageName: String, @JvmField val date: String): ViewCommand<CouponsScanView>("showSuccessDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CouponsScanView) {
            view.showSuccessDialog(storeName, beverageName, date)
        }
    }

    /**
     * The three strings are stored positionally and replayed in the same order, so swapping
     * arguments at the call site is not caught here.
     */
    override fun showSuccessDialog(storeName: String, beverageName: String, date: String) {
        val command = ShowSuccessDialogCommand(storeName, beverageName, date)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach {
            it.showSuccessDialog(storeName, beverageName, date)
        }
        viewCommands.afterApply(command)
    }

    /**
     * The command stores the LiveData object itself, not its current value. A replayed command
     * therefore hands the view the same source, holding whatever it contains at that moment.
     */
    inner class ShowSectionNameCommand(@JvmField val sectionName: LiveData<String>): ViewCommand<CouponsScanView>("showSectionName", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CouponsScanView) {
            view.showSectionName(sectionName)
        }
    }

    override fun showSectionName(sectionName: LiveData<String>) {
        val command = ShowSectionNameCommand(sectionName)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach {
            it.showSectionName(sectionName)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowSectionDataCommand(@JvmField val section: LiveData<List<Coupon>>): ViewCommand<CouponsScanView>("showSectionData", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CouponsScanView) {
            view.showSectionData(section)
        }
    }

    /**
     * As with showSectionName, the coupon list's LiveData is forwarded as an object, and the
     * command neither reads nor observes it.
     */
    override fun showSectionData(section: LiveData<List<Coupon>>) {
        val command = ShowSectionDataCommand(section)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach {
            it.showSectionData(section)
        }
        viewCommands.afterApply(command)
    }
}
