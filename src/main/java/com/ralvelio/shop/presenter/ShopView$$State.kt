/*
 * Stands between ShopPresenter and ShopView, recording each ShopView call as a command object so
 * that calls made while no view is attached are not lost. Every override builds the command from
 * its arguments and passes it to viewCommands.beforeApply. It returns if no view is attached;
 * otherwise it calls every attached view and passes the command to afterApply. Under
 * OneExecutionStateStrategy, this queues an undelivered command for one later replay and removes a
 * delivered one.
 */
package com.ralvelio.shop.presenter

import com.zalnetia.core.db.ShopCategoryModel
import com.zalnetia.core.db.model.ShopOfferModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `ShopView$$State` : MvpViewState<ShopView>(), ShopView {

    override fun goToRegistration() {
        val command = GoToRegistrationCommand()
        // Without beforeApply, a call made with no view attached would not be queued and would be
        // lost.
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.goToRegistration() }
        viewCommands.afterApply(command)
    }

    inner class GoToRegistrationCommand :
        ViewCommand<ShopView>("goToRegistration", OneExecutionStateStrategy::class.java) {

        override fun apply(view: ShopView) {
            view.goToRegistration()
        }
    }

    /**
     * The command keeps the categories list it was given and passes that same list on replay.
     */
    override fun initCategories(categories: List<ShopCategoryModel>) {
        val command = InitCategoriesCommand(categories)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.initCategories(categories) }
        viewCommands.afterApply(command)
    }

    inner class InitCategoriesCommand(val categories: List<ShopCategoryModel>) :
        ViewCommand<ShopView>("initCategories", OneExecutionStateStrategy::class.java) {

        override fun apply(view: ShopView) {
            view.initCategories(categories)
        }
    }

    /**
     * This receives the offer list already filtered by ShopPresenter.getAllOffers; an empty list
     * is forwarded unchanged.
     */
    override fun initOffersRx(offers: List<ShopOfferModel>) {
        val command = InitOffersRxCommand(offers)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.initOffersRx(offers) }
        viewCommands.afterApply(command)
    }
    inner class InitOffersRxCommand(val offers:List<ShopOfferModel>) :
        ViewCommand<ShopView>("initOffersRx", OneExecutionStateStrategy::class.java) {

        override fun apply(view: ShopView) {
            view.initOffersRx(offers)
        }
    }

    /**
     * The command holds the Throwable until it is delivered or replayed.
     */
    override fun showError(e: Throwable) {
        val command = ShowErrorCommand(e)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showError(e) }
        viewCommands.afterApply(command)
    }

    inner class ShowErrorCommand(val e: Throwable) :
        ViewCommand<ShopView>("showError", OneExecutionStateStrategy::class.java) {

        override fun apply(view: ShopView) {
            view.showError(e)
        }
    }
    /**
     * This is the click relayed from ShopPresenter.onClickOnShopOffer. If no view is attached, the
     * chosen offer is kept and handed to the next view that attaches.
     */
    override fun onClickSelectedOffer(offer: ShopOfferModel) {
        val command = OnClickSelectedOfferCommand(offer)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        // All attached views receive the same offer before the command is removed.
        views.forEach { it.onClickSelectedOffer(offer) }
        viewCommands.afterApply(command)
    }

    inner class OnClickSelectedOfferCommand(val offer:ShopOfferModel) :
        ViewCommand<ShopView>("onClickSelectedOffer", OneExecutionStateStrategy::class.java) {

        override fun apply(view: ShopView) {
            view.onClickSelectedOffer(offer)
        }
    }

    override fun showErrorAlert(message: String) {
        val command = ShowErrorAlertCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showErrorAlert(message) }
        viewCommands.afterApply(command)
    }

    inner class ShowErrorAlertCommand(val message: String) :
        ViewCommand<ShopView>("showErrorAlert", OneExecutionStateStrategy::class.java) {

        override fun apply(view: ShopView) {
            view.showErrorAlert(message)
        }
    }

    override fun showMessage(message: String) {
        val command = ShowMessageCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showMessage(message) }
        viewCommands.afterApply(command)
    }

    inner class ShowMessageCommand(val message: String) :
        ViewCommand<ShopView>("showMessage", OneExecutionStateStrategy::class.java) {

        override fun apply(view: ShopView) {
            view.showMessage(message)
        }
    }

    /**
     * Queued progress commands replay in call order, so show=true followed by show=false ends
     * hidden on the next view.
     */
    override fun showProgress(show: Boolean, message: String?) {
        val command = ShowProgressCommand(show, message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showProgress(show, message) }
        viewCommands.afterApply(command)
    }

    inner class ShowProgressCommand(val show: Boolean, val message: String?) :
        ViewCommand<ShopView>("showProgress", OneExecutionStateStrategy::class.java) {

        override fun apply(view: ShopView) {
            view.showProgress(show, message)
        }
    }



    /**
     * The command carries no arguments, so its replay needs no stored state.
     */
    override fun showConsents() {
        val command = ShowConsentsCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showConsents() }
        viewCommands.afterApply(command)
    }

    inner class ShowConsentsCommand :
        ViewCommand<ShopView>("showConsents", OneExecutionStateStrategy::class.java) {

        override fun apply(view: ShopView) {
            view.showConsents()
        }
    }
}
