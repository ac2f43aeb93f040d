/*
 * Shows the home screen's two image carousels and an optional bottom action image, all filled by a
 * HomePresenter through the HomeView callbacks. The presenter is built for both the coupons and
 * loyalty sections and pushes LiveData to showSectionData and showActionSection, which filter
 * coupons, update the adapters and toggle visibility. The coupons pager auto-advances: each page
 * selection reposts sliderRunnable on sliderHandler, and onDestroyView cancels it. Navigation
 * calls run only while the current destination is home, and showError routes failures by exception
 * type.
 */
package com.ralvelio.main

import android.animation.AnimatorSet
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zalnetia.core.db.model.Coupon
import com.zalnetia.core.model.Sections
import com.zalnetia.core.network.ApiException
import com.zalnetia.core.network.NoNetworkException
import com.zalnetia.core.repository.ContentRepository
import com.zalnetia.core.screens.main.HomePresenter
import com.zalnetia.core.screens.main.HomeView
import com.zalnetia.translation.AppStrings
import com.zalnetia.translation.Restring
import com.ralvelio.R
import com.ralvelio.base.BaseMvpFragment
import com.ralvelio.util.Animations
import com.ralvelio.util.extensions.hideKeyboard
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.math.abs
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import org.koin.android.ext.android.getKoin

class HomeFragment : BaseMvpFragment(), HomeView {

    companion object {
        /**
         * Delay in milliseconds between a page becoming selected and the automatic move to the
         * next coupon page.
         */
        const val DURATION_AUTO_SCROLL = 2500L
        const val DURATION_MAIN_ANIMATION = 300L
    }

    override val layoutId: Int = R.layout.fragment_home
    override val menuRes: Int = R.menu.home
    /**
     * Used by providePresenter; the sectionId parameter of showSectionData shadows it there.
     */
    val sectionId = Sections.Coupons.number

    private lateinit var adapter: HomeCouponsAdapter
    private lateinit var loyaltyAdapter: HomeCouponsAdapter

    @InjectPresenter
    lateinit var presenter: HomePresenter

    /**
     * Both section numbers go to the presenter, which reports each back through showSectionData
     * with the matching sectionId.
     */
    @ProvidePresenter
    fun providePresenter(): HomePresenter {
        val categories = listOf(sectionId, Sections.Loyalty.number)
        return HomePresenter(categories, getKoin().get<ContentRepository>())
    }

