/*
 * Keeps ShopOfferView calls as command objects so a presenter can issue them whether or not a view
 * is attached. Each override wraps its arguments in an inner command, passes it to
 * viewCommands.beforeApply, then either stops when no view is attached or calls every attached
 * view and passes the command to afterApply. Under OneExecutionStateStrategy, beforeApply queues
 * the command and afterApply removes it. A call made with no view attached is therefore replayed
 * once when a view attaches, and a delivered call is not replayed.
 */
package com.ralvelio.shop.presenter

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `ShopOfferView$$State` : MvpViewState<ShopOfferView>(), ShopOfferView {

    override fun goToRegistration() {
        val command = GoToRegistrationCommand()
        // beforeApply runs before the view check because it is what queues the command when no
        // view is attached.
        viewCommands.beforeApply(command)

        // Returning here skips afterApply, so the queued command waits for the next attached view.
        if (hasNotView()) return

        views.forEach { it.goToRegistration() }
        // afterApply drops the command after delivery, so a view attached later does not receive
        // it a second time.
        viewCommands.afterApply(command)
    }

    /**
     * apply repeats the call on a single view when a queued command is replayed to a newly
     * attached view.
     */
    inner class GoToRegistrationCommand :
        ViewCommand<ShopOfferView>("goToRegistration", OneExecutionStateStrategy::class.java) {

        override fun apply(view: ShopOfferView) {
            view.goToRegistration()
        }
    }


    override fun showConsents() {
        val command = ShowConsentsCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showConsents() }
        viewCommands.afterApply(command)
    }

    inner class ShowConsentsCommand :
        ViewCommand<ShopOfferView>("showConsents", OneExecutionStateStrategy::class.java) {

        override fun apply(view: ShopOfferView) {
            view.showConsents()
        }
    }


    override fun showError(e: Throwable) {
        val command = ShowErrorCommand(e)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showError(e) }
        viewCommands.afterApply(command)
    }

    inner class ShowErrorCommand(val e: Throwable) :
        ViewCommand<ShopOfferView>("showError", OneExecutionStateStrategy::class.java) {

        override fun apply(view: ShopOfferView) {
            view.showError(e)
        }
    }

    override fun showErrorAlert(message: String) {
        val command = ShowErrorAlertCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showErrorAlert(message) }
        viewCommands.afterApply(command)
    }

    inner class ShowErrorAlertCommand(val message: String) :
        ViewCommand<ShopOfferView>("showErrorAlert", OneExecutionStateStrategy::class.java) {

        override fun apply(view: ShopOfferView) {
            view.showErrorAlert(message)
        }
    }

    override fun showMessage(message: String) {
        val command = ShowMessageCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showMessage(message) }
        viewCommands.afterApply(command)
    }

    inner class ShowMessageCommand(val message: String) :
        ViewCommand<ShopOfferView>("showMessage", OneExecutionStateStrategy::class.java) {

        override fun apply(view: ShopOfferView) {
            view.showMessage(message)
        }
    }

    override fun showProgress(show: Boolean, message: String?) {
        val command = ShowProgressCommand(show, message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showProgress(show, message) }
        viewCommands.afterApply(command)
    }

    inner class ShowProgressCommand(val show: Boolean, val message: String?) :
        ViewCommand<ShopOfferView>("showProgress", OneExecutionStateStrategy::class.java) {

        override fun apply(view: ShopOfferView) {
            view.showProgress(show, message)
        }
    }
}
