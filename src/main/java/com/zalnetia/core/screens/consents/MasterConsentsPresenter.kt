/*
 * Sets up consents in two stages. RegistrationInteractor.initializeConsents yields an
 * InitializeAppResponse, and on success fetchProfile reads the current user from the database and
 * passes both to showConsents. A failure in either stage goes to defaultErrorHandler, which hides
 * progress and shows the error. Both subscriptions are registered with disposeOnStop.
 */
package com.zalnetia.core.screens.consents

import com.zalnetia.api.models.response.InitializeAppResponse
import com.zalnetia.core.db.LiquidDatabase
import com.zalnetia.core.screens.BasePresenter
import com.zalnetia.core.screens.registration.RegistrationInteractor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import moxy.InjectViewState

@InjectViewState
class MasterConsentsPresenter(
        private var registrationInteractor: RegistrationInteractor,
        private var database: LiquidDatabase
) : BasePresenter<MasterConsentsFragmentView>() {


    fun initConsents() {
        val disposable = registrationInteractor.initializeConsents()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess {
                    // Because of the observeOn above, this runs on the main thread. An exception
                    // thrown here reaches the error consumer, not the empty success one, which
                    // does nothing because the real work starts here.
                    fetchProfile(it)
                }
                .subscribe({}, { defaultErrorHandler(it) })
        disposeOnStop(disposable)
    }

    /**
     * Its subscription is registered separately, so it can still be disposed after the outer
     * stream has already completed.
     */
    private fun fetchProfile(initResponse: InitializeAppResponse) {
        // The user query runs on io; showConsents is called on the main thread.
        val disposable = database
                .authDao()
                .currentUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    viewState.showConsents(it, initResponse)
                }, Consumer(defaultErrorHandler))
        disposeOnStop(disposable)
    }
}
