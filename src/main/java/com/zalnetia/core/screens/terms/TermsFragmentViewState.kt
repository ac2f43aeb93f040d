/*
 * Relays each view call to every attached view while also keeping it as a command in Moxy's queue.
 * Every method wraps its arguments in a matching inner command, registers it with beforeApply,
 * forwards the call to all views, and then calls afterApply. Every command here uses
 * OneExecutionStateStrategy. Under that strategy a command is queued in beforeApply and dropped in
 * afterApply. It therefore survives only when no view is attached, and is then replayed once on
 * the next attach.
 */
package com.zalnetia.core.screens.terms

import android.text.Spanned
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `TermsFragmentView$$State` : MvpViewState<TermsFragmentView>(), TermsFragmentView {
	override fun showContent(title: Spanned, content: Spanned) {
		val command = ShowContentCommand(title, content)
		viewCommands.beforeApply(command)

		// With no view attached, the method returns before afterApply, so the command stays queued
		// for replay instead of being lost.
		if (hasNotView()) return

		for (view in views) {
			view.showContent(title, content)
		}

		viewCommands.afterApply(command)
	}

	/**
	 * TermsFragmentView does not declare this itself. This override and the others besides
	 * showContent and showEnterPinScreen come from its parent types, but they follow the same
	 * queue, forward and release sequence.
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

	override fun showEnterPinScreen(userId: String, birthday: Long, consent: Long) {
		val command = ShowEnterPinScreenCommand(userId, birthday, consent)
		viewCommands.beforeApply(command)

		if (hasNotView()) return

		for (view in views) {
			view.showEnterPinScreen(userId, birthday, consent)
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

	/**
	 * The key is nullable and passed through unchanged; the command stores show under the name
	 * visible.
	 */
	override fun showProgress(show: Boolean, key: String?) {
		val command = ShowProgressCommand(show, key)
		viewCommands.beforeApply(command)

		if (hasNotView()) return

		for (view in views) {
			view.showProgress(show, key)
		}

		viewCommands.afterApply(command)
	}


	/**
	 * Holds the already parsed Spanned values, so a replay hands the view the same objects.
	 */
	inner class ShowContentCommand(val title: Spanned, val text: Spanned) :
			ViewCommand<TermsFragmentView>("showContent", OneExecutionStateStrategy::class.java) {

		override fun apply(view: TermsFragmentView) {
			view.showContent(title, text)
		}
	}

	inner class GoToRegistrationCommand : ViewCommand<TermsFragmentView>("goToRegistration",
			OneExecutionStateStrategy::class.java) {

		override fun apply(view: TermsFragmentView) {
			view.goToRegistration()
		}
	}

	inner class ShowConsentsCommand : ViewCommand<TermsFragmentView>("showConsents",
			OneExecutionStateStrategy::class.java) {
		override fun apply(view: TermsFragmentView) {
			view.showConsents()
		}
	}

	/**
	 * The third argument arrives as consent and is kept as consentId; replay passes it back in the
	 * same position.
	 */
	inner class ShowEnterPinScreenCommand(val userId: String, val birthday: Long, val consentId: Long) :
			ViewCommand<TermsFragmentView>("showEnterPinScreen", OneExecutionStateStrategy::class.java) {

		override fun apply(view: TermsFragmentView) {
			view.showEnterPinScreen(userId, birthday, consentId)
		}
	}

	inner class ShowMessageCommand(val message: String) :
			ViewCommand<TermsFragmentView>("showMessage", OneExecutionStateStrategy::class.java) {

		override fun apply(mvpView: TermsFragmentView) {
			mvpView.showMessage(message)
		}
	}

	inner class ShowErrorAlertCommand(val message: String) :
			ViewCommand<TermsFragmentView>("showErrorAlert", OneExecutionStateStrategy::class.java) {

		override fun apply(mvpView: TermsFragmentView) {
			mvpView.showErrorAlert(message)
		}
	}

	/**
	 * Holds the Throwable itself, so a replayed error reaches the view as the same object.
	 */
	inner class ShowErrorCommand(val throwable: Throwable) :
			ViewCommand<TermsFragmentView>("showError", OneExecutionStateStrategy::class.java) {

		override fun apply(mvpView: TermsFragmentView) {
			mvpView.showError(throwable)
		}
	}

	/**
	 * Replays the show or hide flag and the key captured when the call was made.
	 */
	inner class ShowProgressCommand(val visible: Boolean, val key: String?) :
			ViewCommand<TermsFragmentView>("showProgress", OneExecutionStateStrategy::class.java) {

		override fun apply(mvpView: TermsFragmentView) {
			mvpView.showProgress(visible, key)
		}
	}
}
