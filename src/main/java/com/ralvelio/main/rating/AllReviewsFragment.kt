/*
 * Reviews screen that sets the toolbar title, hides the toolbar logo and shows three review pages
 * in a ViewPager2 with matching tabs. onViewCreated sets up the toolbar, then setupViewPager
 * attaches the adapter and links the TabLayout, so tab i is titled titles[i] and shows page i.
 * Swiping is turned off, so the page changes only when a tab is tapped.
 */
package com.ralvelio.main.rating

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.zalnetia.translation.AppStrings
import com.ralvelio.R
import com.ralvelio.base.BaseMvpFragment
import com.ralvelio.main.MainActivity
import com.ralvelio.main.rating.reviews.ReviewsNearFragment
import com.ralvelio.main.rating.reviews.ReviewsSearchFragment
import com.ralvelio.main.rating.reviews.ReviewsTopFragment

class AllReviewsFragment : BaseMvpFragment() {
    override val layoutId = R.layout.fragment_all_reviews
    /**
     * The order must match the positions in createFragment: near, top list, search.
     */
    val titles = arrayOf(AppStrings.ratingNearYou, AppStrings.ratingTopList, AppStrings.ratingSearch)


    private fun setupViewPager() {
        val adapter =
            ViewPagerAdapter(this)
        requireView().findViewById<ViewPager2>(R.id.viewPager).adapter = adapter
        requireView().findViewById<ViewPager2>(R.id.viewPager).isUserInputEnabled  = false
        // attach must follow setting the adapter, because the mediator builds one tab per adapter
        // item.
        TabLayoutMediator(requireView().findViewById(R.id.tabLayout), requireView().findViewById(R.id.viewPager)) {
            tab, position -> tab.text = titles[position]
        }.attach()
    }

    /**
     * The pages are child fragments of the given fragment and go with its view.
     */
    class ViewPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        /**
         * Positions 0, 1 and 2 map to the three pages, and any other position falls back to the
         * near page; getItemCount keeps positions within 0..2.
         */
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> ReviewsNearFragment()
                1 -> ReviewsTopFragment()
                2 -> ReviewsSearchFragment()
                else -> ReviewsNearFragment()
            }
        }

        override fun getItemCount(): Int {
            return 3
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as MainActivity).supportActionBar?.title = AppStrings.allReviewsTitle
        (activity as MainActivity).setToolbarLogo(false)
        setupViewPager()
    }
}
