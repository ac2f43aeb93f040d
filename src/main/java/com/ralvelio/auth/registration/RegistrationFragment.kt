/*
 * Drives the phone-number step of sign-up or log-in as a Moxy view: the presenter pushes country
 * codes, consent data and navigation requests through the RegistrationFragmentView callbacks, and
 * the fragment sends user input back through presenter calls. Phone text and the age switch become
 * two Flowables whose combined latest values decide whether the continue button is enabled. The
 * chosen country position and the phone number are kept in private shared preferences. They are
 * written on each continue click and read back when the view is created. Data for later screens
 * travels both in navigation bundles and in the activity-scoped AuthSharedViewModel.
 */
package com.ralvelio.auth.registration

import android.animation.AnimatorSet
import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.NavHostFragment

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton

import com.google.android.material.switchmaterial.SwitchMaterial
import com.hbb20.CCPCountry
import com.zalnetia.api.models.response.InitializeAppResponse
import com.zalnetia.core.screens.registration.RegistrationFragmentView
import com.zalnetia.core.screens.registration.RegistrationPresenter
import com.zalnetia.core.utils.DebouncedOnClickListener
import com.zalnetia.core.utils.Utils
import com.zalnetia.translation.AppStrings
import com.zalnetia.translation.Restring
import com.ralvelio.R
import com.ralvelio.auth.AuthMethod
import com.ralvelio.auth.AuthSharedViewModel
import com.ralvelio.base.BaseMvpFragment
import com.ralvelio.util.Animations

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction

import java.util.Calendar

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import org.koin.android.ext.android.get

class RegistrationFragment : BaseMvpFragment(), RegistrationFragmentView {

    companion object {
        val STUB_PHONE = "87654321"
        val STUB_BIRTHDAY = "01.01.2002"
    }

    @InjectPresenter
    lateinit var presenter: RegistrationPresenter

    /**
     * Scoped to the host activity, so the phone, user id, birthday and init response written here
     * stay readable by the other screens of the same activity.
     */
    private val sharedViewModel: AuthSharedViewModel by activityViewModels()

    /**
     * Both getPreferences and savePreferences open this file, so the keys CODE_POSITION and
     * PHONE_KEY must match in both.
     */
    private val PREF_FILE = "Phone_Rkiosk"

    /**
     * Used to store the selected country code position
     */
    private var enteredCountryCodePosition: Int? = null

    private var birthdayTime: Long = 0
    private var minimumAge = 0

    /**
     * Assigned and subscribed inside setupDataValidator; the watchers its subscription installs
     * stay on the phone field from then on.
     */
    private lateinit var phoneNumberFlowable: Flowable<String>
    private lateinit var ageConfirmed: Flowable<Boolean>

    override val layoutId: Int = R.layout.fragment_registration

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<EditText>(R.id.phoneNumber).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Shows the clear icon unless the text is present and empty: "" hides it, "123"
                // shows it, and a null Editable also shows it.
                Utils.setVisible(requireView().findViewById<ImageView>(R.id.clearPhone), !(s != null && s.isEmpty()))
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        requireView().findViewById<ImageView>(R.id.clearPhone).setOnClickListener { requireView().findViewById<EditText>(R.id.phoneNumber).setText("") }

        requireView().findViewById<ImageView>(R.id.buttonBack).setOnClickListener { requireActivity().onBackPressed() }
        // The validator is set up before getPreferences so that the stored phone written into the
        // field passes through its watchers and sets the button state.
        setupCheckTerms()
        setupDataValidator()
        setupButtonOK()

        // Runs before presenter.onViewCreated, so a saved country position is already in
        // enteredCountryCodePosition if the presenter responds by calling showCountryCodes.
        getPreferences()

