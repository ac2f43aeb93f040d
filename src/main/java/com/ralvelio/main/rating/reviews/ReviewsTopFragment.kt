/*
 * Starts the load once the view exists and re-sorts the adapter on every emission of the
 * statistics LiveData.
 */
package com.ralvelio.main.rating.reviews

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.zalnetia.core.db.model.RatingsStatistics

/**
 * "Top" tab: every store's statistics, best two-month average rating first.
 */
class ReviewsTopFragment : ReviewsFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.getAllStatistics()
    }

    override fun showStatistics(ratingsStatistics: LiveData<List<RatingsStatistics>>) {
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed.
        ratingsStatistics.observe(viewLifecycleOwner, Observer {
            // Averages 3.2, 4.8 and 4.1 are shown as 4.8, 4.1, 3.2; stores with equal averages
            // keep their incoming order.
            adapter.items = it.sortedByDescending { statistics -> statistics.av2MonthRating }
            adapter.notifyDataSetChanged()
            showProgress(false)
        })
    }
}
