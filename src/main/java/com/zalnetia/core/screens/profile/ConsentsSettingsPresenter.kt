/*
 * Drives the consent settings screen. On first attach it loads the user's consents and shows only
 * the non-mandatory ones, and updateConsent records each toggle in the shared ConsentsInteractor.
 * On commit it shows progress while the interactor sends the choices, then notifies the view when
 * the update succeeds.
 */
package com.zalnetia.core.screens.profile

import com.zalnetia.core.db.model.Consent
import com.zalnetia.core.repository.AuthRepository
import com.zalnetia.core.screens.BasePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import moxy.InjectViewState

@InjectViewState
class ConsentsSettingsPresenter(private val authRepository: AuthRepository,
                                private val consentsInteractor: ConsentsInteractor) : BasePresenter<ConsentsSettingsView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        fetchConsents()
    }

    private fun fetchConsents() {
        // Mandatory consents are filtered out, so the screen never offers them for toggling.
        // Results are moved to the main thread before viewState is touched.
        authRepository.getUserConsents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ consents ->
                    viewState.initConsents(consents.filter { !it.mandatory })
                }, defaultErrorHandler)
                .disposeOnStop()
    }

    fun commitConsentsUpdate() {
        viewState.showProgress(true)
        consentsInteractor.commitUpdate()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ success ->
                    viewState.showProgress(false)
                    // A false result only hides the progress; no update callback fires and the
                    // pending choices stay in the interactor.
                    if (success) viewState.onConsentsUpdated()
                }, defaultErrorHandler)
                .disposeOnStop()
    }

    /**
     * Returns the interactor's own map, so callers see later toggles and the clear after a
     * successful commit.
     */
    fun getUpdatedConsent() = consentsInteractor.updatedConsents

    /**
     * Only forwards to the view; the choice is stored only through updateConsent.
     */
    fun onConsentStateChanged(consent: Consent, value: Boolean) {
        viewState.onConsentStateChanged(consent, value)
    }

    fun openConsent(consent: Consent) {
        viewState.openConsent(consent)
    }

    fun updateConsent(consent: Consent, value: Boolean) {
        consentsInteractor.updateConsentStatus(consent.data.consentId, value)
    }

}
