/*
 * Stands in for all attached StatisticsView instances: each interface call is wrapped in a
 * command, registered with viewCommands, sent to every attached view, then marked applied. Under
 * OneExecutionStateStrategy, a command given while no view is attached stays queued and Moxy
 * applies it once when a view attaches, then drops it. A command that reaches live views is
 * dropped at once. The inner command classes keep each call's arguments so a queued call can be
 * replayed later.
 */
package com.zalnetia.core.screens.rating

import androidx.lifecycle.LiveData
import com.zalnetia.core.db.model.RatingsStatistics
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

open class `StatisticsView$$State` : MvpViewState<StatisticsView>(), StatisticsView {

    /**
     * Worked case: called with no view attached, beforeApply queues the command and the early
     * return skips afterApply, so it waits for the next attach; called with two views attached,
     * both receive the same LiveData and afterApply removes the command.
     */
    override fun showStatistics(statistics: LiveData<List<RatingsStatistics>>) {
        val command = ShowStatisticsCommand(statistics)
        // beforeApply has to run before the view check, or calls made while detached would be
        // lost.
        viewCommands.beforeApply(command)

        // Returning here leaves the command queued; afterApply is reached only after a view has
        // actually received it.
        if (hasNotView()) {
            return
        }

        // Every attached view gets the same LiveData reference, so all of them observe one source.
        for (view in views) {
            view.showStatistics(statistics)
        }

        // afterApply lets the strategy drop the command, so a later attach does not show the list
        // again.
        viewCommands.afterApply(command)
    }

    /**
     * Same flow as showStatistics, but it targets the map method with the same kind of LiveData
     * list.
     */
    override fun showStatisticsForMap(statistics: LiveData<List<RatingsStatistics>>) {
        val command = ShowStatisticsForMapCommand(statistics)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showStatisticsForMap(statistics)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The key is passed through unchanged, null included; the presenters call showProgress with
     * one argument, so its default value comes from the declaration in a supertype.
     */
    override fun showProgress(show: Boolean, key: String?) {
        val command = ShowProgressCommand(show, key)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showProgress(show, key)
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

    /**
     * The Throwable object itself is queued, so an error raised while detached is shown with its
     * original exception once a view attaches.
     */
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

    /**
     * A navigation request made while detached still fires once on the next attach, but not on
     * later ones.
     */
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

    /**
     * Holds the LiveData reference so a queued call can be replayed; the method name string and
     * the strategy class are what the command queue tracks it by.
     */
    open inner class ShowStatisticsCommand(val ratingsStatistics: LiveData<List<RatingsStatistics>>
    ) : ViewCommand<StatisticsView>("showStatistics", OneExecutionStateStrategy::class.java) {

        override fun apply(view: StatisticsView) {
            view.showStatistics(ratingsStatistics)
        }
    }

    open inner class ShowStatisticsForMapCommand(val ratingsStatistics: LiveData<List<RatingsStatistics>>
    ) : ViewCommand<StatisticsView>("showStatisticsForMap", OneExecutionStateStrategy::class.java) {

        override fun apply(view: StatisticsView) {
            view.showStatisticsForMap(ratingsStatistics)
        }
    }

    /**
     * visible carries showProgress's show argument; key may be null and is replayed as given.
     */
    open inner class ShowProgressCommand(val visible: Boolean,
                                         val key: String?
    ) : ViewCommand<StatisticsView>("showProgress", OneExecutionStateStrategy::class.java) {

        override fun apply(view: StatisticsView) {
            view.showProgress(visible, key)
        }
    }

    open inner class ShowMessageCommand(val message: String
    ) : ViewCommand<StatisticsView>("showMessage", OneExecutionStateStrategy::class.java) {

        override fun apply(view: StatisticsView) {
            view.showMessage(message)
        }
    }

    open inner class ShowErrorAlertCommand(val message: String
    ) : ViewCommand<StatisticsView>("showErrorAlert", OneExecutionStateStrategy::class.java) {

        override fun apply(view: StatisticsView) {
            view.showErrorAlert(message)
        }
    }

    open inner class ShowErrorCommand(val throwable: Throwable
    ) : ViewCommand<StatisticsView>("showError", OneExecutionStateStrategy::class.java) {

        override fun apply(view: StatisticsView) {
            view.showError(throwable)
        }
    }

    /**
     * Has no arguments, so replaying it only repeats the navigation call.
     */
    open inner class GoToRegistrationCommand : ViewCommand<StatisticsView>("goToRegistration", OneExecutionStateStrategy::class.java) {

        override fun apply(view: StatisticsView) {
            view.goToRegistration()
        }
    }

    open inner class ShowConsentsCommand : ViewCommand<StatisticsView>("showConsents", OneExecutionStateStrategy::class.java) {

        override fun apply(view: StatisticsView) {
            view.showConsents()
        }
    }
}
