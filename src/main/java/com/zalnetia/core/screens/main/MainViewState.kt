/*
 * Moxy view state for MainView. Each method wraps its arguments in a ViewCommand, records it in
 * the command queue, then forwards the call to every attached view. The strategy class passed to
 * each command decides what the queue keeps. AddToEndSingleStrategy commands keep only the newest
 * call of that command and replay it when a view attaches. OneExecutionStateStrategy commands run
 * once. Every method follows the same sequence: beforeApply, then the view check, then dispatch,
 * then afterApply.
 */
package com.zalnetia.core.screens.main

import androidx.lifecycle.LiveData
import com.zalnetia.core.db.model.Section
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `MainView$$State` : MvpViewState<MainView>(), MainView {

    /**
     * Keeps userId so the newest call can be applied again to a view that attaches later.
     */
    open inner class ShowUserIdCommand(val userId: String) : ViewCommand<MainView>("showUserId", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MainView) {
            view.showUserId(userId)
        }
    }

    /**
     * Holds the LiveData reference itself, not a snapshot of its list, so a reattached view gets
     * the same source to observe again.
     */
    open inner class ShowSectionNameCommand(val sectionName: LiveData<List<Section>>) : ViewCommand<MainView>("showSectionName", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MainView) {
            view.showSectionName(sectionName)
        }
    }

    open inner class GoToRegistrationCommand : ViewCommand<MainView>("goToRegistration", OneExecutionStateStrategy::class.java) {

        override fun apply(view: MainView) {
            view.goToRegistration()
        }
    }

    open inner class ShowMessageCommand(val message: String) : ViewCommand<MainView>("showMessage", OneExecutionStateStrategy::class.java) {

        override fun apply(view: MainView) {
            view.showMessage(message)
        }
    }

    open inner class ShowErrorAlertCommand(val message: String) : ViewCommand<MainView>("showErrorAlert", OneExecutionStateStrategy::class.java) {

        override fun apply(view: MainView) {
            view.showErrorAlert(message)
        }
    }

    /**
     * Here progress uses AddToEndSingleStrategy, so a reattached view receives only the last
     * visible/key pair. For example, showProgress(true, "a") followed by showProgress(false, "a")
     * replays just the false call.
     */
    open inner class ShowProgressCommand(val visible: Boolean, val key: String?) : ViewCommand<MainView>("showProgress", AddToEndSingleStrategy::class.java) {

        override fun apply(view: MainView) {
            view.showProgress(visible, key)
        }
    }

    /**
     * Keeps the Throwable instance so a pending error can still be delivered to a view that
     * attaches after the failure.
     */
    open inner class ShowErrorCommand(val throwable: Throwable) : ViewCommand<MainView>("showError", OneExecutionStateStrategy::class.java) {

        override fun apply(view: MainView) {
            view.showError(throwable)
        }
    }

    open inner class ShowConsentsCommand : ViewCommand<MainView>("showConsents", OneExecutionStateStrategy::class.java) {

        override fun apply(view: MainView) {
            view.showConsents()
        }
    }

    /**
     * The command is recorded before the view check so a view that attaches later can still
     * receive it. Returning early skips afterApply, which leaves the command queued.
     */
    override fun showUserId(userId: String) {
        val command = ShowUserIdCommand(userId)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        // views may hold several attached views. Each one is called directly here, and the
        // command's apply is used only for replay.
        for (view in views) {
            view.showUserId(userId)
        }

        // afterApply lets the strategy drop commands that must not repeat. Under
        // AddToEndSingleStrategy the command stays in the queue for reattaching views.
        viewCommands.afterApply(command)
    }

    override fun showSectionName(data: LiveData<List<Section>>) {
        val command = ShowSectionNameCommand(data)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showSectionName(data)
        }

        viewCommands.afterApply(command)
    }

    override fun goToRegistration() {
        // Under OneExecutionStateStrategy this navigation runs once and is not replayed when a view
        // reattaches.
        val command = GoToRegistrationCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.goToRegistration()
        }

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
