/*
 * PIN entry screen of the sign-in and registration flow. When the view is created, it passes the
 * user id, birthday, consent id and store from the activity-wide view model to the presenter.
 * Typing enables the send button at exactly four characters, and a click sends the PIN with the
 * device language. The presenter then calls goToHomeScreen, showConsentsScreen or showError. On
 * resume, the entrance animations run after layout and the keyboard opens.
 */
package com.ralvelio.auth.pin

import android.animation.AnimatorSet
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController

import com.zalnetia.core.screens.pin.EnterPinFragmentView
import com.zalnetia.core.screens.pin.EnterPinPresenter
import com.zalnetia.core.utils.DebouncedOnClickListener
import com.zalnetia.core.utils.Utils
import com.zalnetia.translation.Restring
import com.ralvelio.R
import com.ralvelio.auth.AuthMethod
import com.ralvelio.auth.AuthSharedViewModel
import com.ralvelio.auth.registration.RegistrationActivity
import com.ralvelio.base.BaseMvpFragment
import com.ralvelio.util.Animations.alpha
import com.ralvelio.util.Animations.alphaShake
import com.ralvelio.util.Animations.scaleX
import com.ralvelio.util.Animations.scaleY
import com.ralvelio.util.Animations.shake
import com.ralvelio.util.Animations.translationX
import com.ralvelio.util.Animations.translationY
import com.ralvelio.util.extensions.showKeyboard
import com.ralvelio.util.extensions.startMainActivityWithAlias

import kotlinx.android.synthetic.main.fragment_pin.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import org.koin.android.ext.android.getKoin

class EnterPinFragment: BaseMvpFragment(), EnterPinFragmentView {

  /**
   * Set through the Moxy binder, which gets the instance from providePresenter.
   */
  @InjectPresenter
  lateinit var presenter: EnterPinPresenter

  /**
   * Scoped to the activity, so it holds values that earlier screens of the same flow stored there.
   */
  private val sharedViewModel: AuthSharedViewModel by activityViewModels()

  override val layoutId: Int = R.layout.fragment_pin

  companion object {
    /**
     * The send button is enabled only when the text length equals this value: 3 or 5 characters
     * leave it disabled.
     */
    val PIN_LENGTH = 4
    val SELECTED_STORE_KEY = "store"
    val CONSENT_KEY = "consent"
    val STUB_PIN = "1234"
  }

  override fun onResume() {
    super.onResume()

    // Resets the button from its loading state, so returning to this screen after a send does not
    // leave it spinning.
    sendPinButton.revertAnimation()

    // Posted so that view heights and widths are measured before they are used as offsets. isAdded
    // guards against the fragment being detached before the runnable runs.
    view?.post {
      if (this.isAdded) {
        startLogoAnimation()
        startAnimation()
      }
    }

    password?.let { it.showKeyboard() }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    presenter.onDestroyView()
  }

  private fun startAnimation() {
    // Each playTogether call adds its pair at the set's start, so all eight animators run at once
    // for 800 ms. The title and text both use the title's height, and the button uses twice its
    // own height.
    with(AnimatorSet()) {
      duration = 800

      playTogether(alpha(authorizeTitle),
          translationY(authorizeTitle, -authorizeTitle.height))
      playTogether(alpha(authorizeText),
          translationY(authorizeText, -authorizeTitle.height))
      playTogether(alpha(passwordContainer),
          translationX(passwordContainer, -passwordContainer.width))
      playTogether(alpha(sendPinButton),
          translationY(sendPinButton, sendPinButton.height * 2))
      start()
    }
  }

  private fun startLogoAnimation() {
    with(AnimatorSet()) {
      // The delay equals the 800 ms of the entrance set, so the 1000 ms logo animation follows it.
      startDelay = 800
      duration = 1000

      playTogether(alphaShake(imageView), scaleX(imageView), scaleY(imageView))
      start()
    }
  }

