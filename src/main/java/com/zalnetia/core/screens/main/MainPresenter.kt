package com.zalnetia.core.screens.main

import com.zalnetia.core.repository.AuthRepository
import com.zalnetia.core.repository.ContentRepository
import com.zalnetia.core.screens.BasePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import moxy.InjectViewState

/**
 * Presenter of the main screen; also created by hand, outside Moxy, where only the device and
 * culture updates are used.
 */
@InjectViewState
class MainPresenter(
    private val authRepository: AuthRepository,
    private val contentRepository: ContentRepository
) : BasePresenter<MainView>() {

    /**
     * The view first receives the stored sections, then the user id.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The drawer titles follow the stored sections as they change.
        viewState.showSectionName(contentRepository.getSections())
        // The call runs on the io scheduler and the user arrives on the main thread, where
        // viewState is used. A user with a null userId shows nothing and is not an error.
        authRepository.getCurrentUser()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ user ->
                user.userId?.let { viewState.showUserId(it) }
            }, defaultErrorHandler)
            .disposeOnStop()
    }

    /**
     * Sends the push token of this device to the server; culture defaults to the stored user's.
     */
    fun registerDevice(token: String, appVersion: String, culture: String? = null) {
        // There is no subscribeOn here, so the repository's call decides where the work runs. Only
        // completion and errors are moved to the main thread, for defaultErrorHandler.
        authRepository.registerDevice(token, appVersion, culture)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, defaultErrorHandler)
            .disposeOnStop()
    }

    /**
     * Completion is ignored and only errors reach the view.
     */
    fun updateUserCulture(culture: String) {
        authRepository.updateUserCulture(culture)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, defaultErrorHandler)
            .disposeOnStop()
    }
}
