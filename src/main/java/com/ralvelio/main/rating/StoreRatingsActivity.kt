/*
 * Shows a store's rating statistics: the two-month total and average, plus a weekly line chart
 * whose right axis shows icons instead of numbers. onCreate reads the store name and id from the
 * intent, asks the injected presenter for statistics, and configures the chart. The presenter then
 * calls back through showProgress and showStoreStatistics. showStoreStatistics passes the weeks to
 * setData, which fills the chart and hides the progress bar. The icon list built in setChart must
 * line up with the right axis range of 0 to 5, one bitmap per integer step.
 */
package com.ralvelio.main.rating

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.renderer.YAxisRenderer
import com.github.mikephil.charting.utils.Utils
import com.zalnetia.api.models.RatingsStoreStatisticsModel
import com.zalnetia.core.screens.rating.StoreStatisticsPresenter
import com.zalnetia.core.screens.rating.StoreStatisticsView
import com.zalnetia.translation.AppStrings
import com.ralvelio.R
import com.ralvelio.base.BaseMvpActivity
import com.ralvelio.util.extensions.setVisible

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_store_ratings.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import org.koin.android.ext.android.get

class StoreRatingsActivity : BaseMvpActivity(), StoreStatisticsView, OnChartValueSelectedListener {

    /**
     * Draws a drawable resource into an ARGB_8888 bitmap at the drawable's intrinsic size. Returns
     * null when the resource gives no drawable, and throws if context is null.
     */
    private fun getBitmapFromVectorDrawable(context: Context?, drawableId: Int): Bitmap? {
        var drawable = ContextCompat.getDrawable(context!!, drawableId)
        if (drawable != null) {
            val bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            return bitmap

        } else {
            return null
        }
    }


    /**
     * Assigned by the presenter binder's bind call; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    @InjectPresenter
    lateinit var presenter: StoreStatisticsPresenter

    /**
     * The presenter binder calls this to build the presenter, with the repository resolved through
     * Koin's get().
     */
    @ProvidePresenter
    fun providePresenter(): StoreStatisticsPresenter {
        return StoreStatisticsPresenter(statisticsRepository = get())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.ralvelio.R.layout.activity_store_ratings)

        toolbar.setNavigationOnClickListener { finish() }
        toolbar.title = intent.getStringExtra(STORE_NAME)
        storeName.text = intent.getStringExtra(STORE_NAME)

        lastWeekTitle.text = AppStrings.ratingLast8Week

        // A missing STORE_ID extra falls back to 0, and that id is still requested.
        presenter.getStoreStatistics(intent.getLongExtra(STORE_ID, 0))