  /* Fills the PIN field with the stub PIN. */
  private fun fillStubPin(view: View) {
    password.setText(STUB_PIN)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    password.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

      }

      override fun afterTextChanged(s: Editable?) {
        // A null Editable makes the comparison false and disables the button.
        sendPinButton.isEnabled = s?.length == PIN_LENGTH
      }
    })

    // Requires the phone screen's values in the shared view model before this screen opens,
    // otherwise it throws; store 0 stands for none.
    presenter.onArgumentsArrived(sharedViewModel.userId!!, sharedViewModel.birthday!!, sharedViewModel.consentId!!, sharedViewModel.store ?: 0)

    sendPinButton.setOnClickListener(object : DebouncedOnClickListener() {
      override fun onDebouncedClick(view: View) {
        // The loading state is undone by showError or onResume and completed by
        // showConsentsScreen.
        sendPinButton.startAnimation()

        val pin = password.text.toString()
        // context!! throws if the fragment has been detached when the debounced click fires.
        presenter.sendUserPin(pin, Utils.getLanguage(context!!))
      }
    })

    buttonBackPin.setOnClickListener {
      requireActivity().onBackPressed()
    }
  }

  override fun goToHomeScreen() {
      // LOG_IN requires a RegistrationActivity host, because the hard cast throws otherwise. Every
      // other auth method goes to the consents screen.
      if (sharedViewModel.authMethod == AuthMethod.LOG_IN) {
          (activity as RegistrationActivity).setAuthorized(true)

          activity?.let {
              it.startMainActivityWithAlias()
          }
          activity?.let {
              it.finish()
          }
      } else {
          showConsentsScreen()
      }
  }

  @ProvidePresenter
  fun providePresenter(): EnterPinPresenter {
    // Koin supplies the presenter instance that Moxy then binds.
    return getKoin().get()
  }

  override fun showError(throwable: Throwable) {
    // Stops the loading animation before the base error display, then shakes the button.
    sendPinButton.revertAnimation()
    super.showError(throwable)

    shake(sendPinButton).start()
  }

  override fun restring(layout: View): View {
    // Any auth method other than REGISTER gets the log-in header and SMS text.
    if (sharedViewModel.authMethod == AuthMethod.REGISTER) {
      Restring.text(layout, R.id.authorizeTitle, "registration_header")
      Restring.text(layout, R.id.authorizeText, "registration_description")
    } else {
      Restring.text(layout, R.id.authorizeTitle, "log_in_header")
      Restring.text(layout, R.id.authorizeText, "log_in_sms")
    }
    Restring.hint(layout, R.id.password, "one_time_pin_code_label")
    Restring.text(layout, R.id.sendPinButton, "generic_button_continue")

    // The parent's restring runs after these keys are applied.
    return super.restring(layout)
  }

    override fun showConsentsScreen() {
        val largeIcon = BitmapFactory.decodeResource(resources,
                R.drawable.ic_done_white_48dp)
        val color = ContextCompat.getColor(context!!, R.color.colorAccent)

        // Morphs the button into its done state, using the accent color and the done icon.
        sendPinButton.doneLoadingAnimation(color, largeIcon)
        findNavController().currentDestination?.run {
            // Navigates only while the PIN screen is current, so a repeated call is ignored.
            // Popping up to pinFragment inclusive removes it from the back stack. The bundle
            // carries the phone, the presenter's birthday, the app init response and
            // registration_flow = true.
            if (id == R.id.pinFragment) {
                findNavController().navigate(
                        R.id.action_profile_to_consentsRegistration,
                        bundleOf(
                                RegistrationActivity.PHONE_KEY to sharedViewModel.phone,
                                RegistrationActivity.BIRTHDAY_KEY to presenter.birthday,
                                "arg_content" to sharedViewModel.initializeAppResponse,
                                "registration_flow" to true
                        ),
                        NavOptions.Builder()
                                .setPopUpTo(R.id.pinFragment, true)
                                .build()
                )
            }
        }
    }
}
