/*
 * Runs the refer-a-friend screen, where the user sends an SMS invite to one phone number. The
 * number is built from a country-code spinner and a digits field. The field can be filled by hand
 * or from a picked contact. Two Moxy presenters split the work: CountryPresenter holds the
 * selected country and phone, and InvitePresenter handles the invite request and reports back
 * through showSms, showMessage or showError. The invite button is disabled while a request is in
 * flight, and each of those three callbacks enables it again.
 */
package com.ralvelio.main

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.telephony.PhoneNumberUtils
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton

import com.bumptech.glide.Glide
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import com.hbb20.CCPCountry
import com.zalnetia.core.db.model.Coupon
import com.zalnetia.core.model.Sections
import com.zalnetia.core.network.ApiException
import com.zalnetia.core.network.NoNetworkException
import com.zalnetia.core.screens.invite.CountryPresenter
import com.zalnetia.core.screens.invite.CountryView
import com.zalnetia.core.screens.invite.InvitePresenter
import com.zalnetia.core.screens.invite.InviteView
import com.zalnetia.core.utils.DebouncedOnClickListener
import com.zalnetia.core.utils.Utils
import com.zalnetia.translation.AppStrings
import com.zalnetia.translation.Restring
import com.ralvelio.R
import com.ralvelio.base.BaseMvpFragment
import com.ralvelio.main.invite.CountriesAdapter
import com.ralvelio.util.Animations
import com.ralvelio.util.keyboard.KeyboardTransformationMethod

import java.net.SocketTimeoutException
import java.net.UnknownHostException

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import org.koin.android.ext.android.getKoin

class InviteFragment : BaseMvpFragment(), InviteView, CountryView {
    @InjectPresenter
    lateinit var presenter: InvitePresenter

    @InjectPresenter
    lateinit var presenterCountry: CountryPresenter

    /**
     * Request code for the contact picker. onActivityResult acts only on results that carry this
     * code.
     */
    val PICK_CONTACT = 2015

    override val layoutId: Int = R.layout.fragment_invite

    /**
     * Number of the referral section, handed to InvitePresenter when Moxy creates it.
     */
    val sectionId = Sections.ReferAFriend.number