        setChart()
    }


    override fun showProgress(show: Boolean, message: String?) {
        progressBar.setVisible(show)
        mainContainer.visibility = if (show) View.GONE else View.VISIBLE
        // The empty listener makes the progress bar clickable, so taps on it are consumed instead
        // of reaching views beneath it.
        progressBar.setOnClickListener {}
    }

    override fun showStoreStatistics(storeStatistics: RatingsStoreStatisticsModel) {
        tot2Rating.text = storeStatistics.tot2MonthRatings.toString()
        av2Rating.text = storeStatistics.av2MonthRating.toString()
        av2RatingBar.rating = storeStatistics.av2MonthRating.toFloat()
        // The loading state ends only inside setData, after the chart has its data.
        setData(storeStatistics.weekRatings)
    }

    /**
     * Left empty; tap and drag highlighting are switched off in setChart.
     */
    override fun onValueSelected(e: Entry?, h: Highlight?) {
    }


    override fun onNothingSelected() {

    }


    private fun setChart() {
        chart.setOnChartValueSelectedListener(this)

        chart.setDrawGridBackground(false)

        // An empty no-data text keeps the chart blank until setData supplies entries.
        chart.setNoDataText("")

        chart.setExtraLeftOffset(0f)
        chart.setExtraTopOffset(0f)
        chart.setExtraRightOffset(0f)
        // The bottom offset leaves room for the x labels, which are pushed down by their yOffset
        // of 16.
        chart.setExtraBottomOffset(16f)


        chart.setHighlightPerTapEnabled(false)
        chart.setHighlightPerDragEnabled(false)
        chart.isDoubleTapToZoomEnabled = false

        chart.description.isEnabled = false

        chart.legend.isEnabled = false

        chart.axisLeft.isEnabled = false
        chart.axisRight.apply {
            // With bounds 0 to 5 and granularity 1, the axis levels are the integers 0 to 5, which
            // the icon renderer pairs with the six bitmaps in order.
            axisMinimum = 0f
        }
        chart.axisRight.apply {
            axisMaximum = 5f
        }

        chart.axisRight.apply {
            granularity = 1f
            isGranularityEnabled = true
        }
        chart.axisRight.apply {
            // This offset also positions the icons: 24 / 2.5 = 9.6 px left of fixedPosition.
            xOffset = 24f
        }

        chart.axisRight.setDrawAxisLine(false)
        chart.axisRight.apply {
            setGridDashedLine(DashPathEffect(floatArrayOf(10f, 10f), 0f))
        }

        chart.xAxis.apply {
            granularity = 1f
            isGranularityEnabled = true

        }

        chart.xAxis.apply {
            textSize = 14f
            yOffset = 16f
        }
        chart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        chart.xAxis.run {
            setDrawAxisLine(false)
            setDrawGridLines(false)
            textColor = ContextCompat.getColor(this@StoreRatingsActivity, R.color.colorAccent)
        }


        // Order matters, because bitmap i is drawn at right-axis label i, so ic_chart_0 sits at
        // the lowest level. Each !! throws if a drawable cannot be loaded.
        val list = ArrayList<Bitmap>()
        list.add(getBitmapFromVectorDrawable(this, R.drawable.ic_chart_0)!!)

        list.add(getBitmapFromVectorDrawable(this, R.drawable.ic_chart_1)!!)

        list.add(getBitmapFromVectorDrawable(this, R.drawable.ic_chart_2)!!)

        list.add(getBitmapFromVectorDrawable(this, R.drawable.ic_chart_3)!!)

        list.add(getBitmapFromVectorDrawable(this, R.drawable.ic_chart_4)!!)

        list.add(getBitmapFromVectorDrawable(this, R.drawable.ic_chart_5)!!)

        // Draw the rating icons in place of the right axis labels
        chart.setRendererRightYAxis(object : YAxisRenderer(
            chart.viewPortHandler,
            chart.axisRight,
            chart.getTransformer(YAxis.AxisDependency.RIGHT)
        ) {
            // positions holds x,y pairs, so index * 2 + 1 reads the y of label index. Six icons
            // read up to element 11, so the axis must give at least six label positions. Each
            // icon's top edge goes at the label y plus offset, minus the x axis yOffset (16).
            override fun drawYLabels(c: Canvas, fixedPosition: Float, positions: FloatArray, offset: Float) {
                for ((index, bitmap) in list.withIndex()) {
                    c.drawBitmap(
                        bitmap,
                        fixedPosition - chart.axisRight.xOffset / 2.5f,
                        positions[index * 2 + 1] + offset - chart.xAxis.yOffset,
                        mAxisLabelPaint
                    )
                }
            }
        })

    }

    private fun setData(ratingsList: List<RatingsStoreStatisticsModel.WeekRatingsModel>) {

        var weeksCount = ratingsList.size

        // The label count is the full list size, although one week fewer is plotted below.
        chart.xAxis.labelCount = weeksCount

        // The right axis text is blanked because the custom renderer draws icons there.
        chart.axisRight.valueFormatter = XAxisValueFormatter()

        val values = ArrayList<Entry>()
        // The list is reversed, and its last element, the first element of ratingsList, is
        // skipped; the rest get x values from 1. For example, weeks w0..w7 become entries x=1 (w7)
        // through x=7 (w1), and w0 is left out. An empty list gives no entries.
        for ((index, rating) in ratingsList.reversed().withIndex()) {
            if (index != ratingsList.size - 1) {
                values.add(Entry(index + 1f, rating.avgRating.toFloat()))
            }
        }

        val set1 = LineDataSet(values, "")
        set1.lineWidth = 2f

        set1.circleRadius = 6f

        set1.fillAlpha = 65
        // Plotted against the right axis so the values match the 0 to 5 icon scale.
        set1.axisDependency = YAxis.AxisDependency.RIGHT
        set1.color = ContextCompat.getColor(this@StoreRatingsActivity, R.color.colorAccent)
        set1.fillColor = ContextCompat.getColor(this@StoreRatingsActivity, R.color.colorAccent)

        set1.setCircleColor(
            ContextCompat.getColor(this@StoreRatingsActivity, R.color.colorAccent)
        )
        set1.setDrawCircleHole(false)


        // create a data object with the data sets
        val data = LineData(set1)

        // set data
        chart.data = data

        // Value labels are switched off for every set, here only set1, so no numbers are drawn
        // beside the points.
        for (set in data.dataSets) {
            set.setDrawValues(false)
        }
        showProgress(false)
    }


    // Hides the axis labels; the renderer draws icons instead
    class XAxisValueFormatter : ValueFormatter() {
        /**
         * Returns empty text for any value; setData installs it on the right axis, not the x axis.
         */
        override fun getAxisLabel(value: Float, axis: AxisBase?): String {
            return ""
        }
    }

    /**
     * These are the intent extra keys; STORE_ID must be stored as a long, because onCreate reads
     * it with getLongExtra.
     */
    companion object {
        const val STORE_NAME = "storeName"
        const val STORE_ID = "storeId"

    }
}
