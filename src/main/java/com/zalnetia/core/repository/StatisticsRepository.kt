/*
 * Fetches rating statistics from ZalneTiaService and caches the overall list in LiquidDatabase.
 * Reads and searches are served straight from the DAO.
 */
package com.zalnetia.core.repository

import com.zalnetia.api.interfaces.ZalneTiaService
import com.zalnetia.api.models.RatingsStatisticsModel
import com.zalnetia.api.models.RatingsStoreStatisticsModel
import com.zalnetia.core.db.LiquidDatabase
import com.zalnetia.core.db.model.toRatingsStatistics
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class StatisticsRepository(var service: ZalneTiaService,
                           var database: LiquidDatabase) {

    /**
     * The cached table is replaced with the fetched list in one transaction on io before the
     * response is emitted unchanged.
     */
    fun loadStatistics(): Single<List<RatingsStatisticsModel>> {
        return service
            .getRatingsStatistics()
            .map { response ->
                database.ratingsStatisticsDao()
                    .deleteAndInsertInTransaction(response.map { it.toRatingsStatistics() })
                return@map response
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Per-store statistics are not cached; the map passes the response through, and the request
     * subscribes on io.
     */
    fun loadStatisticsById(id: Long): Single<RatingsStoreStatisticsModel> {
        return service
            .getRatingsStoreStatistics(id)
            .subscribeOn(Schedulers.io())
            .map {response ->
                return@map  response
            }
            .subscribeOn(Schedulers.io())
    }

    fun getAllStatistics() = database.ratingsStatisticsDao().loadAll()

    fun searchStatistics(query: String) = database.ratingsStatisticsDao().loadBySearch(query)

}
