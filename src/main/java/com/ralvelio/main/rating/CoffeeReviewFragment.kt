/*
 * Coupon screen for the CoffeeReview section that renders the first coupon's HTML description into
 * a TextView, with images handled by URLImageParser. It uses a fixed toolbar title, hides every
 * options menu item, and runs a bounce animation on the scroll container at each resume.
 */
package com.ralvelio.main.rating

import android.os.Build
import android.text.Html
import android.view.Menu
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.size
import androidx.lifecycle.LiveData
import com.zalnetia.core.db.model.Coupon
import com.zalnetia.core.model.Sections
import com.zalnetia.translation.AppStrings
import com.ralvelio.R
import com.ralvelio.main.CouponsFragment
import com.ralvelio.main.MainActivity
import com.ralvelio.util.Animations
import com.ralvelio.util.URLImageParser

class CoffeeReviewFragment : CouponsFragment() {
    override val sectionId = Sections.CoffeeReview.number

    override val layoutId = R.layout.fragment_coffee_review

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        for (i in 0 until menu.size) {
            val item = menu.getItem(i)
            item.isVisible = false
        }
    }

    override fun showSectionName(sectionName: LiveData<String>) {
        (activity as MainActivity).supportActionBar?.title = AppStrings.coffeeReviewsTitle
        (activity as MainActivity).setToolbarLogo(false)
    }

    override fun showSectionData(section: LiveData<List<Coupon>>) {
        val urlImageParser = URLImageParser(context!!, requireView().findViewById<TextView>(R.id.tvContent))
        // Holds the last rendered markup for the observer, so an emission with an unchanged
        // description is not parsed and set again.
        var content: String? = ""

        section.observe(viewLifecycleOwner) { coupons ->
            showProgress(false)
            // An empty list gives null, which leaves the current text in place. For example,
            // emissions [A], [A], [] set the text once but hide the progress each time.
            val descriptionMarkup = if (coupons.isNotEmpty()) coupons[0].descriptionMarkup else null
            if (content != descriptionMarkup && descriptionMarkup != null) {
                content = descriptionMarkup

                // Html.fromHtml with a mode flag exists only from API 24 (N); older devices use
                // the overload without it.
                val spannedHtml = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    Html.fromHtml(descriptionMarkup, Html.FROM_HTML_MODE_LEGACY, urlImageParser, null)
                else
                    Html.fromHtml(descriptionMarkup, urlImageParser, null)

                requireView().findViewById<TextView>(R.id.tvContent).text = spannedHtml
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Posted to run after the current work on the view's queue; the isAdded check skips the
        // animation if the fragment was detached by then.
        view?.post {
            if (!isAdded || requireView().findViewById<ScrollView>(R.id.mainContainer) == null) return@post
            Animations.bounceDown(requireView().findViewById<ScrollView>(R.id.mainContainer))
                .start()
        }
    }
}
