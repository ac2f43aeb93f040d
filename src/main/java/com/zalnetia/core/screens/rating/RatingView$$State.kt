/*
 * Records each RatingView call as a Moxy ViewCommand and forwards it to every attached view. Each
 * override queues its command with beforeApply and stops when no view is attached, so the command
 * waits for the next attach. Otherwise it calls the matching method on all views and ends with
 * afterApply. Every command here uses OneExecutionStateStrategy, so a command is applied to the
 * attached views and then dropped from the queue.
 */
package com.zalnetia.core.screens.rating

import com.zalnetia.api.models.RatingCategoryStateModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `RatingView$$State` : MvpViewState<RatingView>(), RatingView {

    /**
     * categories is not kept after delivery, so a view that attaches again has no list until the
     * presenter sends a new one.
     */
    override fun showRatingCategories(categories: List<RatingCategoryStateModel>) {
        val command = ShowRatingCategoriesCommand(categories)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showRatingCategories(categories)
        }
        viewCommands.afterApply(command)
    }

    /**
     * The presenter's onSubmitRate sends the id and rate here; this call sends nothing to the
     * repository.
     */
    override fun submitRate(ratingId: Long, rate: Int) {
        val command = SubmitRateCommand(ratingId, rate)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.submitRate(ratingId, rate)
        }
        viewCommands.afterApply(command)
    }

    /**
     * achievedRateBonus is the Boolean result of RatingRepository.submitRating, delivered by
     * RatingPresenter.submitRate.
     */
    override fun showSubmitDialog(achievedRateBonus: Boolean) {
        val command = ShowSubmitDialogCommand(achievedRateBonus)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showSubmitDialog(achievedRateBonus)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Queued with no arguments; if no view is attached, it waits, runs on the next attach, and is
     * then removed.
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
     * The arguments are captured in the command so the same values can be applied to a view that
     * attaches later.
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
     * A throwable raised while no view is attached is kept, shown on attach, then dropped.
     */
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

    /**
     * Navigation queued while no view is attached runs when a view attaches and is not repeated
     * afterwards.
     */
    override fun goToRegistration(){
        val command = GoToRegistrationCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.goToRegistration()
        }
        viewCommands.afterApply(command)
    }

    inner class ShowMessageCommand(val message: String) : ViewCommand<RatingView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RatingView) {
            view.showMessage(message)
        }
    }

    inner class ShowProgressCommand(val visible: Boolean, val key: String?) : ViewCommand<RatingView>("showProgress", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RatingView) {
            view.showProgress(visible, key)
        }
    }

    inner class ShowErrorCommand(val throwable: Throwable) : ViewCommand<RatingView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RatingView) {
            view.showError(throwable)
        }
    }

    inner class ShowErrorAlertCommand(val message: String) : ViewCommand<RatingView>("showErrorAlert", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RatingView) {
            view.showErrorAlert(message)
        }
    }

    inner class GoToRegistrationCommand : ViewCommand<RatingView>("goToRegistration", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RatingView) {
            view.goToRegistration()
        }
    }

    inner class ShowConsentsCommand : ViewCommand<RatingView>("showConsents", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RatingView) {
            view.showConsents()
        }
    }

    /**
     * rating holds the rate argument of submitRate under a different name.
     */
    inner class SubmitRateCommand(val ratingId: Long, val rating: Int) : ViewCommand<RatingView>("submitRate", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RatingView) {
            view.submitRate(ratingId, rating)
        }
    }

    /**
     * bonus carries achievedRateBonus; under OneExecutionStateStrategy the dialog is not shown
     * again to a view attaching after it ran.
     */
    inner class ShowSubmitDialogCommand(val bonus: Boolean) : ViewCommand<RatingView>("showSubmitDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RatingView) {
            view.showSubmitDialog(bonus)
        }
    }

    /**
     * Unlike ShowGroupsCommand in the profile state, this list command is one-shot rather than
     * AddToEndSingle.
     */
    inner class ShowRatingCategoriesCommand(val categories: List<RatingCategoryStateModel>) : ViewCommand<RatingView>("showRatingCategories", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RatingView) {
            view.showRatingCategories(categories)
        }
    }
}
