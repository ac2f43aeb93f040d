/*
 * Sends the entered pin to register the user, then loads content and routes the fragment to home,
 * or to the consents screen on API status "48". Registration inputs arrive earlier through one of
 * the onArgumentsArrived overloads. One of them must run before sendUserPin because userId is
 * lateinit.
 */
package com.zalnetia.core.screens.pin

import com.zalnetia.core.network.ApiException
import com.zalnetia.core.repository.AuthRepository
import com.zalnetia.core.repository.ContentRepository
import com.zalnetia.core.screens.BasePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import moxy.InjectViewState

@InjectViewState
class EnterPinPresenter(
    var authRepository: AuthRepository,
    val contentRepository: ContentRepository
) : BasePresenter<EnterPinFragmentView>() {
    lateinit var userId: String
    var approvedConsent: Long? = null
    var birthday: Long = 0
    var selectedStore: Long? = null

    fun onArgumentsArrived(
        userId: String,
        birthday: Long,
        approvedConsent: Long,
        selectedStore: Long
    ) {
        this.userId = userId
        this.birthday = birthday
        this.approvedConsent = approvedConsent
        this.selectedStore = selectedStore
    }

    /**
     * This overload leaves birthday at 0 and approvedConsent and selectedStore null, so
     * registration is sent with those defaults.
     */
    fun onArgumentsArrived(userId: String) {
        this.userId = userId
    }

    fun sendUserPin(
        pin: String, lang: String
    ) {
        val disposable = authRepository.registerUserWithoutConsents(
            userId, pin, lang, birthday, approvedConsent, selectedStore
        )
            .flatMap {
                contentRepository.loadSingleContent()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    viewState.goToHomeScreen()
                },
                { e ->
                    if (e is ApiException && e.status.code == "48")
                        viewState.showConsentsScreen()
                    else defaultErrorHandler.invoke(e)
                })
        disposeOnStop(disposable)
    }
}
