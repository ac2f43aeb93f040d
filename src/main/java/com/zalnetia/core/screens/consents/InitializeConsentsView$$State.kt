/*
 * Moxy view state for InitializeConsentsView. Each view method records a command object in
 * viewCommands, forwards the call to every attached view, and, if any views were attached, drops
 * the command again. Every command uses the one-execution strategy, so a call made while no view
 * is attached waits in the queue and is replayed once when a view attaches, rather than being lost
 * or repeated. The nested command classes hold each call's arguments so that a replay can
 * reproduce the call.
 */
package com.zalnetia.core.screens.consents

import com.zalnetia.core.db.model.Consent

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `InitializeConsentsView$$State` : MvpViewState<InitializeConsentsView>(), InitializeConsentsView {
    /**
     * Every override below follows this pattern: queue first, return early when there is no view
     * so the command stays pending, otherwise deliver it and remove it.
     */
    override fun goToRegistration() {
        val goToRegistrationCommand = GoToRegistrationCommand()
        // This must come before the hasNotView check; otherwise a navigation issued while the
        // screen is detached would never reach it.
        viewCommands.beforeApply(goToRegistrationCommand)

        // hasNotView is true when the views set is empty, and returning here skips afterApply.
        if (hasNotView()) return

        for (view in views) {
            view.goToRegistration()
        }

        // Removes the command after direct delivery, so a later reattach does not navigate to
        // registration a second time.
        viewCommands.afterApply(goToRegistrationCommand)
    }

    /**
     * This is the no-argument showConsents inherited from BaseView. A separate command class keeps
     * it apart from the list overload below.
     */
    override fun showConsents() {
        val showConsents1Command = ShowConsents1Command()
        viewCommands.beforeApply(showConsents1Command)

        if (hasNotView()) return

        for (view in views) {
            view.showConsents()
        }

        viewCommands.afterApply(showConsents1Command)
    }

    override fun showErrorAlert(message: String) {
        val showErrorAlertCommand = ShowErrorAlertCommand(message)
        viewCommands.beforeApply(showErrorAlertCommand)
        if (hasNotView()) return
        for (view in views) {
            view.showErrorAlert(message)
        }
        viewCommands.afterApply(showErrorAlertCommand)
    }

    override fun showMessage(message: String) {
        val showMessageCommand = ShowMessageCommand(message)
        viewCommands.beforeApply(showMessageCommand)
        if (hasNotView()) return
        for (view in views) {
            view.showMessage(message)
        }
        viewCommands.afterApply(showMessageCommand)
    }

    override fun showProgress(visible: Boolean, key: String?) {
        val showProgressCommand = ShowProgressCommand(visible, key)
        viewCommands.beforeApply(showProgressCommand)
        if (hasNotView()) return
        for (view in views) {
            view.showProgress(visible, key)
        }
        viewCommands.afterApply(showProgressCommand)
    }

    override fun showError(throwable: Throwable) {
        val showErrorCommand = ShowErrorCommand(throwable)
        viewCommands.beforeApply(showErrorCommand)
        if (hasNotView()) return
        for (view in views) {
            view.showError(throwable)
        }
        viewCommands.afterApply(showErrorCommand)
    }

    override fun goToMain() {
        val goToMainCommand = GoToMainCommand()
        viewCommands.beforeApply(goToMainCommand)

        if (hasNotView()) return

        for (view in views) {
            view.goToMain()
        }

        viewCommands.afterApply(goToMainCommand)
    }

    /**
     * The consents list is captured in the command, so a replay after reattach shows the same list
     * the presenter loaded.
     */
    override fun showConsents(consents: List<Consent>) {
        val showConsentsCommand = ShowConsentsCommand(consents)
        viewCommands.beforeApply(showConsentsCommand)

        if (hasNotView()) return

        for (view in views) {
            view.showConsents(consents)
        }

        viewCommands.afterApply(showConsentsCommand)
    }


    /**
     * Replay calls apply; the safe call turns a null view into a no-op.
     */
    inner class GoToRegistrationCommand : ViewCommand<InitializeConsentsView>("goToRegistration", OneExecutionStateStrategy::class.java) {
        override fun apply(view: InitializeConsentsView?) {
            view?.goToRegistration()
        }
    }

    /**
     * Its tag matches ShowConsentsCommand's, but the one-execution strategy adds and removes
     * command instances without reading tags, so the matching tag has no effect here.
     */
    inner class ShowConsents1Command : ViewCommand<InitializeConsentsView>("showConsents", OneExecutionStateStrategy::class.java) {
        override fun apply(view: InitializeConsentsView?) {
            view?.showConsents()
        }
    }

    inner class ShowErrorAlertCommand(val message: String) : ViewCommand<InitializeConsentsView>("showErrorAlert", OneExecutionStateStrategy::class.java) {
        override fun apply(view: InitializeConsentsView?) {
            view?.showErrorAlert(message)
        }
    }

    inner class ShowMessageCommand(val message: String) : ViewCommand<InitializeConsentsView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: InitializeConsentsView?) {
            view?.showMessage(message)
        }
    }

    inner class ShowProgressCommand(val visible: Boolean, val key: String?) : ViewCommand<InitializeConsentsView>("showProgress", OneExecutionStateStrategy::class.java) {
        override fun apply(view: InitializeConsentsView?) {
            view?.showProgress(visible, key)
        }
    }

    inner class ShowErrorCommand(val throwable: Throwable) : ViewCommand<InitializeConsentsView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: InitializeConsentsView?) {
            view?.showError(throwable)
        }
    }

    inner class GoToMainCommand : ViewCommand<InitializeConsentsView>("goToMain", OneExecutionStateStrategy::class.java) {
        override fun apply(view: InitializeConsentsView?) {
            view?.goToMain()
        }
    }

    inner class ShowConsentsCommand(val consents: List<Consent>) : ViewCommand<InitializeConsentsView>("showConsents", OneExecutionStateStrategy::class.java) {
        override fun apply(view: InitializeConsentsView?) {
            view?.showConsents(consents)
        }
    }

}
