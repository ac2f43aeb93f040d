/*
 * Moxy view state for MasterConsentsFragmentView, handed out by
 * MasterConsentsPresenter$$ViewStateProvider. Every method builds a command holding its arguments,
 * queues it through viewCommands, and calls the same method on each attached view. The command
 * leaves the queue only after such a direct delivery. Because every command uses the one-execution
 * strategy, calls made while detached run once on the next attach.
 */
package com.zalnetia.core.screens.consents

import com.zalnetia.api.models.response.InitializeAppResponse
import com.zalnetia.core.db.model.User

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `MasterConsentsFragmentView$$State` : MvpViewState<MasterConsentsFragmentView>(), MasterConsentsFragmentView {
    /**
     * When views are attached, the loop reaches each of them in turn. The command is then removed,
     * so no future attach repeats the navigation.
     */
    override fun goToRegistration() {
        val goToRegistrationCommand = GoToRegistrationCommand()
        viewCommands.beforeApply(goToRegistrationCommand)

        // The early return leaves the queued command for replay, and no view method is called.
        if (hasNotView()) return

        for (view in views) {
            view.goToRegistration()
        }

        viewCommands.afterApply(goToRegistrationCommand)
    }

    /**
     * This is BaseView's no-argument showConsents, backed by ShowConsentsCommand. The two-argument
     * overload below uses ShowConsents1Command.
     */
    override fun showConsents() {
        val showConsentsCommand = ShowConsentsCommand()
        viewCommands.beforeApply(showConsentsCommand)

        if (hasNotView()) return

        for (view in views) {
            view.showConsents()
        }

        viewCommands.afterApply(showConsentsCommand)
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

    /**
     * key is passed through unchanged, including null, so a replay reproduces the exact call.
     */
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

    /**
     * The command holds both arguments until it runs, so a replay after reattach shows this user
     * and response rather than anything fetched later.
     */
    override fun showConsents(user: User, initResponse: InitializeAppResponse) {
        val showConsents1Command = ShowConsents1Command(user, initResponse)
        viewCommands.beforeApply(showConsents1Command)

        if (hasNotView()) return

        for (view in views) {
            view.showConsents(user, initResponse)
        }

        // Reached only when at least one view received the call directly.
        viewCommands.afterApply(showConsents1Command)
    }


    /**
     * Every command here has the same apply shape; replay calls it with the view being restored.
     */
    inner class GoToRegistrationCommand : ViewCommand<MasterConsentsFragmentView>("goToRegistration", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MasterConsentsFragmentView?) {
            view?.goToRegistration()
        }
    }

    /**
     * Carries no arguments, so a replay just repeats the parameterless call.
     */
    inner class ShowConsentsCommand : ViewCommand<MasterConsentsFragmentView>("showConsents", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MasterConsentsFragmentView?) {
            view?.showConsents()
        }
    }

    inner class ShowErrorAlertCommand(val message: String) : ViewCommand<MasterConsentsFragmentView>("showErrorAlert", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MasterConsentsFragmentView?) {
            view?.showErrorAlert(message)
        }
    }

    inner class ShowMessageCommand(val message: String) : ViewCommand<MasterConsentsFragmentView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MasterConsentsFragmentView?) {
            view?.showMessage(message)
        }
    }

    inner class ShowProgressCommand(val visible: Boolean, val key: String?) : ViewCommand<MasterConsentsFragmentView>("showProgress", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MasterConsentsFragmentView?) {
            view?.showProgress(visible, key)
        }
    }

    /**
     * The throwable is kept by reference until the command runs or is dropped.
     */
    inner class ShowErrorCommand(val throwable: Throwable) : ViewCommand<MasterConsentsFragmentView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MasterConsentsFragmentView?) {
            view?.showError(throwable)
        }
    }

    /**
     * Shares the "showConsents" tag with the no-argument ShowConsentsCommand; the one-execution
     * strategy does not look at tags.
     */
    inner class ShowConsents1Command(val user: User, val initResponse: InitializeAppResponse) : ViewCommand<MasterConsentsFragmentView>("showConsents", OneExecutionStateStrategy::class.java) {
        /**
         * The safe call ignores a null view rather than failing the replay.
         */
        override fun apply(view: MasterConsentsFragmentView?) {
            view?.showConsents(user, initResponse)
        }
    }

}
