/*
 * Lists News-section coupons as cards that cannot flip, using the CouponsFragment machinery.
 * Tapping a card that has a contentUrl opens it in BrowserActivity with request code OPEN_GAME.
 * When that activity returns, the fragment shows progress and asks the presenter to refresh. An
 * optional scheduleId comes from the navigation arguments.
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

class NewsFragment : CouponsFragment() {
    override val sectionId = Sections.News.number

    override fun createAdapter() = ActionsAdapter(this)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code is handled, including a cancelled one, so every return from the browser
        // triggers a refresh.
        if (requestCode == OPEN_GAME) {
            showProgress(true)
            presenter.onRefreshClicked()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays null when the fragment is created without arguments.
        selectedScheduleId = arguments?.let { NewsFragmentArgs.fromBundle(it) }?.scheduleId
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The empty view is hidden every time the view is created.
        requireView().findViewById<TextView>(R.id.emptyView)?.let {
            it.setVisibility(View.GONE)
        }
    }

    class ActionsAdapter(fragment: Fragment) : CouponsAdapter(fragment) {
        override fun bindFrontSide(item: Coupon, holder: ViewHolder) {
            fragment.context?.let {
                Glide.with(it).load(item.topImageUrl).into(holder.topImage)
            }
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            holder.itemView.setOnClickListener {
                // Cards without a contentUrl do nothing when tapped.
                items[position].contentUrl?.let {
                    fragment.apply {
                        // Starting from the fragment routes the result to
                        // NewsFragment.onActivityResult, where OPEN_GAME is matched.
                        startActivityForResult(Intent(context, BrowserActivity::class.java).apply { putExtra(BrowserActivity.URL, it) }, OPEN_GAME)
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(fragment.context).inflate(R.layout.list_item_activity, parent, false))
        }

        override fun bindBackSide(item: Coupon, holder: ViewHolder) {
        }

        /**
         * With flipping disabled, the empty bindBackSide is never relied on.
         */
        override fun canFlip(item: Coupon) = false
    }

    companion object {
        const val OPEN_GAME = 2026
    }
}
