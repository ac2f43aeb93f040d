/*
 * Sits between MapPresenter's viewState and the real map views. Each MapView call is wrapped in a
 * command that holds its arguments, recorded in the viewCommands queue, forwarded to every
 * attached view, and then released. Every command uses OneExecutionStateStrategy, so a call made
 * while no view is attached waits in the queue. It is then delivered once to the next view and is
 * gone after that.
 */
package com.zalnetia.core.screens.map

import androidx.lifecycle.LiveData
import com.zalnetia.core.db.model.Store
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `MapView$$State` : MvpViewState<MapView>(), MapView {


    override fun goToRegistration() {
        val command = GoToRegistrationCommand()
        // beforeApply must run before the hasNotView check: under OneExecutionStateStrategy it
        // adds the command to the queue, which is what lets the call survive until a view
        // attaches.
        viewCommands.beforeApply(command)

        // With no view attached the method stops here and leaves the command queued; Moxy replays
        // it through apply on the next attach and then drops it.
        if (hasNotView()) return

        for (view in views) {
            view.goToRegistration()
        }

        // afterApply removes the delivered command from the queue, so a later reattach does not
        // repeat the navigation or message.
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
     * The LiveData handle itself is passed, not a snapshot of the list, so a view that gets this
     * command after reattaching observes the store data current at that moment.
     */
    override fun showStores(stores: LiveData<List<Store>>) {
        val command = ShowStoresCommand(stores)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showStores(stores)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The string given to ViewCommand is the command's tag; apply repeats the matching view call
     * with the saved arguments when a queued command is replayed.
     */
    inner class GoToRegistrationCommand :
        ViewCommand<MapView>("goToRegistration", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MapView) {
            view.goToRegistration()
        }
    }

    inner class ShowConsentsCommand :
        ViewCommand<MapView>("showConsents", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MapView) {
            view.showConsents()
        }
    }

    inner class ShowErrorAlertCommand constructor(val message: String) :
        ViewCommand<MapView>("showErrorAlert", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MapView) {
            view.showErrorAlert(message)
        }
    }

    inner class ShowErrorCommand constructor(val throwable: Throwable) :
        ViewCommand<MapView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MapView) {
            view.showError(throwable)
        }
    }

    inner class ShowMessageCommand constructor(val message: String) :
        ViewCommand<MapView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MapView) {
            view.showMessage(message)
        }
    }

    inner class ShowProgressCommand constructor(val visible: Boolean, val key: String?) :
        ViewCommand<MapView>("showProgress", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MapView) {
            view.showProgress(visible, key)
        }
    }

    inner class ShowStoresCommand constructor(val stores: LiveData<List<Store>>) :
        ViewCommand<MapView>("showStores", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MapView) {
            view.showStores(stores)
        }
    }
}
