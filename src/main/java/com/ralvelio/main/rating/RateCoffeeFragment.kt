/*
 * Shows one card per rating category and lets the user rate the pending coffee in a category,
 * acting as the RatingView that RatingPresenter drives. The presenter pushes category lists into
 * CategoriesAdapter through showRatingCategories, and each row's rate button sends the chosen star
 * count back to the presenter. After a submit, showSubmitDialog reads the label that submitRate
 * stored in ratingLevel, then asks the presenter to reload the categories. The adapter is built in
 * onCreate and attached to the RecyclerView in onViewCreated, so it outlives view recreation.
 */
package com.ralvelio.main.rating

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalnetia.api.models.RatingCategoryStateModel
import com.zalnetia.core.repository.AuthRepository
import com.zalnetia.core.repository.RatingRepository
import com.zalnetia.core.screens.rating.RatingPresenter
import com.zalnetia.core.screens.rating.RatingView
import com.zalnetia.core.utils.DebouncedOnClickListener
import com.zalnetia.translation.AppStrings
import com.ralvelio.R
import com.ralvelio.base.BaseMvpFragment
import com.ralvelio.main.MainActivity
import com.ralvelio.util.Animations
import com.ralvelio.util.Dates
import java.util.Date
import java.util.concurrent.TimeUnit
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import org.koin.android.ext.android.get

class RateCoffeeFragment : BaseMvpFragment(), RatingView {

    @InjectPresenter
    lateinit var presenter: RatingPresenter

    @ProvidePresenter
    fun providePresenter() = RatingPresenter(get<RatingRepository>(), get<AuthRepository>())

    override val layoutId = R.layout.fragment_rate_coffee

    private lateinit var adapter: CategoriesAdapter
    /**
     * Label of the most recently submitted level, written by submitRate and read by
     * showSubmitDialog; it stays empty if a dialog is shown before any submit.
     */
    private var ratingLevel = ""

