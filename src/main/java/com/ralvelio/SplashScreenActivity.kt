/*
 * Runs the splash screen on every start. It first reads remote config and either blocks with a
 * forced-update dialog or, if the network is up, waits DELAY_TIME before running
 * startMainScreenTask. That task routes to registration, to presenter.initUserProfile, or to an
 * auth check first. The presenter then calls back goToMain, showConsents, showError or
 * showMessage. Errors reveal the refresh button, which posts the same task again. The shared
 * handler and currentUserCheck are cleared in onStop and onBackPressed so nothing navigates after
 * the screen is left.
 */
package com.ralvelio

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.ktx.get
import com.zalnetia.core.db.model.Consent
import com.zalnetia.core.model.ConsentState
import com.zalnetia.core.repository.AuthRepository
import com.zalnetia.core.screens.consents.InitializeConsentsPresenter
import com.zalnetia.core.screens.consents.InitializeConsentsView
import com.zalnetia.core.utils.Utils
import com.zalnetia.translation.AppStrings
import com.ralvelio.auth.consents.MasterConsentsActivity
import com.ralvelio.auth.registration.RegistrationActivity
import com.ralvelio.base.BaseMvpActivity
import com.ralvelio.util.SessionManager
import com.ralvelio.util.extensions.lowerThan
import com.ralvelio.util.extensions.startMainActivityWithAlias
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_splash_screen.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import org.koin.android.ext.android.get

class SplashScreenActivity : BaseMvpActivity(), InitializeConsentsView {

    companion object {
        /**
         * The value is in milliseconds, as passed to postDelayed: 700 ms before routing, and 350
         * ms before the refresh button shows its done state.
         */
        val DELAY_TIME = 700L
        /**
         * Both keys are read in checkRemoteConfig, falling back to R.xml.remote_config_defaults.
         */
        const val VERSION_KEY = "android_version"
        const val SHOULD_FORCE_UPDATE_KEY = "shouldForceUpdate"
    }

    @InjectPresenter
    lateinit var presenter: InitializeConsentsPresenter

    private lateinit var remoteConfig: FirebaseRemoteConfig

    /**
     * Resolved through Koin when the activity is constructed.
     */
    var authRepository: AuthRepository = get()

    /**
     * Bound to the looper of the thread that constructs the activity, so posted tasks run on that
     * thread.
     */
    private val handler = Handler()

    /**
     * Kept so that onStop can dispose an auth check that is still running; it is replaced each
     * time the task reaches that branch.
     */
    private var currentUserCheck: Disposable? = null

    /**
     * Finishes the splash screen so that Back from registration does not return to it.
     */
    private val registration: () -> Unit =
        {
            startActivity(Intent(this, RegistrationActivity::class.java))
            finish()
        }

    /**
     * Without a network, only the refresh button is shown; its click listener retries.
     */
    private val onStartAction: () -> Unit =
        {
            if (!Utils.isNetworkAvailable(this@SplashScreenActivity)) {
                refresh.visibility = View.VISIBLE
            } else {
                handler.postDelayed(startMainScreenTask, DELAY_TIME)
            }
        }

    private val startMainScreenTask = Runnable {
        val session = SessionManager(this)

        if (!session.isLoginFinished) {
            registration()
        } else {
            // True if an old id exists, or if the user is logged in with a non-empty userId. For
            // example, isLogin true with userId "" gives false, so the auth check runs.
            val actualOrNewerIdPresent = session.oldUserId != null ||
                    (session.isLogin && session.userId.isNullOrEmpty().not())

            if (actualOrNewerIdPresent) {
                // rewriteUserId runs before userId is read on the next line.
                if (session.oldUserId != null) {
                    session.rewriteUserId()
                }
                presenter.initUserProfile(session.userId!!)
            } else {
                // The check runs on the io scheduler and its result is handled on the main thread.
                // A non-authorized or null result, an error, or completion without a value all
                // lead to registration.
                currentUserCheck = authRepository.checkCurrentUser()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            if (it != null && it.authorized) {
                                presenter.initUserProfile()
                            } else {
                                registration()
                            }
                        },
                        {
                            registration()
                        },
                        {
                            registration()
                        }
                    )
            }
        }
    }

    override fun goToMain() {
        startMainActivityWithAlias()
        finish()
    }

    /**
     * Drops a pending start task so the main screen is not opened after the user backs out.
     */
    override fun onBackPressed() {
        handler.removeCallbacks(startMainScreenTask)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)
        // With a network, the button animates, shows its done state at 350 ms and runs the start
        // task at 700 ms.
        refresh.setOnClickListener {
            if (!Utils.isNetworkAvailable(this@SplashScreenActivity)) {
                refresh.visibility = View.VISIBLE
            } else {
                refresh.startAnimation()
                handler.postDelayed(
                    {
                        refresh.doneLoadingAnimation(
                            ContextCompat.getColor(this, R.color.colorAccent),
                            BitmapFactory.decodeResource(resources, R.drawable.ic_done_white_48dp)
                        )
                    },
                    DELAY_TIME / 2L
                )
                handler.postDelayed(startMainScreenTask, DELAY_TIME)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to the foreground checks the version again before
        // routing.
        checkRemoteConfig()
    }

    override fun onStop() {
        super.onStop()
        // A start task posted or a user check begun before the screen stopped is dropped; onStart
        // re-posts it through the config check.
        handler.removeCallbacks(startMainScreenTask)
        currentUserCheck?.dispose()
    }

    @ProvidePresenter
    fun providePresenter(): InitializeConsentsPresenter {
        return get()
    }

    override fun showConsents(consents: List<Consent>) {
        // Only a consent named exactly "Master" is considered.
        val masterConsent = consents.find {
            it.name == "Master"
        }

        // A missing Master consent counts as given and leads straight to the main screen.
        if (masterConsent == null || ConsentState.fromValue(masterConsent.state) == ConsentState.GIVEN) {
            startMainActivityWithAlias()
            finish()
        } else {
            // The splash screen is not finished here, so it stays on the back stack.
            startActivity(Intent(this, MasterConsentsActivity::class.java))
        }
    }

    override fun showError(throwable: Throwable) {
        super.showError(throwable)
        // Lets the user retry through the refresh button.
        refresh.visibility = View.VISIBLE
    }

    override fun showMessage(message: String) {
        super.showMessage(message)
        refresh.visibility = View.VISIBLE
    }

    private fun checkRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings =
            FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(5)
                .build()

        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        remoteConfig
            .fetchAndActivate()
            .addOnCompleteListener(this) {
                val shouldForceUpdate = remoteConfig.get(SHOULD_FORCE_UPDATE_KEY).asBoolean()
                val currentVersion = remoteConfig.get(VERSION_KEY).asString()

                // Force an update when the published version is newer than this build
                if (lowerThan(BuildConfig.VERSION_NAME, currentVersion) && shouldForceUpdate) {
                    // Routing stops here: the dialog cannot be cancelled and nothing schedules the
                    // start task.
                    showCloseAppAlert()
                } else {
                    onStartAction()
                }
            }
    }

    private fun showCloseAppAlert() {
        // Tries the market link first and opens the web store page only if no app handles market
        // URIs.
        AlertDialog.Builder(this, R.style.DefaultAlertDialogStyle)
            .setMessage(AppStrings.forcedUpdate)
            .setCancelable(false)
            .setPositiveButton(AppStrings.genericButtonUpdate) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                val uri = "market://details?id=$packageName"
                val uriWeb = "https://play.google.com/store/apps/details?id=$packageName"
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
                } catch (e: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uriWeb)))
                }
             }
                .show()
    }
}
