/*
 * Fragment toasts, starting the main screen by its alias class name, and hiding the soft keyboard;
 * a fragment passes that request on to its activity.
 */
package com.ralvelio.util.extensions

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import androidx.fragment.app.Fragment

/**
 * Name of the manifest activity-alias that targets main.MainActivity.
 */
const val MAIN_ACTIVITY_ALIAS = "com.ralvelio.MainActivityAlias"

fun Fragment.toast(message: String) {
    Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
}

/**
 * Starts MainActivity through its activity-alias.
 */
fun Activity.startMainActivityWithAlias() {
    startActivity(Intent().setClassName(this, MAIN_ACTIVITY_ALIAS))
}

/**
 * Uses the window's decor view when no view has focus, so there is still a view to hide from.
 */
fun Activity.hideKeyboard() {
    (currentFocus ?: window.decorView).hideKeyboard()
}

fun Fragment.hideKeyboard() {
    // Does nothing when the fragment is not attached.
    activity?.hideKeyboard()
}