    /**
     * The bottom image is hidden before refreshing; showActionSection shows it again only if new
     * data carries a thumbnail.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.action_refresh -> {
            hideBottomBarViews()
            presenter.refresh()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * The adapters are created here rather than in onViewCreated, so the same instances and their
     * items outlive a recreated view and are reattached to the new pagers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = HomeCouponsAdapter(Sections.Coupons)
        loyaltyAdapter = HomeCouponsAdapter(Sections.Loyalty)
    }

    override fun onResume() {
        super.onResume()
        // Deferred to a later UI-thread message because startAnimation reads container widths,
        // which are zero before layout; isAdded skips the work if the fragment was detached in the
        // meantime.
        view?.post { if (isAdded) startAnimation() }
    }

    /**
     * Shared by pageListener, which posts sliderRunnable, and onDestroyView, which removes it.
     */
    private var sliderHandler = Handler()
    /**
     * At the last page it jumps to page 0 without animation, otherwise it scrolls one page
     * forward; with 3 items, page 2 goes to 0 and page 0 goes to 1. Either move fires
     * onPageSelected, which schedules the next run, so the loop keeps going.
     */
    private var sliderRunnable = Runnable {
        val viewPager2 = requireView().findViewById<ViewPager2>(R.id.couponsPager)
        if (viewPager2 != null && viewPager2.currentItem == adapter.items.size - 1) {
            viewPager2.setCurrentItem(0, false)
        } else {
            viewPager2?.setCurrentItem(viewPager2.currentItem + 1)
        }
    }
    /**
     * Removing before posting keeps at most one pending advance, so a manual swipe restarts the
     * full 2500 ms wait instead of adding a second timer.
     */
    private val pageListener = object: ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            sliderHandler.removeCallbacks(sliderRunnable)
            sliderHandler.postDelayed(sliderRunnable, DURATION_AUTO_SCROLL)

        }
    }

    /**
     * One transformer instance is set on both pagers.
     */
    private var pageTransformer = CompositePageTransformer()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideKeyboard()

        requireView().findViewById<TextView>(R.id.emptyView).visibility = View.GONE

        // Pages shrink vertically with distance from the centre: position 0 gives scale 1.0, ±0.5
        // gives 0.925, ±1 gives 0.85.
        pageTransformer.addTransformer { page, position ->
            page.scaleY = 0.85f + (1 - abs(position)) * 0.15f
        }

        // findViewById returns null when the inflated layout has no such id, so the pager setup
        // runs only when the view exists.
        if (requireView().findViewById<ViewPager2>(R.id.couponsPager) != null) {
            requireView().findViewById<ViewPager2>(R.id.couponsPager).adapter = adapter
            requireView().findViewById<ViewPager2>(R.id.couponsPager).registerOnPageChangeCallback(pageListener)
            // The empty tab callback leaves tabs unlabelled, so the TabLayout acts as a page-dot
            // indicator with one tab per adapter item.
            TabLayoutMediator(requireView().findViewById(R.id.couponsIndicator), requireView().findViewById<ViewPager2>(R.id.couponsPager)) { _, _ -> }.attach()
            requireView().findViewById<ViewPager2>(R.id.couponsPager).setPageTransformer(pageTransformer)
        }
        if (requireView().findViewById<ViewPager2>(R.id.loyaltyPager) != null) {
            // disable scrolling
            requireView().findViewById<ViewPager2>(R.id.loyaltyPager).isUserInputEnabled = false
            requireView().findViewById<ViewPager2>(R.id.loyaltyPager).adapter = loyaltyAdapter
            TabLayoutMediator(requireView().findViewById(R.id.loyaltyIndicator), requireView().findViewById<ViewPager2>(R.id.loyaltyPager)) { _, _ -> }.attach()
            requireView().findViewById<ViewPager2>(R.id.loyaltyPager).setPageTransformer(pageTransformer)
        }
    }

    /**
     * The pending auto-scroll is cancelled here, since sliderRunnable calls requireView; this
     * happens only when couponsPager exists, the only case in which the runnable could have been
     * scheduled.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (requireView().findViewById<ViewPager2>(R.id.couponsPager) != null) {
            requireView().findViewById<ViewPager2>(R.id.couponsPager).unregisterOnPageChangeCallback(pageListener)
            sliderHandler.removeCallbacks(sliderRunnable)
        }
    }

    /**
     * Coupons with neither a thumbnail nor a top image are dropped first. For coupons, an empty
     * result makes the container INVISIBLE so it keeps its space, and the indicator appears only
     * with more than one page: 3 coupons, one with both URLs blank, leaves 2 pages and a visible
     * indicator.
     */
    override fun showSectionData(section: LiveData<List<Coupon>>, sectionId: Long) {
        section.observe(viewLifecycleOwner, Observer {
            val coupons = it.filter {
                !it.thumbUrl.isNullOrBlank() || !it.topImageUrl.isNullOrBlank()
            }

            when (sectionId) {
                Sections.Coupons.number -> {
                    requireView().findViewById<FrameLayout>(R.id.couponsContainer).setVisibility(if (coupons.isNotEmpty()) {
                        View.VISIBLE
                    } else {
                        View.INVISIBLE
                    })
                    // A copy is handed to the adapter, which replaces its whole list before
                    // notifyDataSetChanged.
                    adapter.items = coupons.toList()
                    adapter.notifyDataSetChanged()
                    requireView().findViewById<TabLayout>(R.id.couponsIndicator).setVisibility(if (coupons.size > 1) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    })

                }
                Sections.Loyalty.number -> {
                    // Only the first remaining coupon with a non-null thumbUrl is shown; if there
                    // is none, the container goes invisible but the adapter keeps its previous
                    // items.
                    val loyaltyCoupon = coupons.firstOrNull { it.thumbUrl != null }
                    requireView().findViewById<FrameLayout>(R.id.loyaltyContainer).setVisibility(if (loyaltyCoupon != null) {
                        View.VISIBLE
                    } else {
                        View.INVISIBLE
                    })
                    if (loyaltyCoupon != null) {
                        loyaltyAdapter.items = listOf(loyaltyCoupon)
                        loyaltyAdapter.notifyDataSetChanged()
                    }
                    // The loyalty pager always holds at most one page, so its indicator stays
                    // hidden.
                    requireView().findViewById<TabLayout>(R.id.loyaltyIndicator).setVisibility(View.GONE)
                }
            }
        })
    }

    /**
     * The destination check keeps a second call, such as a double tap, from navigating again once
     * the app has already left home.
     */
    override fun openLoyaltySection(scheduleId: Int) {
        findNavController().apply {
            if (currentDestination?.id == R.id.home) {
                navigate(
                    R.id.action_home_to_cardsFragment,
                    bundleOf("scheduleId" to scheduleId)
                )
            }
        }
    }

    override fun openAction() {
        findNavController().apply {
            if (currentDestination?.id == R.id.home) navigate(R.id.action_home_to_actionsFragment)
        }
    }

    /**
     * Opens the same destination as openRateCoffee, with rateCoffee set to false instead of true.
     */
    override fun openCoffeeReview() {
        findNavController().apply {
            if (currentDestination?.id == R.id.home) {
                navigate(
                    R.id.action_home_to_coffeeReview,
                    bundleOf("rateCoffee" to false)
                )
            }
        }
    }

    override fun openRateCoffee() {
        findNavController().apply {
            if (currentDestination?.id == R.id.home) {
                navigate(
                    R.id.action_home_to_coffeeReview,
                    bundleOf("rateCoffee" to true)
                )
            }
        }
    }

    /**
     * Each emission first hides progress and the bottom image, then shows the image again only
     * when the coupon has a non-empty thumbnail; a tap is passed to presenter.onActionClicked.
     */
    override fun showActionSection(section: LiveData<Coupon>) {
        section.observe(viewLifecycleOwner, Observer {
            showProgress(false)
            hideBottomBarViews()

            if (it?.thumbUrl.isNullOrEmpty()) return@Observer

            requireView().findViewById<ImageView>(R.id.bottomImage).visibility = View.VISIBLE
            Glide.with(this).load(it?.thumbUrl).into(requireView().findViewById<ImageView>(R.id.bottomImage))
            requireView().findViewById<ImageView>(R.id.bottomImage).setOnClickListener { presenter.onActionClicked() }
        })
    }

    // just set bottomImage to GONE
    private fun hideBottomBarViews() {
        requireView().findViewById<ImageView>(R.id.bottomImage).visibility = View.GONE
    }

    /**
     * Network-type failures show the no-connection alert and ask the presenter to show data
     * anyway. For ApiException, a 404 shows the not-found alert, and the status-code dispatch
     * still runs afterwards, so two messages can appear. Status "8" leads to registration, "48" to
     * consents, and any other code to its localized API message.
     */
    override fun showError(throwable: Throwable) {
        when {
            throwable is SocketTimeoutException || throwable is UnknownHostException || throwable is NoNetworkException -> {
                showErrorAlert(AppStrings.errorNoNetworkConnection)
                presenter.showData()
            }
            throwable is ApiException -> {
                if (throwable.httpCode == 404) {
                    showErrorAlert(resources.getString(R.string.not_found_error))
                }
                when (throwable.status.code) {
                    "8" -> goToRegistration()
                    "48" -> showConsents()
                    else -> showMessage(
                        AppStrings.apiErrorMessage(
                            throwable.status.code
                        )
                    )
                }
            }
            else -> showErrorAlert(throwable.localizedMessage.orEmpty())
        }
    }

    /**
     * Assigns translated texts by key to the three empty-state views and returns the same layout.
     */
    override fun restring(layout: View): View {
        Restring.text(layout, R.id.recyclerView, "content_section_no_content_available_info_text")
        Restring.text(layout, R.id.emptyViewCoupons, "content_section_no_content_available_info_text")
        Restring.text(layout, R.id.emptyViewLoyaltyCoupons, "main_page_no_content")
        return layout
    }

    /**
     * Animate FrameLayout content
     */
    private fun startAnimation() {
        // The duration set on the AnimatorSet applies to all of its animators. The three
        // playTogether calls add animators with no ordering between them, so all of them start at
        // once.
        val mainAnimSet = AnimatorSet()
        mainAnimSet.setDuration(DURATION_MAIN_ANIMATION)
        val couponsContainer = requireView().findViewById<FrameLayout>(R.id.couponsContainer)
        val loyaltyContainer = requireView().findViewById<FrameLayout>(R.id.loyaltyContainer)
        mainAnimSet.playTogether(
            Animations.alpha(couponsContainer),
            Animations.translationX(couponsContainer, -couponsContainer.width)
        )
        mainAnimSet.playTogether(
            Animations.alpha(loyaltyContainer),
            Animations.translationX(loyaltyContainer, -loyaltyContainer.width)
        )
        mainAnimSet.playTogether(Animations.fadeInDown(requireView().findViewById(R.id.bottomImage)))
        mainAnimSet.start()
    }

    /**
     * An inner class, so that binding can load images with the fragment and call its openCoupon;
     * section decides which destination a tap opens.
     */
    inner class HomeCouponsAdapter(private val section: Sections) : RecyclerView.Adapter<ViewHolder>() {

        var items: List<Coupon> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // Throws if the fragment is not attached to a context when a holder is created.
            val context = this@HomeFragment.context!!

            val view = LayoutInflater.from(context).inflate(R.layout.list_item_header_coupon, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The thumbnail is preferred, and topImageUrl is used when it is null or empty.
            val url = if (items[position].thumbUrl.isNullOrEmpty()) items[position].topImageUrl else items[position].thumbUrl

            Glide
                .with(this@HomeFragment)
                .load(url)
                .into(holder.image)

            // Color.parseColor throws when backgroundColor is not a parseable color string.
            holder.view.setBackgroundColor(Color.parseColor(items[position].backgroundColor))

            holder.view.setOnClickListener {
                openCoupon(items[position].scheduleId, section.number)
            }
        }

    }

    /**
     * Maps a section number to its navigation action; any other number throws before navigation.
     * Loyalty leads to the same cards destination as openLoyaltySection.
     */
    private fun openCoupon(scheduleId: Int, sectionId: Long){
        val action =
            when (sectionId) {
                Sections.Coupons.number -> R.id.action_home_to_offersFragment
                Sections.Loyalty.number -> R.id.action_home_to_cardsFragment
                else -> throw IllegalArgumentException("Wrong sectionId!")
            }
        findNavController().apply {
            if (currentDestination?.id == R.id.home) {
                navigate(
                    action,
                    bundleOf("scheduleId" to scheduleId)
                )
            }
        }
    }

    /**
     * Looks up the image view once per holder, so binding does not repeat findViewById.
     */
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.image)
    }

}
