// Stand-in for OtpTextView (the library is not served in a version that fits): a view holding one
// EditText for a code of `length` characters (the layout's integer attribute "length", else 8). Each
// edit is reported to the OTPListener, and the code once it reaches that length. Kotlin, since `in`
// cannot start a Java package.
package `in`.aabhasjindal.otptextview

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.FrameLayout

class OtpTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * A length given as a resource reference reads as 8 here, while the library's styled
     * attributes resolve it.
     */
    private val length: Int =
        (0 until (attrs?.attributeCount ?: 0)).firstOrNull { attrs!!.getAttributeName(it) == "length" }
            ?.let { attrs!!.getAttributeIntValue(it, 8) } ?: 8

    var otpChildEditText: EditText? = EditText(context).apply {
        setSingleLine(true)
        setEms(length)
        gravity = Gravity.CENTER
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        filters = arrayOf(InputFilter.LengthFilter(length))
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                otpListener?.onInteractionListener()
                if (s.length == length) otpListener?.onOTPComplete(s.toString())
            }
        })
    }

    var otpListener: OTPListener? = null

    val otp: String?
        get() = otpChildEditText?.text?.toString()

    init {
        addView(otpChildEditText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** Clears the entered code. */
    fun resetState() {
        otpChildEditText?.setText("")
    }
}
