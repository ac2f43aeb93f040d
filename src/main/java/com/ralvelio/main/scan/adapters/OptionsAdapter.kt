/*
 * Shows upselling options as rows with a checkbox, a name and a price, and lets the user pick one.
 * The hosting fragment supplies resources and context. The adapter keeps the chosen index and item
 * in selectedPosition and selectedItem. A row tap updates both and then rebinds every row, so only
 * the chosen row stays checked.
 */
package com.ralvelio.main.scan.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalnetia.api.models.response.UpsellingOptionsResponse
import com.zalnetia.translation.AppStrings
import com.ralvelio.R
import com.ralvelio.main.scan.fragments.CouponsScanFragment
import com.ralvelio.util.extensions.setVisible

class OptionsAdapter(
    val fragment: CouponsScanFragment
) : RecyclerView.Adapter<OptionsAdapter.OptionsViewHolder>() {

    var items: List<UpsellingOptionsResponse> = emptyList()
    /**
     * Stays NO_POSITION until a row is tapped, so no checkbox is checked on first display.
     */
    var selectedPosition = RecyclerView.NO_POSITION
    /**
     * Reading this before any selection throws, because it is set only by a tap or while binding
     * the selected row.
     */
    lateinit var selectedItem: UpsellingOptionsResponse

    override fun onBindViewHolder(holder: OptionsViewHolder, position: Int) {
        val item = items[position]

        holder.checkBox.isChecked = selectedPosition == position
        if (selectedPosition == position) {
            selectedItem = item
        }
        holder.name.text = item.name
        holder.price.text = fragment.resources.getString(
            R.string.scan_options_price,
            item.price ?: 0.0,
            AppStrings.signCurrency
        )
        // The price is hidden when it is null or 0.0, so the 0.0 that a null price is formatted as
        // above never shows.
        holder.price.setVisible(item.price?.run { this != 0.0 } ?: false)
        // A tap on the checkbox selects the whole row
        holder.checkBox.setOnClickListener { holder.itemView.callOnClick() }

        holder.itemView.setOnClickListener {
            selectedPosition = position
            selectedItem = item
            holder.checkBox.isChecked = true
            // Rebinding all rows clears the checkbox of the previously selected row.
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionsViewHolder {
        val v = LayoutInflater.from(fragment.context).inflate(R.layout.item_option, parent, false)
        return OptionsViewHolder(v)
    }

    override fun getItemCount(): Int = items.size

    class OptionsViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        var name: TextView = view.findViewById(R.id.tvItemOptionName)
        var price: TextView = view.findViewById(R.id.tvItemOptionPrice)
        var checkBox: CheckBox = view.findViewById(R.id.checkboxItemOption)
    }
}
