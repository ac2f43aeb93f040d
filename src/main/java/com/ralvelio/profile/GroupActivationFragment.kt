/*
 * Screen where the user activates a group by typing an eight-character code. onCreate leaves the
 * screen unless the group argument exists, the user is not yet a member and the group is
 * code-configurable. The OTP listener enables the button only once the code is complete, and a
 * click sends the group and code to the presenter. The presenter answers through showProgress and
 * groupActivated, and is supplied from Koin's root scope via Moxy.
 */
package com.ralvelio.profile

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.findNavController
import com.zalnetia.core.db.model.Group
import com.zalnetia.core.model.GroupConfigurable
import com.zalnetia.core.screens.profile.GroupActivationPresenter
import com.zalnetia.core.screens.profile.GroupActivationView
import com.zalnetia.translation.AppStrings
import com.ralvelio.R
import com.ralvelio.base.BaseMvpFragment
import com.ralvelio.util.Animations
import com.ralvelio.util.extensions.hideKeyboard
import com.ralvelio.util.extensions.showKeyboardDelayed
import com.ralvelio.util.extensions.toast
import `in`.aabhasjindal.otptextview.OTPListener
import kotlinx.android.synthetic.main.fragment_group_activation.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import org.koin.android.ext.android.getKoin

class GroupActivationFragment : BaseMvpFragment(), GroupActivationView {

    override val layoutId: Int = R.layout.fragment_group_activation

    companion object {
        const val ARG_GROUP = "arg_group"
    }

    /**
     * Read once, on first access. It is null when the argument is absent, and the cast throws if
     * the stored value is not a Group.
     */
    private val argGroup: Group? by lazy {
        arguments?.get(ARG_GROUP) as Group?
    }

    @InjectPresenter
    lateinit var presenter: GroupActivationPresenter

    @ProvidePresenter
    fun providePresenter(): GroupActivationPresenter {
        // Moxy calls this through the binder's providePresenter instead of creating the presenter
        // itself.
        return getKoin().rootScope.get()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as? AppCompatActivity)?.supportActionBar?.title = argGroup?.description
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only code-configurable groups the user is not yet a member of can be activated here
        if (argGroup == null ||
            argGroup!!.isUserMember ||
            GroupConfigurable.fromValue(argGroup!!.configurable) != GroupConfigurable.CODE_CONFIGURABLE) {
            // Execution continues after this call, which is why later code still reaches argGroup
            // only through ?.
            findNavController().navigateUp()
        }
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard()
    }

    override fun onResume() {
        super.onResume()
        // Focus is moved to the inner edit text first so that the keyboard opens on the focused
        // child.
        otpView.otpChildEditText?.requestFocus()
        otpView.focusedChild?.showKeyboardDelayed()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        groupActivationLabel.text = AppStrings.labelGroupActivation
        activateButton.setText(AppStrings.buttonGroupActivation)
        // The button stays disabled until OtpActivationListener reports a complete code.
        activateButton.setEnabled(false)
        activateButton.setOnClickListener {
            argGroup?.let { group ->
                with(otpView.otp) {
                    // return@let ends the click handler without contacting the presenter.
                    if (this == null) return@let
                    // Only a code of exactly 8 characters is sent, so a 7-character entry does
                    // nothing. The OTP view is reset before the request.
                    if (this.length == 8) {
                        otpView.resetState()
                        hideKeyboard()
                        presenter.activateGroup(group, this)
                    }
                }
            }
        }
        otpView.otpListener = OtpActivationListener()
    }

    override fun showProgress(show: Boolean, message: String?) {
        if (show) {
            activateButton.startAnimation()
        } else {
            // Hiding progress here is followed by a shake, while the success path in
            // groupActivated reverts without shaking.
            activateButton.revertAnimation()
            Animations.shake(activateButton).start()
        }
    }

    override fun groupActivated() {
        activateButton.revertAnimation()
        toast(AppStrings.messageGroupActivated)
        // Leaves the screen only after the toast has been queued.
        findNavController().navigateUp()
    }

    inner class OtpActivationListener : OTPListener {

        override fun onInteractionListener() {
            // Any edit after completion disables the button again, so the code must be completed
            // again before it can be sent.
            activateButton.setEnabled(false)
        }

        override fun onOTPComplete(otp: String) {
            activateButton.setEnabled(true)
        }
    }
}
