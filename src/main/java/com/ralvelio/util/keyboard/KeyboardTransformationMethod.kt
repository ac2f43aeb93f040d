package com.ralvelio.util.keyboard

import android.graphics.Rect
import android.text.method.TransformationMethod
import android.view.View

/**
 * Shows the text as typed. Set after a numeric-password input type, it keeps the digit keypad
 * without masking the digits.
 */
class KeyboardTransformationMethod : TransformationMethod {

    /**
     * Returning source unchanged removes the password dots, while the keypad still comes from the
     * input type.
     */
    override fun getTransformation(source: CharSequence?, view: View?): CharSequence? = source

    override fun onFocusChanged(view: View?, sourceText: CharSequence?, focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {}
}
