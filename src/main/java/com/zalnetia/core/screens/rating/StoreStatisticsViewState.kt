/*
 * Relays StoreStatisticsPresenter's calls to all attached StoreStatisticsView instances. Each call
 * becomes a command that viewCommands records before delivery and releases after delivery, so a
 * call made with no view attached waits in the queue until the next attach. Under
 * OneExecutionStateStrategy, a command is applied to views once and then discarded. The inner
 * classes capture each call's arguments for that later replay.
 */
package com.zalnetia.core.screens.rating

import com.zalnetia.api.models.RatingsStoreStatisticsModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

open class `StoreStatisticsView$$State` : MvpViewState<StoreStatisticsView>(), StoreStatisticsView {

    /**
     * Worked case: a store model that arrives after the screen detaches is kept as a
     * ShowStoreStatisticsCommand and shown once on reattach; one that arrives while a view is
     * attached is shown and then released.
     */
    override fun showStoreStatistics(storeStatistics: RatingsStoreStatisticsModel) {
        val command = ShowStoreStatisticsCommand(storeStatistics)
        // Recording comes first so the model survives a missing view.
        viewCommands.beforeApply(command)

        // Without a view, afterApply is skipped and the command stays pending.
        if (hasNotView()) {
            return
        }

        // The same model instance goes to each attached view.
        for (view in views) {
            view.showStoreStatistics(storeStatistics)
        }

        // Releasing the command here stops a later attach from showing the same store again.
        viewCommands.afterApply(command)
    }

    /**
     * A progress command queued while detached is replayed once, with the same show flag and key.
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
     * The original Throwable is kept in the command, so a delayed error shows the same exception.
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
     * If no view is attached, the navigation waits and fires once on the next attach.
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
     * Carries no arguments, so replaying it only repeats the navigation call.
     */
    open inner class GoToRegistrationCommand : ViewCommand<StoreStatisticsView>("goToRegistration", OneExecutionStateStrategy::class.java) {

        override fun apply(view: StoreStatisticsView) {
            view.goToRegistration()
        }
    }

    open inner class ShowConsentsCommand : ViewCommand<StoreStatisticsView>("showConsents", OneExecutionStateStrategy::class.java) {

        override fun apply(view: StoreStatisticsView) {
            view.showConsents()
        }
    }

    open inner class ShowErrorCommand(val throwable: Throwable
    ) : ViewCommand<StoreStatisticsView>("showError", OneExecutionStateStrategy::class.java) {

        override fun apply(view: StoreStatisticsView) {
            view.showError(throwable)
        }
    }

    open inner class ShowErrorAlertCommand(val message: String
    ) : ViewCommand<StoreStatisticsView>("showErrorAlert", OneExecutionStateStrategy::class.java) {

        override fun apply(view: StoreStatisticsView) {
            view.showErrorAlert(message)
        }
    }

    open inner class ShowMessageCommand(val message: String
    ) : ViewCommand<StoreStatisticsView>("showMessage", OneExecutionStateStrategy::class.java) {

        override fun apply(view: StoreStatisticsView) {
            view.showMessage(message)
        }
    }

    /**
     * visible holds the show flag given to showProgress; a null key is replayed as null.
     */
    open inner class ShowProgressCommand(val visible: Boolean,
                                         val key: String?
    ) : ViewCommand<StoreStatisticsView>("showProgress", OneExecutionStateStrategy::class.java) {

        override fun apply(view: StoreStatisticsView) {
            view.showProgress(visible, key)
        }
    }

    /**
     * Keeps the model so the queued call can be applied on attach; the name string and strategy
     * class identify it in the command queue.
     */
    open inner class ShowStoreStatisticsCommand(val storeStatistics: RatingsStoreStatisticsModel
    ) : ViewCommand<StoreStatisticsView>("showStoreStatistics", OneExecutionStateStrategy::class.java) {

        override fun apply(view: StoreStatisticsView) {
            view.showStoreStatistics(storeStatistics)
        }
    }
}
