/*
 * Records and forwards every HomeView call so that callers can reach views across attach and
 * detach. Each override wraps its arguments in an inner command and passes it to beforeApply. It
 * returns early when no view is attached; otherwise it calls every attached view and then
 * afterApply. The strategy named in each command decides what is kept. showActionSection and all
 * BaseView commands use AddToEndSingleStrategy, showSectionData uses SkipStrategy, and the four
 * open methods use OneExecutionStateStrategy.
 */
package com.zalnetia.core.screens.main

import androidx.lifecycle.LiveData
import com.zalnetia.core.db.model.Coupon
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

class `HomeView$$State` : MvpViewState<HomeView>(), HomeView {

    /**
     * BaseView
     */

    override fun showProgress(visible: Boolean, key: String?) {
        // Under AddToEndSingleStrategy a newer showProgress replaces the queued one; for example,
        // true then false sent while detached replays only false.
        val command = ShowProgressCommand(visible, key)
        // beforeApply runs before the view check so that the queue is updated even while detached.
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showProgress(visible, key)
        }

        // With AddToEndSingleStrategy the command stays queued on both paths, so every later
        // attach is shown the last progress state again.
        viewCommands.afterApply(command)
    }

    override fun showMessage(message: String) {
        val command = ShowMessageCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showMessage(message)
        }

        viewCommands.afterApply(command)
    }

    override fun showError(throwable: Throwable) {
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
     * HomeView
     */

    override fun showActionSection(section: LiveData<Coupon>) {
        // A newer action section replaces the queued one, and it is the LiveData source, not a
        // value, that gets replayed.
        val command = ShowActionSectionCommand(section)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showActionSection(section)
        }

        viewCommands.afterApply(command)
    }

    override fun showSectionData(section: LiveData<List<Coupon>>, sectionId: Long) {
        // SkipStrategy keeps nothing in the queue, so a section sent while no view is attached
        // never reaches the next view.
        val command = ShowSectionDataCommand(section, sectionId)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showSectionData(section, sectionId)
        }

        viewCommands.afterApply(command)
    }

    override fun openAction() {
        // One-shot: queued while detached, executed once on the next attached view, then removed
        // by afterApply.
        val command = OpenActionCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.openAction()
        }

        viewCommands.afterApply(command)
    }

    override fun openLoyaltySection(couponId: Int) {
        // couponId is captured in the command, so a deferred replay opens the loyalty section for
        // the id given at call time.
        val command = OpenLoyaltySectionCommand(couponId)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.openLoyaltySection(couponId)
        }

        viewCommands.afterApply(command)
    }

    override fun openRateCoffee() {
        val command = OpenRateCoffeeCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.openRateCoffee()
        }

        viewCommands.afterApply(command)
    }

    override fun openCoffeeReview() {
        // Each call queues its own instance, so two calls made while detached both run on attach.
        val command = OpenCoffeeReviewCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.openCoffeeReview()
        }

        viewCommands.afterApply(command)
    }

    /**
     * HomeView commands
     */

    inner class OpenCoffeeReviewCommand : ViewCommand<HomeView>(
            "openCoffeeReview",
            OneExecutionStateStrategy::class.java
    ) {

        override fun apply(view: HomeView) {
            view.openCoffeeReview()
        }

    }

    inner class OpenRateCoffeeCommand : ViewCommand<HomeView>(
            "openRateCoffee",
            OneExecutionStateStrategy::class.java
    ) {

        override fun apply(view: HomeView) {
            view.openRateCoffee()
        }

    }

    inner class OpenLoyaltySectionCommand(val couponId: Int) : ViewCommand<HomeView>(
            "openLoyaltySection",
            OneExecutionStateStrategy::class.java
    ) {

        override fun apply(view: HomeView) {
            view.openLoyaltySection(couponId)
        }

    }

    inner class OpenActionCommand : ViewCommand<HomeView>(
            "openAction",
            OneExecutionStateStrategy::class.java
    ) {

        override fun apply(view: HomeView) {
            view.openAction()
        }

    }

    /**
     * This strategy matches the interface-level default on HomeView.
     */
    inner class ShowActionSectionCommand(val section: LiveData<Coupon>) : ViewCommand<HomeView>(
            "showActionSection",
            AddToEndSingleStrategy::class.java
    ) {

        override fun apply(view: HomeView) {
            view.showActionSection(section)
        }

    }

    /**
     * Tagged with SkipStrategy to match the method-level annotation that overrides the interface
     * default.
     */
    inner class ShowSectionDataCommand(val section: LiveData<List<Coupon>>, val sectionId: Long) :
            ViewCommand<HomeView>(
                    "showSectionData",
                    SkipStrategy::class.java
            ) {

        /**
         * Not replayed from the queue, since SkipStrategy never stores this command.
         */
        override fun apply(view: HomeView) {
            view.showSectionData(section, sectionId)
        }

    }

    /**
     * BaseView commands
     */

    inner class ShowProgressCommand(val visible: Boolean, val key: String?) : ViewCommand<HomeView>(
            "showProgress",
            AddToEndSingleStrategy::class.java
    ) {

        /**
         * Replays the last stored visible flag and key on a view that attaches.
         */
        override fun apply(view: HomeView) {
            view.showProgress(visible, key)
        }

    }

    /**
     * BaseView commands here use AddToEndSingleStrategy, so the latest message stays queued and is
     * shown again on each reattach.
     */
    inner class ShowMessageCommand(val message: String) : ViewCommand<HomeView>(
            "showMessage",
            AddToEndSingleStrategy::class.java
    ) {

        override fun apply(view: HomeView) {
            view.showMessage(message)
        }

    }

    /**
     * The last Throwable stays referenced in the queue until a newer showError replaces it.
     */
    inner class ShowErrorCommand(val throwable: Throwable) : ViewCommand<HomeView>(
            "showError",
            AddToEndSingleStrategy::class.java
    ) {

        override fun apply(view: HomeView) {
            view.showError(throwable)
        }

    }

    inner class ShowErrorAlertCommand(val message: String) : ViewCommand<HomeView>(
            "showErrorAlert",
            AddToEndSingleStrategy::class.java
    ) {

        override fun apply(view: HomeView) {
            view.showErrorAlert(message)
        }

    }

    inner class ShowConsentsCommand : ViewCommand<HomeView>(
            "showConsents",
            AddToEndSingleStrategy::class.java
    ) {

        override fun apply(view: HomeView) {
            view.showConsents()
        }

    }

    /**
     * Under this strategy a goToRegistration call is also kept and replayed on every later attach.
     */
    inner class GoToRegistrationCommand : ViewCommand<HomeView>(
            "goToRegistration",
            AddToEndSingleStrategy::class.java
    ) {

        override fun apply(view: HomeView) {
            view.goToRegistration()
        }

    }

}
