/*
 * Shows shop offers in a RecyclerView, one row per offer with a price and a thumbnail, and passes
 * a tapped offer to the presenter. The items list is replaced from outside, and nothing here calls
 * a notify method, so the list only refreshes when the adapter is told.
 */
package com.ralvelio.shop

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.zalnetia.core.db.model.ShopOfferModel
import com.zalnetia.translation.AppStrings
import com.ralvelio.R
import com.ralvelio.shop.presenter.ShopPresenter
import com.ralvelio.util.StoreUtils

class ShopAdapter(
        val fragment: Fragment,
        var presenter: ShopPresenter
) : RecyclerView.Adapter<ShopAdapter.ViewHolder>() {

    var items: List<ShopOfferModel> = listOf()

    override fun getItemCount() = items.size


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]

        // The price text is the currency sign followed by the formatted retail price, with no
        // space added between them.
        holder.shopOfferPrice.text = AppStrings.signCurrency + StoreUtils.priceRkioskFormat(item.retailPrice)
        Glide.with(holder.shopOfferImage)
                .load(item.thumbUrl)
                .into(holder.shopOfferImage)
        // The listener is set again on every bind, so a recycled row always reports the offer it
        // currently shows.
        holder.itemView.setOnClickListener {
            presenter.onClickOnShopOffer(item)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val itemView = LayoutInflater.from(fragment.context).inflate(R.layout.item_prod, parent, false)
        return ViewHolder(itemView)
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both views are looked up once, when the holder is created, not on every bind.
         */
        var shopOfferImage: ImageView = view.findViewById(R.id.shop_offer_image)
        var shopOfferPrice: TextView = view.findViewById(R.id.shop_offer_price)
    }
}
