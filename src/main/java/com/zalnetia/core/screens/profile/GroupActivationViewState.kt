/*
 * Stands between a presenter and its group activation views: each view call becomes a Moxy command
 * that is stored and also forwarded to every attached view. Every method follows the same order.
 * It builds the command, hands it to viewCommands.beforeApply so the one-execution strategy can
 * queue it, returns early if no view is attached, calls each view directly, then calls afterApply
 * so the strategy drops it. A call made while no view is attached stays queued, and its command's
 * apply runs once on the next view that attaches.
 */
package com.zalnetia.core.screens.profile

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `GroupActivationView$$State` : MvpViewState<GroupActivationView>(), GroupActivationView {

    /**
     * Keeps the arguments of one showProgress call so the call can be run later through apply; the
     * name string lets the strategy tell the commands apart.
     */
    inner class ShowProgressCommand(
            val visible: Boolean,
            val key: String?
    ) : ViewCommand<GroupActivationView>("showProgress", OneExecutionStateStrategy::class.java) {

        override fun apply(view: GroupActivationView) {
            view.showProgress(visible, key)
        }
    }

    override fun showProgress(visible: Boolean, key: String?) {
        val command = ShowProgressCommand(visible, key)
        // Queuing comes before the view check, so a call made with no view attached is still
        // delivered later.
        viewCommands.beforeApply(command)
        // With no view attached the command stays queued, because afterApply is skipped.
        if (hasNotView()) return

        // Each attached view gets the call at once, so the queued command is not needed for them.
        views.forEach { it.showProgress(visible, key) }

        // Removes the now-delivered command from the queue, so a view attaching later does not
        // receive it again.
        viewCommands.afterApply(command)
    }

    inner class GoToRegistrationCommand :
            ViewCommand<GroupActivationView>("goToRegistration", OneExecutionStateStrategy::class.java) {

        override fun apply(view: GroupActivationView) {
            view.goToRegistration()
        }
    }

    override fun goToRegistration() {
        val command = GoToRegistrationCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach { it.goToRegistration() }

        viewCommands.afterApply(command)
    }

    inner class ShowConsentsCommand :
            ViewCommand<GroupActivationView>("showConsents", OneExecutionStateStrategy::class.java) {

        override fun apply(view: GroupActivationView) {
            view.showConsents()
        }
    }

    override fun showConsents() {
        val command = ShowConsentsCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach { it.showConsents() }

        viewCommands.afterApply(command)
    }

    inner class ShowErrorCommand(
            val throwable: Throwable
    ) : ViewCommand<GroupActivationView>("showError", OneExecutionStateStrategy::class.java) {

        override fun apply(view: GroupActivationView) {
            view.showError(throwable)
        }
    }

    /**
     * The command keeps a reference to the throwable until a view receives it.
     */
    override fun showError(throwable: Throwable) {
        val command = ShowErrorCommand(throwable)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach { it.showError(throwable) }

        viewCommands.afterApply(command)
    }

    inner class ShowErrorAlertCommand(
            val message: String
    ) : ViewCommand<GroupActivationView>("showErrorAlert", OneExecutionStateStrategy::class.java) {

        override fun apply(view: GroupActivationView) {
            view.showErrorAlert(message)
        }
    }

    override fun showErrorAlert(message: String) {
        val command = ShowErrorAlertCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach { it.showErrorAlert(message) }

        viewCommands.afterApply(command)
    }

    inner class ShowMessageCommand(
            val message: String
    ) : ViewCommand<GroupActivationView>("showMessage", OneExecutionStateStrategy::class.java) {

        override fun apply(view: GroupActivationView) {
            view.showMessage(message)
        }
    }

    override fun showMessage(message: String) {
        val command = ShowMessageCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach { it.showMessage(message) }

        viewCommands.afterApply(command)
    }

    inner class GroupActivatedCommand :
            ViewCommand<GroupActivationView>("groupActivated", OneExecutionStateStrategy::class.java) {

        override fun apply(view: GroupActivationView) {
            view.groupActivated()
        }
    }

    /**
     * groupActivated is the only method that GroupActivationView declares itself; all the other
     * overrides here implement members it takes from BaseView.
     */
    override fun groupActivated() {
        val command = GroupActivatedCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach { it.groupActivated() }

        viewCommands.afterApply(command)
    }
}
