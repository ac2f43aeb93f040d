// Stand-in for OtpTextView's OTPListener (the library is not served in a version that fits): told
// of each edit of the code and of the completed code. Kotlin, since `in` cannot start a Java package.
package `in`.aabhasjindal.otptextview

interface OTPListener {
    fun onInteractionListener()

    fun onOTPComplete(otp: String)
}
