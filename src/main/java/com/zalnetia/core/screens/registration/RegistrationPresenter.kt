/*
 * Drives the registration screen from attach to the PIN step. On attach it runs a silent
 * initialize, caches the response, and takes the user id, the Master consent and its minimum age
 * from it. onViewCreated builds the country-code list with the configured first codes at the
 * front, then reselects a code chosen earlier. The view feeds country, birthday and phone back in:
 * sendRegisterUserRequest shows consents from the cached or a refetched init response, and
 * onNextClicked sends the PIN and routes by response status. Both phone paths read selectedCode,
 * so onCountryCodeSelected must have run before either.
 */
package com.zalnetia.core.screens.registration

import android.annotation.SuppressLint
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.hbb20.CCPCountry
import com.zalnetia.api.models.ConsentSituationModel
import com.zalnetia.api.models.response.InitializeAppResponse
import com.zalnetia.core.di.coreConf
import com.zalnetia.core.repository.AuthRepository
import com.zalnetia.core.screens.BasePresenter
import com.zalnetia.core.utils.CountryProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import moxy.InjectViewState

@InjectViewState
class RegistrationPresenter(
    private val registrationInteractor: RegistrationInteractor,
    val countryProvider: CountryProvider,
    val authRepository: AuthRepository
) : BasePresenter<RegistrationFragmentView>() {

    companion object {
        @SuppressLint("SimpleDateFormat")
        val INITIAL_BIRTHDAY_TIME = SimpleDateFormat("yyyy").parse("2002").time

        val firstCodes = listOf("372", "370", "371", "358") //EE, LT, LV, FI

        val INITIAL_COUNTRY_CODE = "372"
    }

    /**
     * Stays null until an initialize succeeds, and while it is null sendRegisterUserRequest
     * initializes again.
     */
    private var initResponse: InitializeAppResponse? = null

    private lateinit var selectedCode: CCPCountry

    private lateinit var selectedPhone: String

    private lateinit var userId: String

    private lateinit var items: List<CCPCountry>

    private lateinit var consent: ConsentSituationModel

    /**
     * Stays 0 until the date picker reports a date, and is sent as is in both the PIN request and
     * the consent screen.
     */
    private var birthdayTime = 0L

    /**
     * Set from outside and passed unchanged into showEnterPinScreen.
     */
    var store: Long? = null
    /**
     * Reset on every attach, and when true onViewCreated skips restoring the previous country
     * selection.
     */
    var isDefaultCodeSelected = false

    override fun attachView(view: RegistrationFragmentView) {
        super.attachView(view)
        isDefaultCodeSelected = false
        val initDisposable = registrationInteractor.silentInitialize()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { response ->
                initResponse = response
                viewState.setInitialAppResponse(response)
                // firstOrNull lets a missing Master consent fall back to a minimum age of 0.
                val masterConsents = response.consents.firstOrNull { it.name == "Master" }
                val minimumAge = masterConsents?.currentVersion?.minimumAge ?: 0
                viewState.setMinimumAge(minimumAge)
                userId = response.userId
                consent = response.consents.first { it.name == "Master" }
            }
            .subscribe({ }, defaultErrorHandler)

        disposeOnStop(initDisposable)
    }

    private fun buildCodes(list: List<CCPCountry>): List<CCPCountry> {
        // Example with first codes A and B: [X, A, Y, B] is filtered to [X, Y], then A and B are
        // inserted in reverse at index 0, giving [A, B, X, Y] in the configured order.
        val resultSet = list.filter { coreConf.firstCodes.contains(it.phoneCode).not() }.toMutableList()
        coreConf.firstCodes.reversed().forEach {
            resultSet.add(0, countryProvider.getCountryByCode(it)!!)
        }
        return resultSet
    }

    private fun showConsents(response: InitializeAppResponse) {
        viewState.showConsents(
            response,
            birthdayTime,
            "${selectedCode.phoneCode}$selectedPhone"
        )
    }

    fun onBirthdayChanged(time: Long) {
        birthdayTime = time
        viewState.showBirthdayTitle(time)
    }

    fun onBirthdayClicked() {
        viewState.showDatePickerDialog(INITIAL_BIRTHDAY_TIME)
    }

    fun onCountryCodeSelected(position: Int) {
        // The position indexes items as built in onViewCreated, so the view's list must be in the
        // same order.
        selectedCode = items[position]
    }

    fun onNextClicked(phone: String) {
        // Until the attach-time initialize has succeeded (it may still run, or it failed and showed
        // its error) there is no user or Master consent to send the PIN for.
        if (!this::userId.isInitialized || !this::consent.isInitialized) return
        val fullPhone = "${selectedCode.phoneCode}$phone"

        val disposable = authRepository
            .sendPinToUser(userId, fullPhone, birthdayTime)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    when (response.status) {
                        "SmsSent" -> viewState.showEnterPinScreen(
                            userId,
                            birthdayTime,
                            consent.currentVersion.id,
                            store
                        )
                        "PinOnItsWay" -> viewState.showPinOnItsWayMessage {
                            viewState.showEnterPinScreen(
                                userId,
                                birthdayTime,
                                consent.currentVersion.id,
                                store
                            )
                        }
                        else -> viewState.showMessage(response.status)
                    }
                },
                defaultErrorHandler
            )

        disposeOnStop(disposable)

    }

    fun onViewCreated() {
        // Only calling codes the provider can map to a country are kept, sorted by English name
        // before buildCodes moves the first codes up.
        items = PhoneNumberUtil.getInstance()
            .supportedCallingCodes
            .toList()
            .filter { countryProvider.getCountryByCode(it.toString()) != null }
            .map { countryProvider.getCountryByCode(it.toString())!! }
            .sortedBy { it.englishName }
            .let { list -> buildCodes(list) }

        viewState.showCountryCodes(items)

        if (!isDefaultCodeSelected) {
            // This restores a code chosen before the view was recreated, and before the first
            // onCountryCodeSelected nothing is selected.
            items.forEachIndexed { position, ccpCountry ->
                if (this::selectedCode.isInitialized) {
                    if (ccpCountry.phoneCode == selectedCode.phoneCode) {
                        viewState.setCountryCode(position)
                    }
                }
            }
        }
    }

    fun sendRegisterUserRequest(phone: String) {
        selectedPhone = phone
        // The local copy lets the null check smart-cast.
        val response = initResponse

        if (response == null) {
            val initDisposable = registrationInteractor.silentInitialize()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { response ->
                    initResponse = response
                    showConsents(response)
                }
                .subscribe({ }, defaultErrorHandler)

            disposeOnStop(initDisposable)
        } else {
            showConsents(response)
        }

    }

}
