/*
 * Declares the registration screen's view contract on top of BaseView. The interface annotation
 * makes Moxy treat each call as one-shot by default, so the call is delivered once and not
 * restored to a recreated view.
 */
package com.zalnetia.core.screens.registration

import com.hbb20.CCPCountry
import com.zalnetia.api.models.response.InitializeAppResponse
import com.zalnetia.core.screens.BaseView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(value = OneExecutionStateStrategy::class)
interface RegistrationFragmentView : BaseView {

    fun showPinOnItsWayMessage(onPositiveButtonClick: (() -> Unit)?)

    fun showEnterPinScreen(userId: String?, birthday: Long, consentId: Long, store: Long?)

    /**
     * Overrides the default so the latest birthday title is kept and shown again to a recreated
     * view.
     */
    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun showBirthdayTitle(timeInMillis: Long)

    fun showDatePickerDialog(initTime: Long)

    fun showError(error: String?)

    fun showConsents(
        initResponse: InitializeAppResponse?,
        birthdayTime: Long,
        phone: String?
    )

    fun showCountryCodes(codes: List<CCPCountry>?)

    fun setCountryCode(countryCodePosition: Int)

    fun setInitialAppResponse(initResponse: InitializeAppResponse?)

    fun setMinimumAge(minimumAge: Int)
}
