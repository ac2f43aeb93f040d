/*
 * Moxy view state for CouponView that records each BaseView call as a command and forwards it to
 * the attached views. Every command here uses OneExecutionStateStrategy. A call made while no view
 * is attached waits in the queue and runs once on the next attach, and nothing is replayed after
 * that. Each method follows the same sequence: beforeApply, then the view check, then dispatch,
 * then afterApply.
 */
package com.zalnetia.core.screens.main.coupons

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `CouponView$$State` : MvpViewState<CouponView>(), CouponView {

    open inner class GoToRegistrationCommand : ViewCommand<CouponView>("goToRegistration", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CouponView) {
            view.goToRegistration()
        }
    }

    open inner class ShowMessageCommand(val message: String) : ViewCommand<CouponView>("showMessage", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CouponView) {
            view.showMessage(message)
        }
    }

    open inner class ShowErrorAlertCommand(val message: String) : ViewCommand<CouponView>("showErrorAlert", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CouponView) {
            view.showErrorAlert(message)
        }
    }

    /**
     * Progress is one-shot here, unlike in MainView's state. A view that reattaches after
     * showProgress(true, key) has run does not get the progress state back.
     */
    open inner class ShowProgressCommand(val visible: Boolean, val key: String?) : ViewCommand<CouponView>("showProgress", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CouponView) {
            view.showProgress(visible, key)
        }
    }

    /**
     * Keeps the Throwable instance so a pending error reaches the view that attaches next.
     */
    open inner class ShowErrorCommand(val throwable: Throwable) : ViewCommand<CouponView>("showError", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CouponView) {
            view.showError(throwable)
        }
    }

    open inner class ShowConsentsCommand : ViewCommand<CouponView>("showConsents", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CouponView) {
            view.showConsents()
        }
    }

    /**
     * The command is queued first, and the method returns early when no view is attached. The
     * command then stays pending and runs when a view attaches, and afterApply removes it once it
     * has been delivered.
     */
    override fun goToRegistration() {
        val command = GoToRegistrationCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        // Each attached view is called directly, and the queued command serves only for delivery
        // to a view that is not yet attached.
        for (view in views) {
            view.goToRegistration()
        }

        // With OneExecutionStateStrategy this removes the just-delivered command, so it is not run
        // again on reattach.
        viewCommands.afterApply(command)
    }

    override fun showMessage(message: String) {
        val command = ShowMessageCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showMessage(message)
        }

        viewCommands.afterApply(command)
    }

    override fun showErrorAlert(message: String) {
        val command = ShowErrorAlertCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showErrorAlert(message)
        }

        viewCommands.afterApply(command)
    }

    override fun showProgress(visible: Boolean, key: String?) {
        val command = ShowProgressCommand(visible, key)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showProgress(visible, key)
        }

        viewCommands.afterApply(command)
    }

    override fun showError(e: Throwable) {
        val command = ShowErrorCommand(e)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showError(e)
        }

        viewCommands.afterApply(command)
    }

    override fun showConsents() {
        val command = ShowConsentsCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showConsents()
        }

        viewCommands.afterApply(command)
    }

}
