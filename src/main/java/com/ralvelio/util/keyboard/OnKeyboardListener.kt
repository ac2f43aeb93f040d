/*
 * Receives keyboard show and hide events detected by KeyboardWatcher.
 */
package com.ralvelio.util.keyboard

interface OnKeyboardListener {
    fun onKeyboardShow()
    fun onKeyboardHide()
}
