/*
 * Shows the contact-us screen on top of CouponsFragment, using the first coupon delivered for its
 * section. That coupon supplies the top image and, when it has one, the link that the submit
 * button opens. showSectionData observes the section LiveData, hides the progress indicator, loads
 * the image with Glide and overwrites targetUrl. The click handler set in onViewCreated reads
 * targetUrl only when tapped, so a tap before data arrives opens the initial URL. Every
 * options-menu item is hidden, and the section name is ignored.
 */
package com.ralvelio.main

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import br.com.simplepass.loadingbutton.customViews.CircularProgressButton
import com.bumptech.glide.Glide
import com.zalnetia.core.db.model.Coupon
import com.zalnetia.core.model.Sections
import com.zalnetia.core.utils.DebouncedOnClickListener
import com.zalnetia.translation.AppStrings
import com.zalnetia.translation.Restring
import com.ralvelio.R
import com.ralvelio.util.Animations

class ContactUsFragment : CouponsFragment() {

    override val sectionId: Long = Sections.ContactUs.number
    override val layoutId: Int = R.layout.fragment_contact_us

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        for (i in 0 until menu.size()) {
            menu.getItem(i).isVisible = false
        }
    }

    var targetUrl: String = "https://shop.example/"

    override fun onResume() {
        super.onResume()
        // Posted to run later on the view's message queue, and the isAdded check skips the
        // animation if the fragment was removed meanwhile.
        view?.post {
            if (isAdded)
                Animations.bounceDown(
                    requireView().findViewById<LinearLayout>(R.id.contentLayout)
                ).start()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as MainActivity).setToolbarLogo(false)
        (activity as? AppCompatActivity)?.supportActionBar?.setTitle(AppStrings.titleContactUsSection)

        requireView().findViewById<CircularProgressButton>(R.id.submit).setOnClickListener(
            object: DebouncedOnClickListener() {
                override fun onDebouncedClick(view: View) {
                    val intent = Intent(context, BrowserActivity::class.java).apply {
                        putExtra(BrowserActivity.URL, targetUrl)
                    }
                    startActivity(intent)
                }
            }
        )
    }

    override fun restring(layout: View): View {
        Restring.text(layout, R.id.submit, "generic_button_contact_us")
        Restring.text(layout, R.id.textContactUs, "generic_label_contact_us")
        return super.restring(layout)
    }

    override fun showSectionData(section: LiveData<List<Coupon>>) {
        section.observe(viewLifecycleOwner) {
            showProgress(false)
            // An empty list leaves both the image and targetUrl unchanged. Only the first coupon
            // is used, and a null contentUrl keeps the previous link.
            if (it.isEmpty())
                return@observe

            val coupon = it[0]
            Glide.with(requireView().findViewById<ImageView>(R.id.image))
                .load(coupon.topImageUrl)
                .into(requireView().findViewById<ImageView>(R.id.image))

            coupon.contentUrl?.let { url ->
                targetUrl = url
            }
        }
    }

    override fun showSectionName(sectionName: LiveData<String>) {
    }
}
