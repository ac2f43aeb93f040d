/*
 * Sits between a presenter and its attached CountryView instances, turning each view call into a
 * command object so that calls made while no view is attached are not lost. Every method follows
 * one order: build the command, pass it to viewCommands.beforeApply, stop if no view is attached,
 * otherwise call every attached view, then call afterApply. Under OneExecutionStateStrategy a
 * pending command is replayed once to the next view that attaches and is dropped after delivery,
 * so it does not repeat on later reattachments. Each inner command class captures the arguments
 * and repeats the same call in apply.
 */
package com.zalnetia.core.screens.invite

import com.hbb20.CCPCountry
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `CountryView$$State` : MvpViewState<CountryView>(), CountryView {
    /**
     * showConsents, goToRegistration and the error, message and progress calls are not declared in
     * CountryView, so they come from BaseView.
     */
    override fun showConsents() {
        val command = ShowConsentsCommand()
        // Registering the command before the view check is what keeps it queued when no view is
        // attached.
        viewCommands.beforeApply(command)
        // Returning here skips afterApply, so the command stays pending until a view attaches.
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showConsents()
        }
        viewCommands.afterApply(command)
    }

    override fun goToRegistration() {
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

    override fun setCountryCode(countryCodePosition: Int) {
        val command = SetCountryCodeCommand(countryCodePosition)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        // Every attached view receives the same index into the list last passed to
        // showCountryCodes.
        for (view in views) {
            view.setCountryCode(countryCodePosition)
        }
        viewCommands.afterApply(command)
    }

    override fun showCountryCodes(codes: List<CCPCountry?>?) {
        // The command keeps the list reference it was given, not a copy.
        val command = ShowCountryCodesCommand(codes)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showCountryCodes(codes)
        }
        viewCommands.afterApply(command)
    }

    override fun showError(throwable: Throwable) {
        val command = ShowErrorCommand(throwable)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showError(throwable)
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

    /**
     * The string is the command's name for Moxy; the strategy class decides how long the command
     * stays queued.
     */
    inner class GoToRegistrationCommand : ViewCommand<CountryView>("goToRegistration", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CountryView) {
            view.goToRegistration()
        }
    }

    /**
     * Holds the position so that a replayed command selects the same index it was issued with.
     */
    inner class SetCountryCodeCommand(val countryCodePosition: Int) : ViewCommand<CountryView>("setCountryCode", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CountryView) {
            view.setCountryCode(countryCodePosition)
        }
    }

    inner class ShowConsentsCommand : ViewCommand<CountryView>("showConsents", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CountryView) {
            view.showConsents()
        }
    }

    inner class ShowCountryCodesCommand(val codes: List<CCPCountry?>?) : ViewCommand<CountryView>("showCountryCodes", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CountryView) {
            view.showCountryCodes(codes)
        }
    }

    inner class ShowErrorAlertCommand(val message: String) : ViewCommand<CountryView>("showErrorAlert", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CountryView) {
            view.showErrorAlert(message)
        }
    }

    inner class ShowErrorCommand(val throwable: Throwable) : ViewCommand<CountryView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CountryView) {
            view.showError(throwable)
        }
    }

    inner class ShowMessageCommand(val message: String) : ViewCommand<CountryView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CountryView) {
            view.showMessage(message)
        }
    }

    /**
     * key is passed through unchanged, including null.
     */
    inner class ShowProgressCommand(val visible: Boolean, val key: String?) : ViewCommand<CountryView>("showProgress", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CountryView) {
            view.showProgress(visible, key)
        }
    }
}
