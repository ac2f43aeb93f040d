/*
 * Records each RegistrationFragmentView call as a Moxy ViewCommand so it can reach views attached
 * now or later. Each override first builds a command and passes it to viewCommands.beforeApply,
 * where the strategy queues it. If no view is attached it stops there. Otherwise it calls the same
 * method on every attached view and then calls afterApply, which lets the strategy decide whether
 * the command stays queued. The inner command classes keep the call's arguments and repeat the
 * call in apply when Moxy restores a view. Every command uses OneExecutionStateStrategy except
 * ShowBirthdayTitleCommand, which uses AddToEndSingleStrategy.
 */
package com.zalnetia.core.screens.registration

import com.hbb20.CCPCountry
import com.zalnetia.api.models.response.InitializeAppResponse
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

// Moxy resolves the view state class by this generated name
class `RegistrationFragmentView$$State` : MvpViewState<RegistrationFragmentView>(),
    RegistrationFragmentView {
    /**
     * Stores the callback in the command, so a queued command holds on to the lambda and anything
     * it captures until it is replayed or dropped.
     */
    override fun showPinOnItsWayMessage(onPositiveButtonClick: (() -> Unit)?) {
        val command = ShowPinOnItsWayMessageCommand(onPositiveButtonClick)
        // beforeApply runs before the view check so the strategy records the command even when no
        // view is attached.
        viewCommands.beforeApply(command)

        // Returning here skips afterApply; under OneExecutionStateStrategy that leaves the command
        // queued, and it runs once when a view next attaches.
        if (hasNotView()) return

        // Every attached view receives the call with the same arguments.
        for (view in views) {
            view.showPinOnItsWayMessage(onPositiveButtonClick)
        }

        // afterApply lets the strategy remove a one-shot command that has now been delivered, so a
        // view attaching later does not get it again.
        viewCommands.afterApply(command)
    }

    /**
     * Same sequence of record, check, deliver and release; store may be null while birthday and
     * consentId are plain longs.
     */
    override fun showEnterPinScreen(userId: String?, birthday: Long, consentId: Long, store: Long?) {
        val command = ShowEnterPinScreenCommand(userId, birthday, consentId, store)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showEnterPinScreen(userId, birthday, consentId, store)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Under the one-shot strategy the minimum age reaches views attached now, or the first attach
     * afterwards, but not later re-creations.
     */
    override fun setMinimumAge(minimumAge: Int) {
        val command = SetMinimumAgeCommand(minimumAge)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.setMinimumAge(minimumAge)
        }

        viewCommands.afterApply(command)
    }

    /**
     * initResponse may be null and is passed unchanged to each view and to the stored command.
     */
    override fun setInitialAppResponse(initResponse: InitializeAppResponse?) {
        val command = SetInitialAppResponseCommand(initResponse)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.setInitialAppResponse(initResponse)
        }

        viewCommands.afterApply(command)
    }

    /**
     * GoToRegistrationCommand carries no arguments, so a fresh instance is created for each call.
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

    /**
     * Builds ShowConsentsCommand; both showConsents overloads share the tag showConsents but use
     * distinct command classes.
     */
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
     * This overload with arguments is separate from the no-argument showConsents of BaseView, so
     * its command is named ShowConsents1Command.
     */
    override fun showConsents(initResponse: InitializeAppResponse?, birthdayTime: Long, phone: String?) {
        val command = ShowConsents1Command(initResponse, birthdayTime, phone)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showConsents(initResponse, birthdayTime, phone)
        }

        viewCommands.afterApply(command)
    }


    /**
     * The command keeps the same list reference it was given, so changes made to that list before
     * replay show in the replayed call.
     */
    override fun showCountryCodes(codes: List<CCPCountry>?) {
        val command = ShowCountryCodesCommand(codes)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showCountryCodes(codes)
        }

        viewCommands.afterApply(command)
    }

    /**
     * countryCodePosition is passed as given; no range check happens here.
     */
    override fun setCountryCode(countryCodePosition: Int) {
        val command = SetCountryCodeCommand(countryCodePosition)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.setCountryCode(countryCodePosition)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Uses AddToEndSingleStrategy: beforeApply drops any earlier ShowBirthdayTitleCommand and
     * queues this one, and afterApply keeps it, so a recreated view is shown the latest birthday
     * title.
     */
    override fun showBirthdayTitle(timeInMillis: Long) {
        val command = ShowBirthdayTitleCommand(timeInMillis)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showBirthdayTitle(timeInMillis)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The dialog is a one-shot command, so a view recreated after it was shown does not reopen it.
     */
    override fun showDatePickerDialog(initTime: Long) {
        val command = ShowDatePickerDialogCommand(initTime)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showDatePickerDialog(initTime)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Uses ShowErrorCommand for the String overload; the Throwable overload below uses
     * ShowError1Command under the same showError tag.
     */
    override fun showError(error: String?) {
        val command = ShowErrorCommand(error)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showError(error)
        }

        viewCommands.afterApply(command)
    }

    /**
     * message is non-null here, unlike the String? taken by showError.
     */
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

    /**
     * A one-shot command, so a progress state queued while no view is attached is delivered once
     * on the next attach and not restored afterwards.
     */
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
     * Named ShowError1Command because ShowErrorCommand already belongs to the String overload.
     */
    override fun showError(throwable: Throwable) {
        val command = ShowError1Command(throwable)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showError(throwable)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Each inner command stores the call's arguments as fields, and apply repeats the call on the
     * given view; the first constructor argument is the tag and the second picks the strategy.
     */
    inner class ShowPinOnItsWayMessageCommand(val onPositiveButtonClick: (() -> Unit)?) :
        ViewCommand<RegistrationFragmentView>("showPinOnItsWayMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RegistrationFragmentView) {
            view.showPinOnItsWayMessage(onPositiveButtonClick)
        }
    }

    /**
     * Holds all four arguments so a queued pin-screen call can be replayed unchanged.
     */
    inner class ShowEnterPinScreenCommand(val userId: String?, val birthday: Long, val consentId: Long, val store: Long?) :
        ViewCommand<RegistrationFragmentView>("showEnterPinScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RegistrationFragmentView) {
            view.showEnterPinScreen(userId, birthday, consentId, store)
        }
    }

    inner class SetMinimumAgeCommand(val minimumAge: Int) :
        ViewCommand<RegistrationFragmentView>("setMinimumAge", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RegistrationFragmentView) {
            view.setMinimumAge(minimumAge)
        }
    }

    inner class SetInitialAppResponseCommand(val initResponse: InitializeAppResponse?) :
        ViewCommand<RegistrationFragmentView>("setInitialAppResponse", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RegistrationFragmentView) {
            view.setInitialAppResponse(initResponse)
        }
    }

    inner class GoToRegistrationCommand :
        ViewCommand<RegistrationFragmentView>("goToRegistration", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RegistrationFragmentView) {
            view.goToRegistration()
        }
    }

    /**
     * Shares the showConsents tag with ShowConsentsCommand but replays the three-argument
     * overload.
     */
    inner class ShowConsents1Command(val initResponse: InitializeAppResponse?, val birthdayTime: Long, val phone: String?) :
        ViewCommand<RegistrationFragmentView>("showConsents", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RegistrationFragmentView) {
            view.showConsents(initResponse, birthdayTime, phone)
        }
    }

    inner class SetCountryCodeCommand(val countryCodePosition: Int) :
        ViewCommand<RegistrationFragmentView>("setCountryCode", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RegistrationFragmentView) {
            view.setCountryCode(countryCodePosition)
        }
    }

    inner class ShowCountryCodesCommand(val codes: List<CCPCountry>?) :
        ViewCommand<RegistrationFragmentView>("showCountryCodes", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RegistrationFragmentView) {
            view.showCountryCodes(codes)
        }
    }

    /**
     * The only command here registered with AddToEndSingleStrategy rather than
     * OneExecutionStateStrategy.
     */
    inner class ShowBirthdayTitleCommand(val timeInMillis: Long) :
        ViewCommand<RegistrationFragmentView>("showBirthdayTitle", AddToEndSingleStrategy::class.java) {
        override fun apply(view: RegistrationFragmentView) {
            view.showBirthdayTitle(timeInMillis)
        }
    }

    inner class ShowDatePickerDialogCommand(val initTime: Long) :
        ViewCommand<RegistrationFragmentView>("showDatePickerDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RegistrationFragmentView) {
            view.showDatePickerDialog(initTime)
        }
    }

    inner class ShowErrorCommand(val error: String?) : ViewCommand<RegistrationFragmentView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RegistrationFragmentView) {
            view.showError(error)
        }
    }

    /**
     * No-argument command that replays the BaseView showConsents.
     */
    inner class ShowConsentsCommand : ViewCommand<RegistrationFragmentView>("showConsents", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RegistrationFragmentView) {
            view.showConsents()
        }
    }

    inner class ShowErrorAlertCommand(val message: String) :
        ViewCommand<RegistrationFragmentView>("showErrorAlert", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RegistrationFragmentView) {
            view.showErrorAlert(message)
        }
    }

    inner class ShowMessageCommand(val message: String) :
        ViewCommand<RegistrationFragmentView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RegistrationFragmentView) {
            view.showMessage(message)
        }
    }

    inner class ShowProgressCommand(val visible: Boolean, val key: String?) :
        ViewCommand<RegistrationFragmentView>("showProgress", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RegistrationFragmentView) {
            view.showProgress(visible, key)
        }
    }

    inner class ShowError1Command(val throwable: Throwable) :
        ViewCommand<RegistrationFragmentView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RegistrationFragmentView) {
            view.showError(throwable)
        }
    }
}
