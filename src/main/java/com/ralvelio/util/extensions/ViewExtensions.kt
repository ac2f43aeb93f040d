/*
 * View helpers cover showing and hiding the keyboard, enabling views recursively, snackbars with
 * styled actions, numeric password input, reading text and toggling visibility.
 * showKeyboardDelayed waits for a draw, then calls showKeyboard after SHOW_KEYBOARD_DELAY
 * milliseconds.
 */
package com.ralvelio.util.extensions

import android.content.Context
import android.graphics.Typeface
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.iterator
import androidx.core.view.postDelayed
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.ralvelio.util.keyboard.KeyboardTransformationMethod

fun View.showKeyboard() {
    // Making the view focusable in touch mode lets requestFocus succeed in a touch-driven UI, and
    // the keyboard then attaches to the focused view.
    isFocusableInTouchMode = true
    requestFocus()
    val inputMethod = context?.getSystemService(Context.INPUT_METHOD_SERVICE)
        as? InputMethodManager
    inputMethod?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

fun View.setAllEnabled(enabled: Boolean) {
    isEnabled = enabled
    if (this is ViewGroup) {
        iterator().forEach {
            // SwitchCompat children are skipped, so they keep their current enabled state.
            if (it !is SwitchCompat) it.setAllEnabled(enabled)
        }
    }
}

fun View.snackbar(message: String, length: Int = Snackbar.LENGTH_LONG, f: Snackbar.() -> Unit = {}) {
    val snack = Snackbar.make(this, message, length)
    // The configuration block runs before show, so actions and colors are applied before the
    // snackbar appears.
    snack.f()
    snack.show()
}

fun Snackbar.action(action: String, color: Int? = null, listener: (View) -> Unit) {
    val mSnackListener = View.OnClickListener {
        listener(it)
    }
    setAction(action, mSnackListener)
    // The color is applied to the first child of the snackbar view, which must be a
    // SnackbarContentLayout or the cast throws.
    if (color != null) {
        ((this.view as ViewGroup).getChildAt(0) as SnackbarContentLayout).actionView.setTextColor(color)
    }
}

fun EditText.setTransformationMethod() {
    inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
    transformationMethod = KeyboardTransformationMethod()
    // The typeface is set after inputType because changing the input type can also change the
    // typeface.
    typeface = Typeface.DEFAULT
}

fun TextView.asString(trim: Boolean = true): String {
    return if (trim) text.toString().trim() else text.toString()
}

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

const val SHOW_KEYBOARD_DELAY: Long = 100

fun View.showKeyboardDelayed() {
    viewTreeObserver.addOnDrawListener(object : ViewTreeObserver.OnDrawListener {
        override fun onDraw() {
            post {
                // Removal is posted because a draw listener cannot be removed while onDraw is
                // being dispatched. A draw that happens before the posted removal runs schedules
                // another showKeyboard.
                viewTreeObserver.removeOnDrawListener(this)
            }
            this@showKeyboardDelayed.postDelayed(SHOW_KEYBOARD_DELAY) {
                showKeyboard()
            }
        }
    })
}
