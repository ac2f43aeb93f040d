package com.ralvelio.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import com.zalnetia.core.screens.BaseView
import com.zalnetia.translation.AppStrings
import com.ralvelio.R
import com.ralvelio.auth.consents.MasterConsentsActivity
import com.ralvelio.auth.registration.RegistrationActivity
import com.ralvelio.util.extensions.snackbar
import moxy.MvpAppCompatFragment

/**
 * Moxy fragment that inflates layoutId (texts set through restring), inflates menuRes when it is
 * not 0, and handles BaseView commands the same way as BaseMvpActivity. Progress goes to the host
 * activity, keyed by the fragment's class name unless a key is given.
 */
abstract class BaseMvpFragment : MvpAppCompatFragment(), BaseView {

    abstract val layoutId: Int

    open val menuRes: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without setHasOptionsMenu, onCreateOptionsMenu is never called, so menuRes would not
        // show.
        if (menuRes != 0) setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(layoutId, container, false)
        // Subclasses set texts by overriding restring, not onCreateView, so inflation stays in one
        // place.
        return restring(view)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (menuRes != 0) inflater.inflate(menuRes, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Sets translated texts on the freshly inflated layout; subclasses add their own and call up.
     */
    open fun restring(layout: View): View = layout

    /**
     * Back press navigates up in this fragment's nav graph while its view exists.
     */
    fun navigateUpOnBack() {
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                findNavController().navigateUp()
            }
        })
    }

    /**
     * The host activity owns the progress indicator. The default key is this fragment's class
     * name, so each fragment's progress is tracked separately. A host that is not a BaseView shows
     * nothing.
     */
    override fun showProgress(visible: Boolean, key: String?) {
        (activity as? BaseView)?.showProgress(visible, key ?: javaClass.simpleName)
    }

    override fun showMessage(message: String) {
        // view is null before onCreateView and after onDestroyView; the message is then dropped.
        view?.snackbar(message)
    }

    override fun showError(throwable: Throwable) {
        // This uses the same order as BaseMvpActivity: hide progress, then route the error.
        showProgress(false)
        routeError(throwable)
    }

    override fun showErrorAlert(message: String) {
        // A detached fragment has no context, so the alert is skipped instead of throwing.
        AlertDialog.Builder(context ?: return, R.style.DefaultAlertDialogStyle)
            .setMessage(message)
            .setPositiveButton(AppStrings.ok) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    override fun goToRegistration() {
        // Registration replaces the whole host activity, not just this fragment; with no activity
        // attached, nothing happens.
        val activity = activity ?: return
        activity.startActivity(Intent(activity, RegistrationActivity::class.java))
        activity.finish()
    }

    override fun showConsents() {
        startActivity(Intent(context ?: return, MasterConsentsActivity::class.java))
    }
}
