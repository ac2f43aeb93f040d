/*
 * Spinner adapter over phone-country entries. The closed spinner shows only "+" and the dial code,
 * and the open list shows the dial code next to the English country name. Both views come from
 * ArrayAdapter's inflation and recycling, and their text fields are then overwritten.
 */
package com.ralvelio.main.invite

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.hbb20.CCPCountry
import com.ralvelio.R

class CountriesAdapter(
    context: Context,
    codes: List<CCPCountry?>?
) : ArrayAdapter<CCPCountry>(context, R.layout.spinner_item_country_code, com.hbb20.R.id.text, codes) {

    init {
        setDropDownViewResource(R.layout.spinner_item_country_code_dropdown_item)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent)

        view.findViewById<TextView>(R.id.code).text = "+" + getItem(position)?.phoneCode
        view.findViewById<TextView>(com.hbb20.R.id.text).text = getItem(position)?.englishName
        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent)

        // Replaces the text ArrayAdapter set from the item's toString with the dial code alone.
        view.findViewById<TextView>(com.hbb20.R.id.text).text = "+" + getItem(position)?.phoneCode

        return view
    }
}
