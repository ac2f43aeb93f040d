/*
 * Wraps the rating endpoints, reducing each response to the one field callers use and subscribing
 * on IO. The caller passes the user id in, and no database is involved.
 */
package com.zalnetia.core.repository

import com.zalnetia.api.interfaces.ZalneTiaService
import com.zalnetia.api.models.RatingCategoryStateModel

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class RatingRepository(var service: ZalneTiaService) {

    fun loadRatingsCategories(userId: String): Single<List<RatingCategoryStateModel>> {
        return service.getRatingsCategories(userId)
            .map { it.categories }
            .subscribeOn(Schedulers.io())
    }

    fun submitRating(userId: String, ratingId: Long, rating: Int): Single<Boolean> {
        return service.submitRating(userId, ratingId, rating)
            .map { it.bonus }
            .subscribeOn(Schedulers.io())
    }
}
