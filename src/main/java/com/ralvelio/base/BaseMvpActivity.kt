package com.ralvelio.base

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.zalnetia.core.network.ApiException
import com.zalnetia.core.network.NoNetworkException
import com.zalnetia.core.network.NoUserException
import com.zalnetia.core.screens.BaseView
import com.zalnetia.translation.AppStrings
import com.ralvelio.R
import com.ralvelio.auth.consents.MasterConsentsActivity
import com.ralvelio.auth.registration.RegistrationActivity
import com.ralvelio.util.extensions.snackbar
import moxy.MvpAppCompatActivity
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Moxy activity with the common BaseView handling: messages as a snackbar, errors as an alert,
 * API code "8" or a missing user back to registration, "48" to the consents screen.
 */
abstract class BaseMvpActivity : MvpAppCompatActivity(), BaseView {

    override fun showMessage(message: String) {
        // android.R.id.content is the activity's root view; if it is absent, the message is
        // dropped.
        findViewById<View>(android.R.id.content)?.snackbar(message)
    }

    override fun showError(throwable: Throwable) {
        // Progress is hidden before routing, so a failed request never leaves the spinner on
        // behind the alert or the next screen.
        showProgress(false)
        routeError(throwable)
    }

    override fun showErrorAlert(message: String) {
        AlertDialog.Builder(this, R.style.DefaultAlertDialogStyle)
            .setMessage(message)
            .setPositiveButton(AppStrings.ok) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    override fun goToRegistration() {
        startActivity(Intent(this, RegistrationActivity::class.java))
        // Finishing here means back from registration cannot return to a screen that needs a user.
        finish()
    }

    override fun showConsents() {
        // Unlike registration, the current activity stays underneath and resumes when consents
        // close.
        startActivity(Intent(this, MasterConsentsActivity::class.java))
    }
}

/**
 * The error handling shared by the base activity and fragment: no network → the no-network alert,
 * no user or API code "8" → registration, "48" → consents, other codes → their texts.
 */
fun BaseView.routeError(throwable: Throwable) {
    // Timeouts and unknown hosts count as no network. API codes are compared as strings. A null
    // localizedMessage shows an empty alert.
    when (throwable) {
        is SocketTimeoutException,
        is UnknownHostException,
        is NoNetworkException -> showErrorAlert(AppStrings.errorNoNetworkConnection)
        is NoUserException -> goToRegistration()
        is ApiException -> when (throwable.status.code) {
            "8" -> goToRegistration()
            "48" -> showConsents()
            else -> showErrorAlert(AppStrings.apiErrorMessage(throwable.status.code))
        }
        else -> showErrorAlert(throwable.localizedMessage ?: "")
    }
}