    private fun createAdapter() = CategoriesAdapter(this, presenter)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // createAdapter reads presenter, so this must run after super.onCreate, by which point the
        // presenter must already be bound or the lateinit access throws.
        adapter = createAdapter()
    }

    override fun onResume() {
        super.onResume()
        // Posting defers the animation until the view has been laid out; by then the fragment may
        // have been detached, which is why isAdded is checked again.
        view?.post {
            val mc = view?.findViewById<LinearLayout>(R.id.mainContainer)
            if (isAdded && mc != null) {
                Animations.bounceDown(mc).start()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as MainActivity).apply {
            supportActionBar?.title = AppStrings.rateCoffeeTitle
            setToolbarLogo(false)
        }

        requireView().findViewById<RecyclerView>(R.id.categoriesRecyclerView).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.categoriesRecyclerView).adapter = adapter
    }

    override fun showMessage(message: String) {
        super.showMessage(message)
        // Rebinds every row with the current items.
        adapter.notifyDataSetChanged()
    }

    override fun showRatingCategories(categories: List<RatingCategoryStateModel>) {
        showProgress(false)
        adapter.items = categories
        adapter.notifyDataSetChanged()
    }

    override fun showSubmitDialog(withoutBonus: Boolean) {
        showProgress(false)
        context?.run {
            val title = AppStrings.ratingCompletedTitle
            val message = String.format(AppStrings.ratingCompletedPrompt, ratingLevel)
            val submessage = AppStrings.ratingCompletedPromptSubtext
            // The dialog text is the completed prompt, the subtext and one of two endings, chosen
            // by withoutBonus.
            val finalMsg = when {
                !withoutBonus -> "$message. $submessage. ${AppStrings.ratingStatusUpdated}"
                else -> "$message. $submessage. ${AppStrings.ratingCompletedWithoutBonus}"
            }
            val ad = AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(finalMsg)
                .setPositiveButton(AppStrings.ok) { dialog, w -> dialog.dismiss() }
                .create()
            ad.show()
            // Reloads the categories so the cards show the state after the rating that was just
            // submitted.
            presenter.loadRatingsCategories()
        }
    }

    override fun submitRate(ratingId: Long, level: Int) {
        // Stores the label before forwarding, so the dialog that follows the submit can name the
        // level.
        ratingLevel = AppStrings.getRatingLabelLevel(level.toString())
        presenter.submitRate(ratingId, level)
    }

    // Adapter with custom view holder for rating categories
    class CategoriesAdapter(val fragment: Fragment, val presenter: RatingPresenter) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Replaced wholesale by showRatingCategories; callers must call notifyDataSetChanged
         * afterwards.
         */
        var items: List<RatingCategoryStateModel> = emptyList()

        private fun inflateSinceRewardLayout(context: Context): View {
            val inflater = LayoutInflater.from(context)
            // Inflated with no parent, so the layout_ attributes of the item's root are not
            // applied and the grid uses default cell params.
            return inflater.inflate(R.layout.item_since_reward, null)
        }

        private fun inflateUntilRewardLayout(context: Context): View {
            val inflater = LayoutInflater.from(context)
            return inflater.inflate(R.layout.item_until_reward, null)
        }

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as ViewHolder).setCategoryInfo(items[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_categories, parent, false)
            return ViewHolder(view)
        }

        /**
         * Inner so its click handler can use the adapter's presenter and inflate helpers.
         */
        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            private val waitingLayout: LinearLayout = view.findViewById(R.id.waitingLayout)
            private val waitingTitle: TextView = view.findViewById(R.id.title)
            private val waitingText: TextView = view.findViewById(R.id.text)
            private val ratingLayout: ConstraintLayout = view.findViewById(R.id.ratingLayout)
            private val rateButton: Button = view.findViewById(R.id.rateButton)
            private val ratingLabel: TextView = view.findViewById(R.id.ratingLabel)
            private val ratingText: TextView = view.findViewById(R.id.ratingText)
            private val ratingBar: RatingBar = view.findViewById(R.id.ratingBar)
            private val statusTitle: TextView = view.findViewById(R.id.statusTitle)
            private val rewardCountText: TextView = view.findViewById(R.id.rewardCountText)
            private val coffeeGrid: GridLayout = view.findViewById(R.id.coffeeGrid)

            private fun getCoffeeTimeToLive(item: RatingCategoryStateModel) : String {
                val storeName = item.pendingRating?.store?.name
                // With no time to live, both dates are the current time, so the minutes shown are
                // the gap between two nearly equal instants.
                val ttl = item.pendingRating?.timeToLive ?: Date(System.currentTimeMillis())
                val minutes = Dates.getDateDiff(Date(System.currentTimeMillis()), ttl, TimeUnit.MINUTES)

                val storeText = String.format(AppStrings.ratingPendingStore, storeName)
                val pendingPrompt = String.format(AppStrings.ratingPendingPrompt, minutes)

                return "$storeText. $pendingPrompt"
            }

            private fun setCoffeeGrid(item: RatingCategoryStateModel) {
                // Holders are recycled, so old cells must be cleared before refilling.
                coffeeGrid.removeAllViews()
                coffeeGrid.columnCount = 5
                // For example, ratingsSinceReward = 3 adds 3 filled cells, then 7 empty ones,
                // which fill two rows of five; if it exceeds COFFEE_COUNT, the second loop runs
                // zero times.
                for (i in 0 until item.ratingsSinceReward)
                    coffeeGrid.addView(inflateSinceRewardLayout(coffeeGrid.context))
                for (i in 0 until (COFFEE_COUNT - item.ratingsSinceReward))
                    coffeeGrid.addView(inflateUntilRewardLayout(coffeeGrid.context))
            }

            private fun setTranslationTexts(item: RatingCategoryStateModel) {
                // Set translation
                waitingTitle.text = AppStrings.waitingTitle
                waitingText.text = AppStrings.waitingText
                rateButton.text = AppStrings.ratingButtonLabel
                ratingLabel.text = AppStrings.ratingButtonLabel
                statusTitle.text = AppStrings.ratingStatusTitle
                // The count shown is COFFEE_COUNT minus ratingsSinceReward; only the choice
                // between singular and plural text depends on ratingsUntilReward.
                rewardCountText.text = if (item.ratingsUntilReward == 1)
                    String.format(AppStrings.ratingOneCoffee, (COFFEE_COUNT - item.ratingsSinceReward))
                else
                    String.format(AppStrings.ratingMoreCoffee, (COFFEE_COUNT - item.ratingsSinceReward))
            }

            fun setCategoryInfo(item: RatingCategoryStateModel) {
                setCoffeeGrid(item)
                setTranslationTexts(item)

                val pendingRating = item.pendingRating
                if (pendingRating != null) {
                    ratingLayout.visibility = ConstraintLayout.VISIBLE
                    waitingLayout.visibility = LinearLayout.GONE

                    // Only bound when a pending rating exists; the waiting layout hides the rating
                    // controls otherwise.
                    ratingText.text = getCoffeeTimeToLive(item)

                    rateButton.setOnClickListener(object : DebouncedOnClickListener() {
                        override fun onDebouncedClick(v: View) {
                            // Disabling blocks repeat submits until the rating bar changes; the
                            // presenter gets the rating truncated to an int, so 3.5 stars send 3.
                            rateButton.isEnabled = false
                            presenter.onSubmitRate(item.pendingRating?.ratingId!!, ratingBar.rating.toInt())
                        }
                    })
                } else {
                    ratingLayout.visibility = ConstraintLayout.GONE
                    waitingLayout.visibility = LinearLayout.VISIBLE
                }

                // Set on every bind, so a recycled holder's listener always updates the current
                // row's label and button.
                ratingBar.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
                    ratingLabel.text = AppStrings.getRatingLabelLevel(rating.toInt().toString())
                    rateButton.isEnabled = true
                }
            }
        }
    }

    companion object {
        const val COFFEE_COUNT = 10
    }
}
