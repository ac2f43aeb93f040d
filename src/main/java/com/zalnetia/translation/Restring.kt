package com.zalnetia.translation

import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.appcompat.widget.Toolbar

/**
 * Sets translated texts (Translations.getString(key)) on the views of an inflated layout. A
 * missing view, or one that has no such text, is left alone.
 */
object Restring {

    /**
     * The as? cast makes no view, or a view that is not a TextView, a no-op. Button and EditText
     * extend TextView, so they take the text too.
     */
    fun text(layout: View, @IdRes id: Int, key: String) {
        (layout.findViewById<View>(id) as? TextView)?.text = Translations.getString(key)
    }

    fun hint(layout: View, @IdRes id: Int, key: String) {
        (layout.findViewById<View>(id) as? TextView)?.hint = Translations.getString(key)
    }

    /**
     * Only the androidx.appcompat Toolbar passes the cast. A platform android.widget.Toolbar keeps
     * its title.
     */
    fun toolbarTitle(layout: View, @IdRes id: Int, key: String) {
        (layout.findViewById<View>(id) as? Toolbar)?.title = Translations.getString(key)
    }

    /**
     * Same as text(this, id, key), for use inside Restring.apply { layout.text(...) }.
     */
    @JvmName("textOnLayout")
    fun View.text(@IdRes id: Int, key: String) = text(this, id, key)
}
