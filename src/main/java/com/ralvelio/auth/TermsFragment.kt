/*
 * Displays terms content produced by a TermsPresenter and lets the user accept it before moving to
 * PIN entry. On view creation it reads the phone, birthday and InitializeAppResponse from the
 * fragment arguments and hands them to the presenter. The presenter answers through
 * TermsFragmentView to show content, report an error or message, or open the PIN screen. The
 * accept button is disabled after each click and re-enabled on resume, error or message, so it
 * cannot be pressed again until one of those happens.
 */
package com.ralvelio.auth

import android.os.Bundle
import android.text.Spanned
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.zalnetia.api.models.response.InitializeAppResponse
import com.zalnetia.core.screens.terms.TermsFragmentView
import com.zalnetia.core.screens.terms.TermsPresenter
import com.zalnetia.core.utils.DebouncedOnClickListener
import com.zalnetia.translation.Restring
import com.ralvelio.R
import com.ralvelio.auth.pin.EnterPinFragment
import com.ralvelio.auth.registration.RegistrationActivity
import com.ralvelio.base.BaseMvpFragment
import com.ralvelio.util.Animations
import com.ralvelio.util.extensions.hideKeyboard
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import org.koin.android.ext.android.getKoin

open class TermsFragment : BaseMvpFragment(), TermsFragmentView {
    override val layoutId = R.layout.fragment_terms

    companion object {
        /**
         * Argument key under which the InitializeAppResponse is expected.
         */
        const val CONTENT_KEY = "arg_content"
    }

    @InjectPresenter
    lateinit var presenter: TermsPresenter

    /**
     * These casts run on first access, which throws if the argument is missing (null cast to a
     * non-null type) or holds another type.
     */
    private val argPhone by lazy { arguments?.get(RegistrationActivity.PHONE_KEY) as String }
    private val argBirthday by lazy { arguments?.get(RegistrationActivity.BIRTHDAY_KEY) as Long }
    private val argResponse by lazy { arguments?.get(CONTENT_KEY) as InitializeAppResponse }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        hideKeyboard()

        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            hideKeyboard()
            findNavController().navigateUp()
        }
        navigateUpOnBack()

        // Runs on every view creation, so returning to this screen hands the presenter the same
        // arguments again.
        presenter.onArgumentsArrived(argPhone, argBirthday, argResponse)

        requireView().findViewById<TextView>(R.id.accept).setOnClickListener(object : DebouncedOnClickListener() {
            override fun onDebouncedClick(view: View) {
                presenter.onAcceptClicked()
                // Disabled after forwarding the click; showError, showMessage and onResume turn it
                // back on.
                requireView().findViewById<TextView>(R.id.accept).isEnabled = false
            }
        })
    }

    @ProvidePresenter
    fun providePresenter(): TermsPresenter = getKoin().rootScope.get()

    override fun restring(layout: View): View {
        // Replaces the button and toolbar texts with the translated strings for these keys before
        // the base class restrings the rest.
        Restring.text(layout, R.id.accept, "generic_button_accept")
        Restring.toolbarTitle(layout, com.zalnetia.core.R.id.toolbar, "generic_title_terms_and_conditions")
        return super.restring(layout)
    }

    override fun showContent(title: Spanned, content: Spanned) {
        requireView().findViewById<TextView>(R.id.tvContent).setText(content, TextView.BufferType.SPANNABLE)
    }

    /**
     * Passes the user id, birthday and consent id to the PIN screen under the RegistrationActivity
     * and EnterPinFragment keys.
     */
    override fun showEnterPinScreen(userId: String, birthday: Long, consentId: Long) {
        val bundle = bundleOf(
            RegistrationActivity.USER_ID_KEY to userId,
            RegistrationActivity.BIRTHDAY_KEY to birthday,
            EnterPinFragment.CONSENT_KEY to consentId
        )
        findNavController().navigate(R.id.action_termsFragment_to_pinFragment, bundle)
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<TextView>(R.id.accept).isEnabled = true
        // Posted so the shake starts after the view is laid out; isAdded skips it if the fragment
        // was detached before the post ran.
        view?.post {
            if (isAdded) Animations.shake(requireView().findViewById<TextView>(R.id.accept)).start()
        }
    }

    override fun showError(throwable: Throwable) {
        super.showError(throwable)
        requireView().findViewById<TextView>(R.id.accept).isEnabled = true
    }

    override fun showMessage(message: String) {
        super.showMessage(message)
        requireView().findViewById<TextView>(R.id.accept).isEnabled = true
    }

}
