/*
 * Keeps every Rx subscription a presenter registers in one CompositeDisposable, disposes them all
 * at once when onDestroyView clears it, and offers an error handler that hides progress and then
 * shows the error.
 */
package com.zalnetia.core.screens

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import moxy.MvpPresenter

abstract class BasePresenter<T : BaseView> : MvpPresenter<T>() {
    private val subscriptions = CompositeDisposable()

    fun disposeOnStop(disposable: Disposable) {
        subscriptions.add(disposable)
    }

    // Same JVM signature as the function above, hence its own JVM name.
    @JvmName("disposeThisOnStop")
    fun Disposable.disposeOnStop() = disposeOnStop(this)

    fun onDestroyView() {
        subscriptions.clear()
    }

    /**
     * Subclasses can override this; defaultErrorHandler runs it before viewState.showError.
     */
    open fun onErrorOccurred(throwable: Throwable) {
        viewState.showProgress(false)
    }

    val defaultErrorHandler: (Throwable) -> Unit = {
        onErrorOccurred(it)
        viewState.showError(it)
    }
}
