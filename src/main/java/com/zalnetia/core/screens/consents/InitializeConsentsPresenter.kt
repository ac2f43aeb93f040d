/*
 * Loads a user's consents from AuthRepository on the io scheduler and hands the list to the view.
 * The two initUserProfile overloads differ in whether a user id is passed and in where a failure
 * navigates: to main without an id, to registration with one. Each subscription goes through
 * disposeOnStop, so onDestroyView cancels a load still in flight.
 */
package com.zalnetia.core.screens.consents

import com.zalnetia.core.repository.AuthRepository
import com.zalnetia.core.screens.BasePresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import moxy.InjectViewState

@InjectViewState
class InitializeConsentsPresenter(
        private var authRepository: AuthRepository
) : BasePresenter<InitializeConsentsView>() {

    /**
     * Loads consents on the io scheduler; both callbacks reach viewState on the main thread.
     */
    fun initUserProfile() {
        val disposable = authRepository.loadUserConsents()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { viewState.showConsents(it) }
                        ,
                        {
                            defaultErrorHandler
                            viewState.goToMain()
                        })
        disposeOnStop(disposable)
    }

    fun initUserProfile(userId: String) {
        // userId is passed straight to the repository; the success path is the same as in the
        // overload above.
        val disposable = authRepository.loadUserConsents(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { viewState.showConsents(it) }
                        ,
                        {
                            defaultErrorHandler
                            viewState.goToRegistration()
                        })
        disposeOnStop(disposable)
    }

}
