/*
 * Binds coupons as flippable cards for a scan fragment. The front shows the top image, top text,
 * remaining validations and a scan button. A coupon with a back URL flips when its card is tapped;
 * a tap on any other coupon opens its content URL in BrowserActivity for a result. frontStates
 * keeps the side of each coupon by contentId so a rebound view shows the same side, and
 * currentSide tracks the current page through flips and onPageChanged. Tapping scan stores the
 * coupon in selectedItem before the fragment asks for camera permission.
 */
package com.ralvelio.main.scan.adapters

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zalnetia.core.db.model.Coupon
import com.zalnetia.core.utils.isCoffeeCoupon
import com.zalnetia.translation.AppStrings
import com.ralvelio.R
import com.ralvelio.main.BrowserActivity
import com.ralvelio.main.CouponsFragment
import com.ralvelio.main.scan.fragments.CouponsScanFragment
import com.ralvelio.util.extensions.setVisible
import com.wajahatkarim3.easyflipview.EasyFlipView

class CouponsAdapter(val fragment: CouponsScanFragment) : RecyclerView.Adapter<CouponsAdapter.CouponsViewHolder>() {

    var items: List<Coupon> = listOf()

    private val frontStates = hashMapOf<Long, Boolean>()

    /**
     * 0 means front side up, 1 means back side up.
     */
    var currentSide = 0

    /**
     * Set only by a scan button tap; reading it before any tap throws.
     */
    lateinit var selectedItem: Coupon

    override fun getItemCount() = items.size

    /**
     * False for an empty list; otherwise position must be in range. True when shareType names
     * Shareable or ShareAndCare.
     */
    fun isShareable(position: Int): Boolean =
        items.isNotEmpty() && (Coupon.ShareType.Shareable.name == items[position].shareType || Coupon.ShareType.ShareAndCare.name == items[position].shareType)

    fun onPageChanged(position: Int) {
        // A coupon with no stored state, not yet bound, counts as front, giving 0.
        currentSide = if (frontStates[items[position].contentId] == false) 1 else 0
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: CouponsViewHolder, position: Int) {
        items[position].let { item ->

            bindFrontSide(item, holder)
            // Only coupons with a non-empty backUrl get a back image and an enabled flip view.
            if (canFlip(item)) {
                bindBackSide(item, holder)
                holder.flipView.isEnabled = true
            } else holder.flipView.isEnabled = false

            holder.itemView.setOnClickListener {
                if (canFlip(item)) {
                    holder.flipView.flipTheView()
                    // Stores the side the flip view reports after the flip, for both currentSide
                    // and this coupon.
                    onCurrentSideChanged(item, holder.flipView.isFrontSide)
                } else items[position].contentUrl?.let { url ->
                    fragment.startActivityForResult(
                        Intent(fragment.context, BrowserActivity::class.java)
                            .putExtra(BrowserActivity.URL, url),
                        CouponsFragment.OPEN_URL
                    )
                }
            }

            // Restore the stored flip side of this coupon on the bound view. currentSide is left
            // to onPageChanged, as the bound page need not be the current one.
            when {
                // First bind of a coupon records it as front side up, and shows its front.
                frontStates[item.contentId] == null -> {
                    frontStates[item.contentId] = true
                    if (!holder.flipView.isFrontSide) holder.flipView.flipTheView()
                }
                frontStates[item.contentId] != holder.flipView.isFrontSide ->
                    holder.flipView.flipTheView()
            }

        }
    }

    private fun onCurrentSideChanged(item: Coupon, isFrontSide: Boolean) {
        currentSide = if (isFrontSide) 0 else 1
        frontStates[item.contentId] = isFrontSide
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponsViewHolder =
        CouponsViewHolder(
            LayoutInflater.from(fragment.context)
                .inflate(R.layout.list_item_coupon_scan, parent, false)
        )

    private fun bindFrontSide(item: Coupon, holder: CouponsViewHolder) {
        fragment.context?.run {
            Glide.with(this).load(item.topImageUrl).into(holder.topImage)
        }
        // Color.parseColor needs a color string such as "#RRGGBB" and throws on one it can't
        // parse.
        holder.topImage.setBackgroundColor(Color.parseColor(item.backgroundColor))

        holder.topText.apply {
            text = item.topText
            // The top text shows only for coupons that have a barcode number.
            setVisible(!item.barcodeNumber.isNullOrEmpty())
        }

        holder.remainingValidationsText.apply {
            text =
                String.format(
                    AppStrings.remainingValidations,
                    item.remainingValidations.toString()
                )
            setVisible(item.remainingValidations != null && item.isCoffeeCoupon())
        }

        holder.buttonScan.apply {
            text = AppStrings.scanButton
            // The scan button shows only when there is a barcode and both additional info fields
            // are empty.
            setVisible(
                !item.barcodeNumber.isNullOrEmpty()
                    && item.additionalInfo1.isNullOrEmpty()
                    && item.additionalInfo2.isNullOrEmpty()
            )
            setOnClickListener {
                selectedItem = item
                fragment.getCameraPermission()
            }
        }
    }

    private fun bindBackSide(item: Coupon, holder: CouponsViewHolder) {
        fragment.context?.run {
            Glide.with(this).load(item.backUrl).into(holder.backImage!!)
        }
    }

    /**
     * The same test decides whether a tap flips the card or opens the content URL.
     */
    private fun canFlip(item: Coupon) = !item.backUrl.isNullOrEmpty()

    class CouponsViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        var topImage: ImageView = view.findViewById(R.id.ivItemCouponTopImage)
        var topText: TextView = view.findViewById(R.id.tvItemCouponTopText)
        var remainingValidationsText: TextView = view.findViewById(R.id.tvItemRemainingValidations)
        var buttonScan: TextView = view.findViewById(R.id.btnItemCouponScan)
        var flipView: EasyFlipView = view.findViewById(R.id.flipView)
        var backImage: ImageView? = view.findViewById(R.id.backImage)
    }

}
