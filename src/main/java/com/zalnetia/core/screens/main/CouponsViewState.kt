/*
 * Records and forwards every CouponsView call so that callers can reach views whether or not one
 * is attached. Each override wraps its arguments in a matching inner command and hands it to
 * beforeApply. It returns early when no view is attached; otherwise it calls every attached view
 * and then afterApply. All commands here use OneExecutionStateStrategy. A call made while detached
 * waits in the queue and runs once on attach, and a call delivered to an attached view is then
 * removed.
 */
package com.zalnetia.core.screens.main

import androidx.lifecycle.LiveData
import com.zalnetia.core.db.model.Coupon
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `CouponsView$$State` : MvpViewState<CouponsView>(), CouponsView {

    /**
     * BaseView
     */

    override fun showProgress(visible: Boolean, key: String?) {
        // The command is built before the view check so that it can be queued even when no view is
        // attached.
        val command = ShowProgressCommand(visible, key)
        // beforeApply lets the strategy add the command to the queue; it must come before the
        // early return or a detached call would be lost.
        viewCommands.beforeApply(command)

        // With no view the method stops here and skips afterApply, so the command stays queued;
        // for example, showProgress(true, null) sent while detached runs when the next view
        // attaches.
        if (hasNotView()) return

        // Every attached view receives the same arguments in turn.
        views.forEach {
            it.showProgress(visible, key)
        }

        // afterApply removes the one-shot command, so a view that attaches later does not get this
        // progress change replayed.
        viewCommands.afterApply(command)
    }

    override fun showMessage(message: String) {
        val command = ShowMessageCommand(message)
        viewCommands.beforeApply(command)

        // Same order as showProgress: a message sent with no view stays queued until one attaches.
        if (hasNotView()) return

        views.forEach {
            it.showMessage(message)
        }

        viewCommands.afterApply(command)
    }

    override fun showError(throwable: Throwable) {
        // The command holds the Throwable itself, so a view attaching later receives the same
        // exception object.
        val command = ShowErrorCommand(throwable)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showError(throwable)
        }

        viewCommands.afterApply(command)
    }

    override fun showErrorAlert(message: String) {
        val command = ShowErrorAlertCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showErrorAlert(message)
        }

        viewCommands.afterApply(command)
    }

    override fun showConsents() {
        // Each call creates a new instance, so two showConsents calls made while detached are both
        // queued and both replayed.
        val command = ShowConsentsCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showConsents()
        }

        viewCommands.afterApply(command)
    }

    override fun goToRegistration() {
        val command = GoToRegistrationCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.goToRegistration()
        }

        viewCommands.afterApply(command)
    }

    /**
     * CouponsView
     */

    override fun showCouldNotShareAlert(template: String?) {
        val command = ShowCouldNotShareAlertCommand(template)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showCouldNotShareAlert(template)
        }

        viewCommands.afterApply(command)
    }

    override fun showShareAlert(template: String?) {
        val command = ShowShareAlertCommand(template)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showShareAlert(template)
        }

        viewCommands.afterApply(command)
    }

    override fun showAlreadySharedAlert(coupon: Coupon) {
        val command = ShowAlreadySharedAlertCommand(coupon)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showAlreadySharedAlert(coupon)
        }

        viewCommands.afterApply(command)
    }

    override fun showSharePanel(coupon: Coupon) {
        val command = ShowSharePanelCommand(coupon)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showSharePanel(coupon)
        }

        viewCommands.afterApply(command)
    }

    override fun showSectionName(sectionName: LiveData<String>) {
        // The LiveData itself, not its current value, is queued, so a view that attaches later
        // observes whatever the source holds by then.
        val command = ShowSectionNameCommand(sectionName)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showSectionName(sectionName)
        }

        viewCommands.afterApply(command)
    }

    override fun showSectionData(section: LiveData<List<Coupon>>) {
        // As with showSectionName, the queued command keeps the LiveData source rather than a
        // snapshot of the coupons.
        val command = ShowSectionDataCommand(section)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showSectionData(section)
        }

        viewCommands.afterApply(command)
    }

    /**
     * BaseView commands
     */

    inner class ShowProgressCommand(val visible: Boolean, val key: String?) :
        ViewCommand<CouponsView>("showProgress", OneExecutionStateStrategy::class.java) {

        /**
         * apply is how the queue replays a stored command on a newly attached view, using the
         * arguments captured when the command was created.
         */
        override fun apply(view: CouponsView) {
            view.showProgress(visible, key)
        }

    }

    /**
     * The first constructor argument names the method, and the second selects the strategy class
     * the queue applies to this command.
     */
    inner class ShowMessageCommand(val message: String) :
        ViewCommand<CouponsView>("showMessage", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CouponsView) {
            view.showMessage(message)
        }

    }

    inner class ShowErrorCommand(val throwable: Throwable) :
        ViewCommand<CouponsView>("showError", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CouponsView) {
            view.showError(throwable)
        }

    }

    inner class ShowErrorAlertCommand(val message: String) :
        ViewCommand<CouponsView>("showErrorAlert", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CouponsView) {
            view.showErrorAlert(message)
        }

    }

    inner class ShowConsentsCommand :
        ViewCommand<CouponsView>("showConsents", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CouponsView) {
            view.showConsents()
        }

    }

    inner class GoToRegistrationCommand :
        ViewCommand<CouponsView>("goToRegistration", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CouponsView) {
            view.goToRegistration()
        }

    }

    /**
     * CouponsView commands
     */

    inner class ShowCouldNotShareAlertCommand(val template: String?) :
        ViewCommand<CouponsView>("showCouldNotShareAlert", OneExecutionStateStrategy::class.java) {

        /**
         * Replays the nullable template exactly as it was given, null included.
         */
        override fun apply(view: CouponsView) {
            view.showCouldNotShareAlert(template)
        }

    }

    inner class ShowShareAlertCommand(val template: String?) :
        ViewCommand<CouponsView>("showShareAlert", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CouponsView) {
            view.showShareAlert(template)
        }

    }

    inner class ShowAlreadySharedAlertCommand(val coupon: Coupon) :
        ViewCommand<CouponsView>("showAlreadySharedAlert", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CouponsView) {
            view.showAlreadySharedAlert(coupon)
        }

    }

    inner class ShowSharePanelCommand(val coupon: Coupon) :
        ViewCommand<CouponsView>("showSharePanel", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CouponsView) {
            view.showSharePanel(coupon)
        }

    }

    inner class ShowSectionNameCommand(val sectionName: LiveData<String>) :
        ViewCommand<CouponsView>("showSectionName", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CouponsView) {
            view.showSectionName(sectionName)
        }

    }

    inner class ShowSectionDataCommand(val section: LiveData<List<Coupon>>) :
        ViewCommand<CouponsView>("showSectionData", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CouponsView) {
            // Replays with the stored LiveData instance, so a late view starts observing the
            // current coupon list rather than the list present when the call was made.
            view.showSectionData(section)
        }

    }

}
