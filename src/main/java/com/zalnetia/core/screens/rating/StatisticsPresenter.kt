/*
 * Runs the ratings statistics screen: on the first view attach it shows progress and starts a
 * repository load, and hides progress once the load succeeds. The view asks separately for
 * LiveData of all statistics, of a query's matches, or of the full list for the map; every result
 * goes through the Moxy viewState.
 */
package com.zalnetia.core.screens.rating

import com.zalnetia.core.repository.AuthRepository
import com.zalnetia.core.repository.StatisticsRepository
import com.zalnetia.core.screens.BasePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import moxy.InjectViewState

@InjectViewState
class StatisticsPresenter(
        private var statisticsRepository: StatisticsRepository,
        val authRepository: AuthRepository
) : BasePresenter<StatisticsView>() {

    private fun loadStatistics() {
        viewState.showProgress(true)
        // The success callback ignores the emitted value and only hides progress; the data reaches
        // the view through the LiveData from the getters below.
        disposeOnStop(statisticsRepository.loadStatistics()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ viewState.showProgress(false) }, defaultErrorHandler))
    }

    fun getAllStatistics() {
        viewState.showStatistics(statisticsRepository.getAllStatistics())
    }

    fun getStatisticsByQuery(query: String) {
        viewState.showStatistics(statisticsRepository.searchStatistics(query))
    }

    fun getStatisticsForMap() {
        viewState.showStatisticsForMap(statisticsRepository.getAllStatistics())
    }

    /**
     * Calling super first keeps BasePresenter's attach handling ahead of the load.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadStatistics()
    }
}