        presenter.onViewCreated()
    }

    @ProvidePresenter
    fun providePresenter(): RegistrationPresenter {
        return get()
    }

    override fun restring(layout: View): View {
        // The title and description keys depend on the auth method, so one layout serves both
        // registration and log-in; the remaining keys are the same for both.
        if (sharedViewModel.authMethod == AuthMethod.REGISTER) {
            Restring.text(layout, R.id.authorizeTitle, "registration_header")
            Restring.text(layout, R.id.authorizeText, "registration_description")
        } else {
            Restring.text(layout, R.id.authorizeTitle, "log_in_header")
            Restring.text(layout, R.id.authorizeText, "log_in_description")
        }
        Restring.hint(layout, R.id.phoneNumber, "phone_number_label")
        Restring.text(layout, R.id.registerUserButton, "generic_button_continue")
        Restring.text(layout, R.id.privacyNote, "registration_privacy_note")
        return super.restring(layout)
    }

    override fun setCountryCode(index: Int) {
        requireView().findViewById<Spinner>(R.id.countryCodes).setSelection(index)
    }

    override fun setInitialAppResponse(initResponse: InitializeAppResponse?) {
        // The age switch is enabled only here, once the response arrives, because its label text
        // comes from that response.
        requireView().findViewById<SwitchMaterial>(R.id.ageSwitch).isEnabled = true

        // Takes the minimum-age text of the consent named Master; the !! throws if the response,
        // that consent, its current version or the text is missing, so this must only be called
        // with a complete response.
        requireView().findViewById<TextView>(R.id.ageText).text = initResponse?.consents?.find { it.name == "Master" } ?.currentVersion?.minimumAgeText!!

        sharedViewModel.initializeAppResponse = initResponse
    }

    override fun setMinimumAge(minimumAge: Int) {
        this.minimumAge = minimumAge
    }

    override fun showBirthdayTitle(birthday: Long) {
    }


    override fun showConsents(initResponse: InitializeAppResponse?, birthDayTime: Long, phone: String?) {

        // Only the response's user id is passed alongside the given phone and birthday; the whole
        // response goes under arg_content for the terms screen.
        val data = bundleOf(
                RegistrationActivity.USER_ID_KEY to initResponse?.userId,
                RegistrationActivity.PHONE_KEY to phone,
                RegistrationActivity.BIRTHDAY_KEY to birthDayTime,
                "arg_content" to initResponse
        )
        NavHostFragment.findNavController(this).navigate(R.id.action_phoneFragment_to_termsFragment, data)
    }

    override fun showCountryCodes(codes: List<CCPCountry>?) {
        // Both !! throw if the fragment has no context or the code list is null.
        requireView().findViewById<Spinner>(R.id.countryCodes).adapter = CountriesAdapter(context!!, codes!!)
        requireView().findViewById<Spinner>(R.id.countryCodes).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Each selection is reported to the presenter and remembered, so a later
                // showCountryCodes call on this fragment can restore it.
                presenter.onCountryCodeSelected(position)
                enteredCountryCodePosition = position
            }
        }

        // Restoring selected a country code
        val restoredIndex = enteredCountryCodePosition
        if (restoredIndex != null) {
            // A saved position beyond the new list is ignored: with a saved 5 and only 3 codes,
            // the spinner keeps its default selection.
            if (restoredIndex < codes.size) {
                requireView().findViewById<Spinner>(R.id.countryCodes).setSelection(restoredIndex)
            }
        }
    }

    override fun showDatePickerDialog(minimumBirthday: Long) {
        val onDateSetCallback = DatePickerDialog.OnDateSetListener { _, year, month, day ->
            val cal = Calendar.getInstance()
            // The picker's month is zero-based like Calendar.MONTH, so it is stored unchanged; the
            // calendar starts at the current instant, so the reported millis keep the current time
            // of day on the chosen date.
            cal[Calendar.YEAR] = year
            cal[Calendar.MONTH] = month
            cal[Calendar.DAY_OF_MONTH] = day
            presenter.onBirthdayChanged(cal.timeInMillis)
        }

        val cal = Calendar.getInstance()
        // The dialog opens on the date of minimumBirthday instead of today.
        cal.timeInMillis = minimumBirthday

        DatePickerDialog(
                context!!,
                onDateSetCallback,
                cal[Calendar.YEAR],
                cal[Calendar.MONTH],
                cal[Calendar.DAY_OF_MONTH]
        ).show()
    }

    override fun showEnterPinScreen(userId: String?, birthDayTime: Long, consentId: Long, branchId: Long?) {
        // These values go into the shared view model instead of a navigation bundle, so the pin
        // screen has to read them from there.
        sharedViewModel.userId = userId
        sharedViewModel.birthday = birthDayTime
        sharedViewModel.store = branchId
        sharedViewModel.consentId = consentId

        NavHostFragment.findNavController(this).navigate(R.id.pinFragment)
    }


    override fun showPinOnItsWayMessage(onPositiveButtonClick: (() -> Unit)?) {
        val alert = AlertDialog.Builder(requireContext(), R.style.DefaultAlertDialogStyle)
        alert.setMessage(AppStrings.pinOnItsWay)
        // Not cancellable, so OK is the only way out and the callback runs each time the dialog
        // closes.
        alert.setCancelable(false)
        alert.setPositiveButton(AppStrings.ok) { dialog, _ ->
            dialog.dismiss()
            onPositiveButtonClick?.invoke()
        }
        alert.show()
    }


    /**
     * Besides the toast, reverts the continue button's progress animation so the button can be
     * pressed again.
     */
    override fun showError(error: String?) {
        Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
        (requireView().findViewById<CircularProgressButton>(R.id.registerUserButton)).revertAnimation()
    }

    override fun showError(throwable: Throwable) {
        super.showError(throwable)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Posted so the animations start after layout, when the heights and widths used as offsets
        // are measured; isAdded skips them if the fragment is gone by then, because requireView
        // would throw.
        view?.post {
            if (isAdded) {
                startLogoAnimation()
                startAnimation()
            }
        }
    }

    private fun getPreferences() {
        // Mode 0 is Context.MODE_PRIVATE; without an activity nothing is restored.
        val sharedPreferences = activity?.getSharedPreferences(PREF_FILE, 0) ?: return
        // Missing keys fall back to position 0 and an empty phone.
        val savedCountryCode = sharedPreferences.getInt("CODE_POSITION", 0)
        val phone = sharedPreferences.getString("PHONE_KEY", "")

        enteredCountryCodePosition = savedCountryCode
        // Setting the text fires the phone watchers, so the clear icon and the continue button
        // follow the restored number.
        requireView().findViewById<EditText>(R.id.phoneNumber).setText(phone)
    }

    private fun setupButtonOK() {
        // The debounced listener filters rapid repeat taps, so a burst of taps sends a single
        // onNextClicked.
        requireView().findViewById<CircularProgressButton>(R.id.registerUserButton).setOnClickListener(object : DebouncedOnClickListener() {
            override fun onDebouncedClick(v: View) {
                // Only the trimmed field text. No country code is added here.
                var phoneNumber = requireView().findViewById<EditText>(R.id.phoneNumber).text.toString().trim()
                // The same trimmed value goes to the view model, preferences and presenter, e.g. "
                // 1234 " becomes "1234" in all three.
                sharedViewModel.phone = phoneNumber
                savePreferences(enteredCountryCodePosition, phoneNumber)
                presenter.onNextClicked(phoneNumber)
            }
        })
    }

    private fun setupCheckTerms() {
        requireView().findViewById<TextView>(R.id.privacyNote).setOnClickListener {
            // Opens the consents screen for reading only, with placeholder phone "0" and birthday
            // 0 instead of user data.
            val arguments = bundleOf(
                    RegistrationActivity.PHONE_KEY to "0",
                    RegistrationActivity.BIRTHDAY_KEY to 0L,
                    "arg_content" to sharedViewModel.initializeAppResponse,
                    "registration_flow" to true,
                    "only_view" to true
            )

            NavHostFragment.findNavController(this).navigate(R.id.consentsRegistration, arguments)
        }
    }

    private fun setupDataValidator() {

        // Subscribing installs another TextWatcher on the phone field, and all three of its
        // callbacks emit, so one keystroke emits several times, including the old text from
        // beforeTextChanged; LATEST keeps only the newest unconsumed value.
        phoneNumberFlowable = Flowable.create({ emitter: FlowableEmitter<String> ->
            requireView().findViewById<EditText>(R.id.phoneNumber).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    if (editable != null) {
                        emitter.onNext(editable.toString())
                    }
                }

                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                    if (charSequence != null) {
                        emitter.onNext(charSequence.toString())
                    }
                }

                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                    if (charSequence != null) {
                        emitter.onNext(charSequence.toString())
                    }
                }
            })

            // Emit initial value to start the first combine
            emitter.onNext(requireView().findViewById<EditText>(R.id.phoneNumber).text.toString())
        }, BackpressureStrategy.LATEST)


        // Replaces any earlier checked-change listener on the switch; the initial emission lets
        // combineLatest fire before the user touches the switch.
        ageConfirmed = Flowable.create({ emitter: FlowableEmitter<Boolean> ->
            requireView().findViewById<SwitchMaterial>(R.id.ageSwitch).setOnCheckedChangeListener { _, isChecked ->
                emitter.onNext(isChecked)
            }
            // Emit the initial switch state
            emitter.onNext(requireView().findViewById<SwitchMaterial>(R.id.ageSwitch).isChecked)
        }, BackpressureStrategy.LATEST)

        // combineLatest waits for one value from each source and then recomputes on every
        // emission. The phone string is ignored and the field is read directly. The button is
        // enabled when the trimmed phone is not empty and the age is confirmed or the age
        // container is hidden, so "  " with the switch on stays disabled. subscribeOn keeps the
        // view-touching create lambdas on the main thread.
        Flowable
                .combineLatest<String, Boolean, Any>(
                        phoneNumberFlowable,
                        ageConfirmed,
                        BiFunction { _: String, ageConfirm: Boolean ->
                            requireView().findViewById<CircularProgressButton>(R.id.registerUserButton).isEnabled = requireView().findViewById<EditText>(R.id.phoneNumber).text.trim().isNotEmpty() && (ageConfirm || requireView().findViewById<LinearLayout>(R.id.ageContainer).visibility != View.VISIBLE)
                        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe()
    }

    private fun savePreferences(codePosition: Int?, phoneNumber: String) {
        // Also updates the in-memory position; a null position is saved as 0, and commit writes
        // synchronously before the click continues to the presenter.
        enteredCountryCodePosition = codePosition

        val sharedPreferences = activity?.getSharedPreferences(PREF_FILE, 0) ?: return
        with(sharedPreferences.edit()) {
            putInt("CODE_POSITION", codePosition ?: 0)
            putString("PHONE_KEY", phoneNumber)
            commit()
        }
    }

    private fun startAnimation() {

        AnimatorSet().apply {
            // This duration applies to every animator added below; the five playTogether groups
            // are all in the same set, with no order between them, so they start together.
            duration = 800L

            // Offsets come from measured view sizes, which is why onResume posts this call until
            // after layout; the description's offset also uses the title's height.
            playTogether(Animations.alpha(requireView().findViewById(R.id.authorizeTitle)), Animations.translationY(requireView().findViewById(R.id.authorizeTitle), -requireView().findViewById<TextView>(R.id.authorizeTitle).height))
            playTogether(Animations.alpha(requireView().findViewById(R.id.authorizeText)), Animations.translationY(requireView().findViewById<TextView>(R.id.authorizeText), -requireView().findViewById<TextView>(R.id.authorizeTitle).height))


            playTogether(Animations.alpha(requireView().findViewById<LinearLayout>(R.id.phoneContainer)), Animations.translationX(requireView().findViewById<LinearLayout>(R.id.phoneContainer), -requireView().findViewById<LinearLayout>(R.id.phoneContainer).width))

            playTogether(Animations.alpha(requireView().findViewById<CircularProgressButton>(R.id.registerUserButton)), Animations.translationY(requireView().findViewById<CircularProgressButton>(R.id.registerUserButton), requireView().findViewById<CircularProgressButton>(R.id.registerUserButton).height * 2))
            playTogether(Animations.alpha(requireView().findViewById(R.id.privacyNote)), Animations.translationY(requireView().findViewById<TextView>(R.id.privacyNote), requireView().findViewById<CircularProgressButton>(R.id.registerUserButton).height * 2))
        }.start()

    }

    private fun startLogoAnimation() {
        AnimatorSet().apply {
            // The 800 ms delay equals startAnimation's duration, so the logo animation begins as
            // the content animation ends and then runs for 1000 ms.
            startDelay = 800L
            duration = 1000L
            playTogether(
                    Animations.alphaShake(requireView().findViewById(R.id.imageView)),
                    Animations.scaleX(requireView().findViewById(R.id.imageView)),
                    Animations.scaleY(requireView().findViewById(R.id.imageView))
            )
        }.start()
    }

//  Drop-down list
    class CountriesAdapter(context: Context, val codes: List<CCPCountry>) : ArrayAdapter<CCPCountry>(context, R.layout.spinner_item_country_code, R.id.text, codes) {

        init {
            // Layout to use when the list of choices appears
            setDropDownViewResource(R.layout.spinner_item_country_code_dropdown_item)
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // The closed spinner shows only the dialing code, e.g. phoneCode 44 becomes "+44".
            val itemView = super.getView(position, convertView, parent)

            itemView.findViewById<TextView>(R.id.text).text = "+${getItem(position)?.phoneCode}"


            return itemView
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {


            // Dropdown rows use the layout set in init and show both the dialing code and the
            // English country name.
            val itemView = super.getDropDownView(position, convertView, parent)
            itemView.findViewById<TextView>(R.id.code).text = "+${getItem(position)?.phoneCode}"
            itemView.findViewById<TextView>(R.id.text).text = getItem(position)?.englishName

            return itemView
        }
    }
}
