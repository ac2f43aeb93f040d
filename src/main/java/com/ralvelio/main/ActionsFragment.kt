/*
 * Lists the Offers section with a card layout that shows only a top image and never flips. Tapping
 * a card that has a contentUrl opens that address in BrowserActivity with request code OPEN_GAME.
 * When that activity returns, whatever its result code, onActivityResult shows progress and asks
 * the presenter to refresh, so the list is reloaded after each visit.
 */
package com.ralvelio.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.zalnetia.core.db.model.Coupon
import com.zalnetia.core.model.Sections
import com.ralvelio.R

open class ActionsFragment : CouponsFragment() {

    override val sectionId: Long = Sections.Offers.number

    override fun createAdapter(): CouponsAdapter = ActionsAdapter(this)

    class ActionsAdapter(fragment: Fragment) : CouponsAdapter(fragment) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(fragment.context)
                .inflate(R.layout.list_item_activity, parent, false)
            return ViewHolder(view)
        }

        override fun bindFrontSide(item: Coupon, holder: ViewHolder) {
            fragment.context?.let {
                Glide.with(it).load(item.topImageUrl).into(holder.topImage)
            }
        }

        override fun bindBackSide(item: Coupon, holder: ViewHolder) {}

        override fun canFlip(item: Coupon) = false

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            // The listener reads the item at the bound position only when the card is tapped.
            // Items without a contentUrl ignore the tap.
            holder.itemView.setOnClickListener {
                val url = items[position].contentUrl
                if (url != null) {
                    val intent = Intent(fragment.context, BrowserActivity::class.java)
                    intent.putExtra(BrowserActivity.URL, url)
                    fragment.startActivityForResult(intent, OPEN_GAME)
                }
            }
        }
    }

    /**
     * Other request codes get only the superclass handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == OPEN_GAME) {
            showProgress(true)
            presenter.onRefreshClicked()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hides the emptyView if the inflated layout has one; the safe call allows a layout
        // without it.
        requireView().findViewById<TextView>(R.id.emptyView)?.visibility = View.GONE
    }

    companion object {
        const val OPEN_GAME = 2026
    }

}
