/*
 * Queues and forwards EnterPinFragmentView calls for EnterPinPresenter. Each override builds a
 * command holding its arguments, hands it to viewCommands, calls the same method on every attached
 * view and then marks it done. The navigation calls goToHomeScreen and showConsentsScreen use the
 * same once-only strategy as the messages. A result that arrives while the fragment is detached
 * still reaches it on return, but only once.
 */
package com.zalnetia.core.screens.pin

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `EnterPinFragmentView$$State` : MvpViewState<EnterPinFragmentView>(), EnterPinFragmentView {
    /**
     * Called from the success branch of EnterPinPresenter.sendUserPin, whose result is observed on
     * the Android main thread, so the views are walked on that thread.
     */
    override fun goToHomeScreen() {
        val command = GoToHomeScreenCommand()
        viewCommands.beforeApply(command)

        // If the fragment is detached, the method stops after queuing; the queued
        // GoToHomeScreenCommand is applied on the next attach.
        if (hasNotView()) return

        for (view in views) {
            view.goToHomeScreen()
        }

        // Clearing the command after delivery keeps a recreated fragment from navigating home a
        // second time.
        viewCommands.afterApply(command)
    }

    override fun goToRegistration() {
        val command = GoToRegistrationCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.goToRegistration()
        }

        viewCommands.afterApply(command)
    }

    override fun showConsents() {
        val command = ShowConsentsCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showConsents()
        }

        viewCommands.afterApply(command)
    }

    /**
     * Reached when registration fails with ApiException status code "48"; it follows the same
     * queue, forward and release order as the other overrides.
     */
    override fun showConsentsScreen() {
        val command = ShowConsentsScreenCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showConsentsScreen()
        }

        viewCommands.afterApply(command)
    }

    override fun showError(throwable: Throwable) {
        val command = ShowErrorCommand(throwable)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showError(throwable)
        }

        viewCommands.afterApply(command)
    }

    override fun showErrorAlert(message: String) {
        val command = ShowErrorAlertCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showErrorAlert(message)
        }

        viewCommands.afterApply(command)
    }

    override fun showMessage(message: String) {
        val command = ShowMessageCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showMessage(message)
        }

        viewCommands.afterApply(command)
    }

    override fun showProgress(visible: Boolean, key: String?) {
        val command = ShowProgressCommand(visible, key)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showProgress(visible, key)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Each command class stores only the call's arguments; apply calls the same view method again
     * when a queued command is replayed to a newly attached fragment.
     */
    inner class GoToRegistrationCommand :
        ViewCommand<EnterPinFragmentView>("goToRegistration", OneExecutionStateStrategy::class.java) {
        override fun apply(view: EnterPinFragmentView) {
            view.goToRegistration()
        }
    }

    inner class ShowConsentsCommand :
        ViewCommand<EnterPinFragmentView>("showConsents", OneExecutionStateStrategy::class.java) {
        override fun apply(view: EnterPinFragmentView) {
            view.showConsents()
        }
    }

    inner class ShowErrorAlertCommand constructor(val message: String) :
        ViewCommand<EnterPinFragmentView>("showErrorAlert", OneExecutionStateStrategy::class.java) {
        override fun apply(view: EnterPinFragmentView) {
            view.showErrorAlert(message)
        }
    }

    inner class ShowErrorCommand constructor(val throwable: Throwable) :
        ViewCommand<EnterPinFragmentView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: EnterPinFragmentView) {
            view.showError(throwable)
        }
    }

    inner class ShowMessageCommand constructor(val message: String) :
        ViewCommand<EnterPinFragmentView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: EnterPinFragmentView) {
            view.showMessage(message)
        }
    }

    inner class ShowProgressCommand constructor(val visible: Boolean, val key: String?) :
        ViewCommand<EnterPinFragmentView>("showProgress", OneExecutionStateStrategy::class.java) {
        override fun apply(view: EnterPinFragmentView) {
            view.showProgress(visible, key)
        }
    }

    /**
     * GoToHomeScreenCommand and ShowConsentsScreenCommand are the two commands specific to this
     * screen; both take no arguments, so replaying one just repeats the navigation call.
     */
    inner class GoToHomeScreenCommand :
        ViewCommand<EnterPinFragmentView>("goToHomeScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: EnterPinFragmentView) {
            view.goToHomeScreen()
        }
    }

    inner class ShowConsentsScreenCommand :
        ViewCommand<EnterPinFragmentView>("showConsentsScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: EnterPinFragmentView) {
            view.showConsentsScreen()
        }
    }
}
