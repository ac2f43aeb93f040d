/*
 * Turns the reviews list into a live search. Each text change either hides and clears the list
 * when the field is empty, or shows the list and asks the presenter for statistics matching the
 * query. Results arrive through the inherited showStatistics. Pressing Enter in the search field
 * only hides the keyboard.
 */
package com.ralvelio.main.rating.reviews

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View

import com.zalnetia.translation.Restring
import com.ralvelio.R
import com.ralvelio.util.extensions.hideKeyboard

import kotlinx.android.synthetic.main.fragment_reviews_search.*

class ReviewsSearchFragment : ReviewsFragment(), TextWatcher {

    override val layoutId: Int = R.layout.fragment_reviews_search

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment is its own TextWatcher, and only onTextChanged does any work.
        search.addTextChangedListener(this)

        search.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                return@setOnKeyListener when (keyCode) {
                    KeyEvent.KEYCODE_ENTER -> {
                        hideKeyboard()
                        true
                    }
                    else -> false
                }
            }
            // Key-up and other actions return false, so the field still handles them itself.
            return@setOnKeyListener false
        }
    }

    override fun afterTextChanged(s: Editable?) {
        // nothing
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // nothing
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s.isNullOrEmpty()) {
            showContent(false)
            adapter.items = emptyList()
        } else {
            showContent(true)
            presenter.getStatisticsByQuery(s.toString())
        }
    }

    private fun showContent(show: Boolean) {
        storeRecyclerView.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun restring(layout: View): View {
        // Sets the search hint from its translation key before the base restring runs.
        Restring.hint(layout, com.zalnetia.core.R.id.search, "ratings_search_bar_hint")
        return super.restring(layout)
    }
}