    /**
     * Handles the picked contact's number. A missing "+" is added first. If the result looks
     * global, libphonenumber parses it with an empty default region, so only a leading country
     * code lets the parse succeed. For example, "4915112345678" becomes "+4915112345678", which
     * gives country code 49 to presenterCountry and "15112345678" to the field.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PICK_CONTACT && resultCode == Activity.RESULT_OK) {
            Utils.extractPhoneNumber(requireContext(), data?.data).let {
                // A null number stays null here, because null == false is false, so the else
                // branch returns it unchanged.
                if (it?.startsWith("+") == false) {
                    ("+$it")
                } else {
                    it
                }
            }.let {
                if (PhoneNumberUtils.isGlobalPhoneNumber(it)) {
                    val phoneUtil: PhoneNumberUtil = PhoneNumberUtil.getInstance()
                    try {
                        val phone: Phonenumber.PhoneNumber = phoneUtil.parse(it, "")
                        // The country code is passed as text, while the catch and else branches
                        // call onCodeSelected with position 0.
                        presenterCountry.onCountryCodeSelected(phone.countryCode.toString())
                        requireView().findViewById<EditText>(R.id.phoneNumber).setText(phone.nationalNumber.toString())
                    } catch (e: NumberParseException) {
                        // If parsing fails, the field gets the number read again from the contact
                        // URI, without the "+" added above.
                        presenterCountry.onCodeSelected(0)
                        requireView().findViewById<EditText>(R.id.phoneNumber).setText(Utils.extractPhoneNumber(requireContext(), data?.data))
                    }
                } else {
                    presenterCountry.onCodeSelected(0)
                    requireView().findViewById<EditText>(R.id.phoneNumber).setText(Utils.extractPhoneNumber(requireContext(), data?.data))
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Posting defers the animation until after layout. The isAdded check is needed because the
        // fragment may be detached before the runnable runs, and requireView would then throw.
        view?.post {
            if (isAdded) {
                Animations.bounceDown(requireView().findViewById<LinearLayout>(R.id.contentLayout)).start()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<EditText>(R.id.phoneNumber).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The button is enabled only when the field has non-blank text, so whitespace
                // alone keeps it disabled.
                requireView().findViewById<Button>(R.id.invite).isEnabled = !s?.trim().isNullOrEmpty()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
        requireView().findViewById<EditText>(R.id.phoneNumber).inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        // These two lines must follow the inputType assignment, which can replace both the
        // transformation method and the typeface.
        requireView().findViewById<EditText>(R.id.phoneNumber).transformationMethod = KeyboardTransformationMethod()
        requireView().findViewById<EditText>(R.id.phoneNumber).typeface = Typeface.DEFAULT
        requireView().findViewById<ImageView>(R.id.openContacts).setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), PICK_CONTACT)
        }
        // The 500 ms debounce turns fast repeated taps into a single invite.
        requireView().findViewById<CircularProgressButton>(R.id.invite).setOnClickListener(object : DebouncedOnClickListener(500) {
            override fun onDebouncedClick(v: View) {
                // The presenter builds the full number from the selected country and this text, so
                // it must be set before reading presenterCountry.getPhone() on the next line.
                presenterCountry.onPhoneSelected(requireView().findViewById<EditText>(R.id.phoneNumber).text.toString().trim())
                presenter.onInviteClicked(presenterCountry.getPhone())
                // The button stays disabled until showSms, showMessage or showError enables it
                // again.
                requireView().findViewById<CircularProgressButton>(R.id.invite).isEnabled = false
            }
        })
        // Called last, so the field and button listeners already exist when the country presenter
        // starts driving the view.
        presenterCountry.onViewCreated()
    }

    override fun restring(layout: View): View {
        // Each view gets the translation stored under the given key, and the base class then
        // handles the rest of the layout.
        Restring.text(layout, R.id.text, "friend_referral_description")
        Restring.text(layout, R.id.invite, "generic_button_send")
        Restring.hint(layout, R.id.phoneNumber, "phone_number_label")
        return super.restring(layout)
    }

    /**
     * Installs a new adapter on each call. Every spinner selection sends its position to
     * presenterCountry, which keeps the presenter's country in step with the spinner.
     */
    override fun showCountryCodes(codes: List<CCPCountry?>?) {
        requireView().findViewById<Spinner>(R.id.countryCodes).adapter = CountriesAdapter(requireContext(), codes)
        requireView().findViewById<Spinner>(R.id.countryCodes).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                presenterCountry.onCountryCodeSelected(position)
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        }
    }

    override fun setCountryCode(position: Int) {
        // Moving the spinner here can fire the selection listener above, which then reports the
        // same position back to presenterCountry.
        requireView().findViewById<Spinner>(R.id.countryCodes).setSelection(position)
    }

    override fun showSectionData(section: LiveData<List<Coupon>>) {
        (activity as MainActivity).supportActionBar?.title = AppStrings.titleFriendReferralSection
        (activity as MainActivity).setToolbarLogo(false)
        // The action bar title and the on-screen heading both use the same referral-section title.
        requireView().findViewById<TextView>(R.id.title).text = AppStrings.titleFriendReferralSection
        // Observation is tied to the view lifecycle. Only the first coupon's topImageUrl is
        // loaded, and an empty list leaves the image as it was.
        section.observe(viewLifecycleOwner, Observer {
            if (it.isNotEmpty()) {
                it[0].let {
                    Glide.with(requireView().findViewById<ImageView>(R.id.topImage)).load(it.topImageUrl).into(requireView().findViewById<ImageView>(R.id.topImage))
                }
            }
        })
    }

    /**
     * The template is either the sentinel "api" or "error", or the actual SMS body. The button is
     * enabled again first, so every branch leaves it usable.
     */
    override fun showSms(template: String) {
        requireView().findViewById<CircularProgressButton>(R.id.invite).isEnabled = true
        if (template == "api") {
            Animations.shake(requireView().findViewById<CircularProgressButton>(R.id.invite)).start()
            context?.let {
                AlertDialog.Builder(it)
                        .setMessage(AppStrings.friendReferralCannotInvite)
                        .setPositiveButton(AppStrings.ok) { dialog, which -> dialog.dismiss() }
                        .create()
                        .show()
            }
        } else if (template == "error") {
            Animations.shake(requireView().findViewById<CircularProgressButton>(R.id.invite)).start()
            showMessage(AppStrings.errorNoNetworkConnection)
        } else {
            // Goes to the number the invite was made for: the selected country code with the
            // typed national number.
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:+${presenterCountry.getPhone()}"))
            // The "sms_body" extra pre-fills the message text in the SMS app that handles the
            // SENDTO intent.
            intent.putExtra("sms_body", template)
            startActivity(intent)
        }
    }

    override fun showMessage(message: String) {
        super.showMessage(message)
        // Enabling the button after the base message means the "error" branch of showSms and any
        // presenter message both unlock it.
        requireView().findViewById<CircularProgressButton>(R.id.invite).isEnabled = true
    }

    override fun showError(throwable: Throwable) {
        // Progress is hidden and the button enabled before any alert, whatever the error type.
        showProgress(false)
        requireView().findViewById<CircularProgressButton>(R.id.invite).isEnabled = true
        when {
            // Timeouts, unknown hosts and NoNetworkException all show the same no-network alert.
            throwable is SocketTimeoutException || throwable is UnknownHostException -> {
                showErrorAlert(AppStrings.errorNoNetworkConnection)
            }
            throwable is NoNetworkException -> {
                showErrorAlert(AppStrings.errorNoNetworkConnection)
            }
            throwable is ApiException -> {
                // An API status code of "48" opens the consents flow instead of an alert. Any
                // other code is shown through the message looked up for that code.
                if (throwable.status.code == "48") {
                    showConsents()
                } else {
                    showErrorAlert(AppStrings.apiErrorMessage(throwable.status.code))
                }
            }
            else -> {
                // Other throwables show their localized message, or an empty string when there is
                // none.
                showErrorAlert(throwable.localizedMessage ?: "")
            }
        }
    }

    /**
     * Moxy calls this through the generated binder. Apart from sectionId, the dependencies are
     * resolved from Koin by type.
     */
    @ProvidePresenter
    fun providePresenter(): InvitePresenter = InvitePresenter(sectionId, getKoin().get(), getKoin().get())

    @ProvidePresenter
    fun providePresenterCountry(): CountryPresenter = CountryPresenter(getKoin().get())
}
