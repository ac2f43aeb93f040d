/*
 * Loads one store's statistics by id when the view asks: it shows progress, then delivers the
 * emitted model to the view on the Android main thread. Failures go to BasePresenter's
 * defaultErrorHandler, and the subscription is passed to disposeOnStop.
 */
package com.zalnetia.core.screens.rating

import com.zalnetia.core.repository.StatisticsRepository
import com.zalnetia.core.screens.BasePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import moxy.InjectViewState

@InjectViewState
class StoreStatisticsPresenter(private var statisticsRepository: StatisticsRepository) : BasePresenter<StoreStatisticsView>() {

    fun getStoreStatistics(id: Long) {
        viewState.showProgress(true)
        disposeOnStop(statisticsRepository.loadStatisticsById(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ statistics -> viewState.showStoreStatistics(statistics) }, defaultErrorHandler))
    }
}
