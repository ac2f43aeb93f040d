/*
 * Declares the two calls CountryPresenter makes on its screen, on top of those inherited from
 * BaseView. The annotation gives every command one-shot delivery, and setCountryCode takes an
 * index into the list last sent by showCountryCodes.
 */
package com.zalnetia.core.screens.invite

import com.hbb20.CCPCountry
import com.zalnetia.core.screens.BaseView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface CountryView : BaseView {
    fun setCountryCode(countryCodePosition: Int)

    fun showCountryCodes(codes: List<CCPCountry?>?)
}
