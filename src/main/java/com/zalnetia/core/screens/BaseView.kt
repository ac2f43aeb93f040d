/*
 * Common view contract: methods with empty bodies are optional, while showMessage, showError and
 * showConsents must be implemented.
 */
package com.zalnetia.core.screens

import moxy.MvpView

interface BaseView : MvpView {

    fun showProgress(visible: Boolean, key: String? = null) {}

    fun showMessage(message: String)

    fun showError(throwable: Throwable)

    fun showErrorAlert(message: String) {}

    fun goToRegistration() {}

    fun showConsents()
}
