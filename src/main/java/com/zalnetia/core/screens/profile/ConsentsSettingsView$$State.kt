/*
 * Sits between the presenter and any attached ConsentsSettingsView. Each override wraps its call
 * in a command and registers it with viewCommands before applying it. It then forwards the call to
 * every attached view and lets the command's strategy decide in afterApply whether the command
 * stays queued. When no view is attached, the method returns right after beforeApply, so the
 * queued command reaches the view when one attaches.
 */
package com.zalnetia.core.screens.profile

import com.zalnetia.core.db.model.Consent
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

/**
 * Also implements the calls the view gets through BaseView: goToRegistration, showConsents,
 * showErrorAlert, showMessage, showProgress and showError(Throwable). Each of these uses the
 * once-only strategy.
 */
class `ConsentsSettingsView$$State` : MvpViewState<ConsentsSettingsView>(), ConsentsSettingsView {

    override fun goToRegistration() {
        val command = GoToRegistrationCommand()
        viewCommands.beforeApply(command)
        // Returning here skips afterApply, so a once-only command stays queued until a view
        // attaches and runs it.
        if (hasNotView()) return
        for (view in views) view.goToRegistration()
        viewCommands.afterApply(command)
    }

    override fun initConsents(consents: List<Consent>) {
        // This is the only command kept for replay. AddToEndSingleStrategy replaces any earlier
        // initConsents in the queue, so a newly attached or recreated view receives the latest
        // consent list again.
        val command = InitConsentsCommand(consents)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.initConsents(consents)
        viewCommands.afterApply(command)
    }

    override fun onConsentStateChanged(consent: Consent, state: Boolean) {
        val command = OnConsentStateChangedCommand(consent, state)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.onConsentStateChanged(consent, state)
        viewCommands.afterApply(command)
    }

    override fun onConsentsUpdated() {
        val command = OnConsentsUpdatedCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.onConsentsUpdated()
        viewCommands.afterApply(command)
    }

    override fun openConsent(consent: Consent) {
        val command = OpenConsentCommand(consent)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.openConsent(consent)
        viewCommands.afterApply(command)
    }

    override fun showConsents() {
        val command = ShowConsentsCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.showConsents()
        viewCommands.afterApply(command)
    }

    override fun showError(error: String) {
        val command = ShowErrorCommand(error)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.showError(error)
        viewCommands.afterApply(command)
    }

    override fun showErrorAlert(message: String) {
        val command = ShowErrorAlertCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.showErrorAlert(message)
        viewCommands.afterApply(command)
    }

    override fun showMessage(message: String) {
        val command = ShowMessageCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.showMessage(message)
        viewCommands.afterApply(command)
    }

    override fun showProgress(flag: Boolean, key: String?) {
        // Under the once-only strategy this command is removed after it runs. A view that attaches
        // later does not get the last progress state replayed.
        val command = ShowProgressCommand(flag, key)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.showProgress(flag, key)
        viewCommands.afterApply(command)
    }

    override fun showError(throwable: Throwable) {
        // Uses ShowError1Command because ShowErrorCommand already belongs to the String overload;
        // both commands carry the tag showError.
        val command = ShowError1Command(throwable)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.showError(throwable)
        viewCommands.afterApply(command)
    }

    /**
     * Each command stores its call's arguments and its strategy class. apply repeats the call on
     * one view when queued commands are delivered to a newly attached view.
     */
    inner class GoToRegistrationCommand : ViewCommand<ConsentsSettingsView>("goToRegistration", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ConsentsSettingsView) {
            view.goToRegistration()
        }
    }

    /**
     * Holds the list it was given, and replays that list to a view that attaches later.
     */
    inner class InitConsentsCommand(val consents: List<Consent>) : ViewCommand<ConsentsSettingsView>("initConsents", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ConsentsSettingsView) {
            view.initConsents(consents)
        }
    }

    inner class OnConsentsUpdatedCommand : ViewCommand<ConsentsSettingsView>("onConsentsUpdated", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ConsentsSettingsView) {
            view.onConsentsUpdated()
        }
    }

    /**
     * value carries the interface's state argument.
     */
    inner class OnConsentStateChangedCommand(val consent: Consent, val value: Boolean) : ViewCommand<ConsentsSettingsView>("onConsentStateChanged", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ConsentsSettingsView) {
            view.onConsentStateChanged(consent, value)
        }
    }

    inner class OpenConsentCommand(val consent: Consent) : ViewCommand<ConsentsSettingsView>("openConsent", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ConsentsSettingsView) {
            view.openConsent(consent)
        }
    }

    inner class ShowConsentsCommand : ViewCommand<ConsentsSettingsView>("showConsents", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ConsentsSettingsView) {
            view.showConsents()
        }
    }

    /**
     * Command for the Throwable overload of showError.
     */
    inner class ShowError1Command(val throwable: Throwable) : ViewCommand<ConsentsSettingsView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ConsentsSettingsView) {
            view.showError(throwable)
        }
    }

    inner class ShowErrorAlertCommand(val message: String) : ViewCommand<ConsentsSettingsView>("showErrorAlert", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ConsentsSettingsView) {
            view.showErrorAlert(message)
        }
    }

    inner class ShowErrorCommand(val error: String) : ViewCommand<ConsentsSettingsView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ConsentsSettingsView) {
            view.showError(error)
        }
    }

    inner class ShowMessageCommand(val message: String) : ViewCommand<ConsentsSettingsView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ConsentsSettingsView) {
            view.showMessage(message)
        }
    }

    /**
     * visible carries the flag argument of showProgress.
     */
    inner class ShowProgressCommand(val visible: Boolean, val key: String?) : ViewCommand<ConsentsSettingsView>("showProgress", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ConsentsSettingsView) {
            view.showProgress(visible, key)
        }
    }
}
