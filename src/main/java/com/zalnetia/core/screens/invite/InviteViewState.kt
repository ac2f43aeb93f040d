/*
 * Sits between a presenter and any attached InviteView. Each call is wrapped in a command and
 * recorded in viewCommands. It is then forwarded to every attached view and marked applied. Every
 * command uses OneExecutionStateStrategy, so a call made while no view is attached stays queued
 * and reaches the next view that attaches. A command that has already reached a view is not
 * replayed.
 */
package com.zalnetia.core.screens.invite

import androidx.lifecycle.LiveData
import com.zalnetia.core.db.model.Coupon
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

open class `InviteView$$State` : MvpViewState<InviteView>(), InviteView {


    override fun showSectionData(section: LiveData<List<Coupon>>) {
        val command = ShowSectionDataCommand(section)
        // Recording the command before the view check lets a call made with no view attached be
        // delivered later. Moving this below the return would silently drop such calls.
        viewCommands.beforeApply(command)

        // Returning here skips afterApply, so the command stays pending instead of being treated
        // as delivered.
        if (hasNotView()) return

        for (view in views) {
            // Every attached view receives the same LiveData instance, not a copy of its current
            // list, so later changes to the data reach all of them.
            view.showSectionData(section)
        }

        // afterApply lets the one-execution strategy discard the command once views have received
        // it. A view that reattaches does not get the section pushed again.
        viewCommands.afterApply(command)
    }

    override fun showSms(template: String) {
        val command = ShowSmsCommand(template)
        viewCommands.beforeApply(command)

        // With no view attached, the SMS template waits in the queue. Once shown, it is not
        // repeated when a view reattaches.
        if (hasNotView()) return

        for (view in views) {
            view.showSms(template)
        }

        viewCommands.afterApply(command)
    }

    /**
     * goToRegistration and the methods below come from BaseView and follow the same sequence:
     * record the command, forward it to views, then release it.
     */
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

    override fun showProgress(visible: Boolean, key: String?) {
        // key is passed through unchanged, including null, both to live views and to the queued
        // command.
        val command = ShowProgressCommand(visible, key)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showProgress(visible, key)
        }

        viewCommands.afterApply(command)
    }

    override fun showError(throwable: Throwable) {
        // The command holds the Throwable itself until it is delivered, so a pending error keeps
        // that object reachable.
        val command = ShowErrorCommand(throwable)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showError(throwable)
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

    override fun showErrorAlert(message: String) {
        val command = ShowErrorAlertCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showErrorAlert(message)
        }

        viewCommands.afterApply(command)
    }


    /**
     * Each command stores its arguments, and apply repeats the matching view call with them. The
     * name string and strategy class tell viewCommands how to queue and release the command.
     */
    open inner class ShowSectionDataCommand(val section: LiveData<List<Coupon>>): ViewCommand<InviteView>("showSectionData", OneExecutionStateStrategy::class.java) {

        override fun apply(view: InviteView) {
            view.showSectionData(section)
        }
    }

    open inner class ShowSmsCommand(val template: String): ViewCommand<InviteView>("showSms", OneExecutionStateStrategy::class.java) {

        override fun apply(view: InviteView) {
            view.showSms(template)
        }
    }

    open inner class GoToRegistrationCommand: ViewCommand<InviteView>("goToRegistration", OneExecutionStateStrategy::class.java) {

        override fun apply(view: InviteView) {
            view.goToRegistration()
        }
    }

    open inner class ShowConsentsCommand: ViewCommand<InviteView>("showConsents", OneExecutionStateStrategy::class.java) {

        override fun apply(view: InviteView) {
            view.showConsents()
        }
    }

    open inner class ShowProgressCommand(val visible: Boolean, val key: String?) : ViewCommand<InviteView>("showProgress", OneExecutionStateStrategy::class.java) {

        override fun apply(view: InviteView) {
            view.showProgress(visible, key)
        }
    }

    open inner class ShowErrorCommand(val throwable: Throwable) : ViewCommand<InviteView>("showError", OneExecutionStateStrategy::class.java) {

        override fun apply(view: InviteView) {
            view.showError(throwable)
        }
    }

    open inner class ShowMessageCommand(val message: String) : ViewCommand<InviteView>("showMessage", OneExecutionStateStrategy::class.java) {

        override fun apply(view: InviteView) {
            view.showMessage(message)
        }
    }

    open inner class ShowErrorAlertCommand(val message: String) : ViewCommand<InviteView>("showErrorAlert", OneExecutionStateStrategy::class.java) {

        override fun apply(view: InviteView) {
            view.showErrorAlert(message)
        }
    }
}
