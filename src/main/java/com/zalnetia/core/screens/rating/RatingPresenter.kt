/*
 * Loads rating categories and submits ratings for the user profile returned by AuthRepository,
 * pushing results to RatingView through viewState. Each action first fetches the profile, then on
 * the main thread uses its userId to call RatingRepository, and a nested subscription shows the
 * result. Both levels of subscription go through disposeOnStop, and failures at either level go to
 * defaultErrorHandler.
 */
package com.zalnetia.core.screens.rating

import com.zalnetia.core.repository.AuthRepository
import com.zalnetia.core.repository.RatingRepository
import com.zalnetia.core.screens.BasePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import moxy.InjectViewState

@InjectViewState
class RatingPresenter(var ratingRepository: RatingRepository,
                      val authRepository: AuthRepository): BasePresenter<RatingView>() {

    /**
     * Every attach reloads the categories, because RatingView$$State does not keep the one-shot
     * category command for a view that attaches again.
     */
    override fun attachView(view: RatingView?) {
        super.attachView(view)
        refresh()
    }

    fun refresh() {
        loadRatingsCategories()
    }

    fun loadRatingsCategories() {
        viewState.showProgress(true)
        // Cleared when disposeOnStop takes effect, together with the nested subscription below.
        disposeOnStop(authRepository.getUserProfile().observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // userId!! throws when the profile has no id; RxJava hands that exception to
                    // defaultErrorHandler rather than crashing.
                    ratingRepository.loadRatingsCategories(it.userId!!)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                viewState.showRatingCategories(it)
                            }, defaultErrorHandler)
                            .disposeOnStop()
                }, defaultErrorHandler))
    }

    /**
     * Only forwards the choice to the view as a command; no rating is sent until submitRate below
     * is called.
     */
    fun onSubmitRate(ratingId: Long, rate: Int) {
        viewState.submitRate(ratingId, rate)
    }

    fun submitRate(ratingId: Long, rate: Int) {
        viewState.showProgress(true)
        disposeOnStop(authRepository.getUserProfile().observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    ratingRepository.submitRating(it.userId!!, ratingId, rate)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                viewState.showSubmitDialog(it)
                            }, defaultErrorHandler)
                            .disposeOnStop()
                }, defaultErrorHandler))
    }
}
