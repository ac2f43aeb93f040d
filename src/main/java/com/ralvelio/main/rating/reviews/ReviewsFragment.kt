/*
 * Shows per-store rating statistics in a vertical, divided list, and tapping a row opens
 * StoreRatingsActivity for that store. Moxy injects a StatisticsPresenter built by
 * providePresenter, which then pushes data back through the StatisticsView callbacks. The adapter
 * is created in onCreate and attached to the RecyclerView in onViewCreated, so it must exist by
 * then. Subclasses may swap the layout through layoutId or the adapter through createAdapter.
 */
package com.ralvelio.main.rating.reviews

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalnetia.core.db.model.RatingsStatistics
import com.zalnetia.core.repository.StatisticsRepository
import com.zalnetia.core.screens.rating.StatisticsPresenter
import com.zalnetia.core.screens.rating.StatisticsView
import com.ralvelio.R
import com.ralvelio.base.BaseMvpFragment
import com.ralvelio.main.rating.StoreRatingsActivity
import com.ralvelio.util.extensions.hideKeyboard

import kotlinx.android.synthetic.main.fragment_reviews.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import org.koin.android.ext.android.get

abstract class ReviewsFragment : BaseMvpFragment(), StatisticsView {

    @InjectPresenter
    lateinit var presenter: StatisticsPresenter

    lateinit var adapter: StatisticsAdapter

    override val layoutId: Int = R.layout.fragment_reviews

    /**
     * Open so subclasses can supply their own adapter. It uses context!!, so it may run only while
     * the fragment is attached, as it is in onCreate.
     */
    open fun createAdapter() = StatisticsAdapter(context!!)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created once per fragment instance rather than in onViewCreated, so the same adapter and
        // its items are reused when the view is recreated.
        adapter = createAdapter()
    }

    override fun onResume() {
        super.onResume()
        hideKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        storeRecyclerView.layoutManager = layoutManager
        storeRecyclerView.adapter = adapter

        val dividerItemDecoration = DividerItemDecoration(storeRecyclerView.context, layoutManager.orientation)
        val dividerDrawable = ContextCompat.getDrawable(storeRecyclerView.context, R.drawable.line_divider)
        dividerItemDecoration.setDrawable(dividerDrawable!!)
        storeRecyclerView.addItemDecoration(dividerItemDecoration)
    }

    /**
     * Moxy calls this through the binder. The first dependency's type is given explicitly, and
     * Koin infers the second from the constructor parameter.
     */
    @ProvidePresenter
    fun providePresenter(): StatisticsPresenter = StatisticsPresenter(
        get<StatisticsRepository>(),
        get()
    )

    override fun showStatistics(ratingsStatistics: LiveData<List<RatingsStatistics>>) {
        // viewLifecycleOwner ties the subscription to the view, so updates stop when the view is
        // destroyed.
        ratingsStatistics.observe(viewLifecycleOwner) {
            adapter.items = it
            // Each emission replaces the whole list, so the adapter does a full refresh, and the
            // progress indicator is hidden once data arrives.
            adapter.notifyDataSetChanged()
            showProgress(false)
        }
    }

    override fun showStatisticsForMap(ratingsStatistics: LiveData<List<RatingsStatistics>>) {
        // not needed here
    }

    class StatisticsAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var items: List<RatingsStatistics> = listOf()

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast below relies on onCreateViewHolder creating only this adapter's ViewHolder.
            val statistics = items[position]
            (holder as ViewHolder).setInfo(statistics)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return ViewHolder(inflater.inflate(R.layout.item_statistics_store, parent, false))
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            var storeName: TextView = itemView.findViewById(R.id.storeName)
            var tot2Rating: TextView = itemView.findViewById(R.id.tot2Rating)
            var av2Rating: TextView = itemView.findViewById(R.id.av2Rating)
            var av2RatingBar: RatingBar = itemView.findViewById(R.id.av2RatingBar)

            fun setInfo(item: RatingsStatistics) {
                storeName.text = item.storeName
                tot2Rating.text = item.tot2MonthRatings.toString()
                av2Rating.text = item.av2MonthRating.toString()
                // RatingBar takes a Float, so the average is converted here, while the text view
                // shows the same value as its toString.
                av2RatingBar.rating = item.av2MonthRating.toFloat()

                // The listener is replaced on every bind, so a recycled row opens the store it
                // currently shows, passed as the storeId and storeName extras.
                itemView.setOnClickListener {
                    val intent = Intent(context, StoreRatingsActivity::class.java)
                    intent.putExtra("storeId", item.storeId)
                    intent.putExtra("storeName", item.storeName)
                    itemView.context.startActivity(intent)
                }
            }
        }
    }
}
