/*
 * Declares the consent screen's calls on top of BaseView. Every call defaults to running once on
 * the attached view, while initConsents is kept and replayed so a reattached view gets the consent
 * list again.
 */
package com.zalnetia.core.screens.profile

import com.zalnetia.core.db.model.Consent
import com.zalnetia.core.screens.BaseView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface ConsentsSettingsView : BaseView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun initConsents(consents: List<Consent>)

    fun onConsentsUpdated()

    fun onConsentStateChanged(consent: Consent, state: Boolean)

    fun openConsent(consent: Consent)

    fun showError(error: String)

}
