/*
 * Shows a consent text given as HTML under a title, both read from the fragment arguments under
 * ARG_CONTENT and ARG_TITLE. Subclasses may swap in another layout, which must hold the tvContent
 * and title views.
 */
package com.ralvelio.profile

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.ralvelio.R
import com.ralvelio.base.BaseFragment
import com.ralvelio.util.extensions.hideKeyboard
import com.ralvelio.util.extensions.setVisible

open class ConsentViewerFragment : BaseFragment() {

    override val layoutId: Int = R.layout.fragment_consent_viewer

    private val argContent by lazy { arguments?.get(ARG_CONTENT) as String? }
    private val argTitle by lazy { arguments?.get(ARG_TITLE) as String? }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideKeyboard()

        // A missing content argument renders as empty text rather than failing.
        val html = HtmlCompat.fromHtml(argContent ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)

        requireView().findViewById<TextView>(R.id.tvContent).setText(html, TextView.BufferType.SPANNABLE)
        requireView().findViewById<TextView>(R.id.title).text = argTitle
        // The title view is hidden when the title is null, empty or only whitespace.
        requireView().findViewById<TextView>(R.id.title).setVisible(!argTitle.isNullOrBlank())
    }

    companion object {

        const val ARG_CONTENT = "arg_content"
        const val ARG_TITLE = "arg_title"
    }

}
