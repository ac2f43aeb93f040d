/*
 * Stands in front of every attached ProfileView, recording each view call as a Moxy ViewCommand
 * before forwarding it. Each override builds its command and hands it to viewCommands.beforeApply
 * so the strategy places it in the queue. It returns early when no view is attached; otherwise it
 * calls the same method on every view in views, then calls afterApply so the strategy can drop or
 * keep the command. Commands still queued are applied to views that attach later, so the strategy
 * named in each command decides what a returning view sees.
 */
package com.zalnetia.core.screens.profile

import com.zalnetia.core.db.model.Consent
import com.zalnetia.core.db.model.Group
import com.zalnetia.core.db.model.User
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `ProfileView$$State` : MvpViewState<ProfileView>(), ProfileView {
    override fun showConsents() {
        val command = ShowConsentsCommand()
        // The command is queued before the view check, so a call made while no view is attached is
        // not lost; it waits in viewCommands until a view attaches.
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showConsents()
        }
        // The early return above skips this, so an unapplied command stays queued; for a
        // OneExecutionStateStrategy command, this is where it is removed once every attached view
        // has run it.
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

    override fun showProgress(show: Boolean, key: String?) {
        val command = ShowProgressCommand(show, key)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showProgress(show, key)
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

    override fun goToRegistration(){
        val command = GoToRegistrationCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.goToRegistration()
        }
        viewCommands.afterApply(command)
    }

    /**
     * marketingWithFriends is stored in the command's enabled field; the names differ but the
     * value is passed through unchanged.
     */
    override fun groupUpdated(marketingWithFriends: Boolean) {
        val command = GroupUpdatedCommand(marketingWithFriends)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.groupUpdated(marketingWithFriends)
        }
        viewCommands.afterApply(command)
    }

    /**
     * consents may be null; the null is queued and forwarded as is, and it replaces any earlier
     * initConsents command in the queue.
     */
    override fun initConsents(consents: List<Consent>?) {
        val command = InitConsentsCommand(consents)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.initConsents(consents)
        }
        viewCommands.afterApply(command)
    }

    override fun showUser(user: User?) {
        val command = ShowUserCommand(user)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showUser(user)
        }
        viewCommands.afterApply(command)
    }

    override fun showGroups(groups: List<Group>?) {
        val command = ShowGroupsCommand(groups)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showGroups(groups)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Like the other OneExecutionStateStrategy commands here, a message is shown once per queued
     * call and is not repeated to a view that attaches after it ran.
     */
    inner class ShowMessageCommand(val message: String) : ViewCommand<ProfileView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.showMessage(message)
        }
    }

    /**
     * visible and key hold the show and key arguments of showProgress.
     */
    inner class ShowProgressCommand(val visible: Boolean, val key: String?) : ViewCommand<ProfileView>("showProgress", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.showProgress(visible, key)
        }
    }

    inner class ShowErrorCommand(val throwable: Throwable) : ViewCommand<ProfileView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.showError(throwable)
        }
    }

    inner class ShowErrorAlertCommand(val message: String) : ViewCommand<ProfileView>("showErrorAlert", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.showErrorAlert(message)
        }
    }

    inner class GoToRegistrationCommand : ViewCommand<ProfileView>("goToRegistration", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.goToRegistration()
        }
    }

    /**
     * One-shot: after groupUpdated has reached the views, a view that attaches again does not
     * receive it.
     */
    inner class GroupUpdatedCommand(val enabled: Boolean) : ViewCommand<ProfileView>("groupUpdated", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.groupUpdated(enabled)
        }
    }

    inner class ShowConsentsCommand : ViewCommand<ProfileView>("showConsents", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.showConsents()
        }
    }

    /**
     * AddToEndSingleStrategy keeps only the newest initConsents command, at the end of the queue,
     * so a re-attached view gets the latest consents list once rather than every earlier one.
     */
    inner class InitConsentsCommand(val consents: List<Consent>?) : ViewCommand<ProfileView>("initConsents", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.initConsents(consents)
        }
    }

    /**
     * The same AddToEndSingle rule as consents applies: the last user passed to showUser, even
     * null, is what a newly attached view is shown.
     */
    inner class ShowUserCommand(val user: User?) : ViewCommand<ProfileView>("showUser", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.showUser(user)
        }
    }

    /**
     * The newest groups list, null included, replaces earlier ones and is applied again on attach.
     */
    inner class ShowGroupsCommand(val groups: List<Group>?) : ViewCommand<ProfileView>("showGroups", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.showGroups(groups)
        }
    }

}
