/*
 * Shows the profile screen and fills it from a ProfilePresenter, which calls back through the
 * ProfileView methods to display the user, consents, groups and group-change results. Before
 * leaving for another screen the main container is disabled, and onResume re-enables it and asks
 * the presenter to refresh. Navigation to the consent, settings and group-activation screens
 * happens only while the current destination is the profile. Turning on a group switch either
 * updates membership directly or opens an activation screen, depending on the group's configurable
 * value. Logout asks for confirmation, unregisters the device, logs out, then clears the session
 * and opens registration.
 */
package com.ralvelio.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.zalnetia.api.models.response.GetPaymentConfigurationResponse
import com.zalnetia.core.db.model.Consent
import com.zalnetia.core.db.model.Group
import com.zalnetia.core.db.model.User
import com.zalnetia.core.model.GroupConfigurable
import com.zalnetia.core.screens.profile.ProfilePresenter
import com.zalnetia.core.screens.profile.ProfileView
import com.zalnetia.translation.AppStrings
import com.ralvelio.BuildConfig
import com.ralvelio.R
import com.ralvelio.auth.registration.RegistrationActivity
import com.ralvelio.base.BaseMvpFragment
import com.ralvelio.main.BrowserActivity
import com.ralvelio.main.receipts.ReceiptsActivity
import com.ralvelio.util.Dates
import com.ralvelio.util.SessionManager
import com.ralvelio.util.extensions.setAllEnabled
import com.ralvelio.util.extensions.setVisible
import com.ralvelio.util.extensions.toast
import kotlinx.android.synthetic.main.fragment_profile.*
import kotlinx.android.synthetic.main.item_group.view.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import org.koin.android.ext.android.getKoin

/**
 * The presenter field is filled by the Moxy binder, which gets its instance from providePresenter.
 */
class ProfileFragment : BaseMvpFragment(), ProfileView {

    @InjectPresenter
    lateinit var presenter: ProfilePresenter

    override val layoutId = R.layout.fragment_profile
    override val menuRes = R.menu.profile_menu

    /**
     * Resolves the presenter from Koin's root scope, so the fragment does not construct it.
     */
    @ProvidePresenter
    fun providePresenter(): ProfilePresenter = getKoin().rootScope.get()

    /**
     * The user must not be null. The card row is hidden when paymentMethods is null, shows the
     * no-payment text for an empty list, and otherwise shows the first card's title; for two
     * cards, only cards[0] is shown.
     */
    override fun showUser(user: User?) {
        valuePhoneNumber.text = user!!.phoneNumber
        valueBirthday.text = Dates.formatBirthday(user.birthday)

        val cards = user.paymentMethods
        if (cards != null) {
            cpvProfileCard.setVisible(true)
            cpvProfileCardDelimiter.setVisible(true)
            cpvProfileCard.setTitle(if (cards.isEmpty()) AppStrings.myPageNoPayment else cards[0].title)
        } else {
            cpvProfileCard.setVisible(false)
            cpvProfileCardDelimiter.setVisible(false)
        }

        // The listener captures this user, so a later showUser call replaces it with the newer
        // page URL.
        itemAdditionalSettings.setOnClickListener {
            Intent(context, BrowserActivity::class.java).also {
                it.putExtra(BrowserActivity.URL, user.userMyPage)
                startActivity(it)
            }
        }

    }

    override fun initConsents(consents: List<Consent>?) {
        itemPrivacyPolicy.setOnClickListener {
            // The consent is looked up when the item is clicked; if none is named "Master", a null
            // content and title are passed.
            val consent = consents?.find { it.name == "Master" }
            val content = consent?.data?.description
            val title = consent?.data?.title

            val args = bundleOf(
                    "arg_content" to content,
                    "arg_title" to title
            )

            findNavController().run {
                // Navigating only from the profile destination stops a quick second tap from
                // firing an action that cannot be resolved from the screen already opened.
                if (currentDestination?.id == R.id.profile) {
                    // Disabling the container blocks further taps during the transition; onResume
                    // enables it again.
                    setContainerEnabled(false)
                    navigate(R.id.action_profile_to_consent, args)
                }
            }
        }
    }

    override fun showGroups(groups: List<Group>?) {
        // Returns without drawing when the view is gone; otherwise groups must not be null.
        val context = view?.context ?: return

        // The rows are rebuilt from scratch, so repeated calls do not stack duplicates.
        groupsContainer.removeAllViews()

        // For three groups the container ends up as group, divider, group, divider, group, bottom
        // divider: six children.
        groups!!
                .map { group -> inflateGroupView(context, group) }
                .forEachIndexed { index, view ->
                    // Do not place a separator before the first element
                    if (index > 0) {
                        groupsContainer.addView(LayoutInflater.from(context).inflate(R.layout.partial_profile_divider_with_padding, null))
                    }
                    groupsContainer.addView(view)
                }

        // There is a separate divider on the bottom. We need it only when something is on top
        if (groups.isNotEmpty()) {
            groupsContainer.addView(LayoutInflater.from(context).inflate(R.layout.partial_profile_divider, null))
        }

        // An empty list leaves only an empty, hidden container.
        groupsContainer.setVisible(groups.isNotEmpty())
    }

    override fun groupUpdated(activated: Boolean) {
        toast(if (activated) {
            AppStrings.messageGroupActivated
        } else {
            AppStrings.messageGroupDeactivated
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        headerMyInformation.text = AppStrings.headerMyInformation
        labelPhoneNumber.text = AppStrings.labelPhoneNumber
        labelBirthday.text = AppStrings.labelBirthday
        headerPrivacyPolicy.text = AppStrings.headerPrivacyPolicy
        labelPrivacyPolicy.text = AppStrings.labelPrivacyPolicy
        labelUserAgreement.text = AppStrings.labelAgreement
        labelAdditionalSettings.text = AppStrings.labelAdditionalSettings
        cpvProfileReceipts.setTitle(AppStrings.myPageReceipts)
        showProgress(false)

        // The presenter answers with LiveData, which getPaymentConfiguration observes to attach
        // the card's click action.
        presenter.getPaymentConfiguration(this::getPaymentConfiguration)

        // User Agreement
        itemUserAgreement.setOnClickListener {
            findNavController().run {
                if (currentDestination?.id == R.id.profile) {
                    setContainerEnabled(false)
                    navigate(R.id.action_profile_to_consentsSettings)
                }
            }
        }

        // Unlike the other items, this opens an activity without a destination check, and the
        // container stays disabled until onResume.
        cpvProfileReceipts.setOnClickListener {
            setContainerEnabled(false)
            startActivity(Intent(context, ReceiptsActivity::class.java))
        }
    }


    override fun onResume() {
        super.onResume()

        // the container is disabled before leaving this screen
        setContainerEnabled(true)

        // Refreshing on every resume reloads data changed on the screens opened from here, such as
        // group activation.
        presenter.refresh()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
            when (item.itemId) {
                R.id.logout -> {
                    showLogoutDialog(); true
                }
                else -> super.onOptionsItemSelected(item)
            }

    /**
     * The view is inflated with no parent and is added to groupsContainer by showGroups.
     */
    private fun inflateGroupView(context: Context, group: Group): View {
        val groupView = LayoutInflater.from(context).inflate(R.layout.item_group, null)
        groupView.groupName.text = group.description

        val groupSwitch = groupView.groupSwitch
        // A configurable value that maps to UNKNOWN leaves the switch disabled.
        groupSwitch.isEnabled = GroupConfigurable.fromValue(group.configurable) != GroupConfigurable.UNKNOWN
        // The checked state is set before the listener is attached, so filling the row does not
        // trigger a membership update.
        groupSwitch.isChecked = group.isUserMember
        groupSwitch.setOnCheckedChangeListener { _, isChecked -> tryUpdateGroupMembership(group, isChecked) }

        return groupView
    }

    /**
     * Turning a switch off always sends an update with false. Turning it on updates directly for
     * CONFIGURABLE groups, opens the activation screen with the group in its arguments for
     * CODE_CONFIGURABLE ones, and does nothing for any other value.
     */
    private fun tryUpdateGroupMembership(group: Group, member: Boolean) {
        if (member) {
            when (GroupConfigurable.fromValue(group.configurable)) {
                GroupConfigurable.CONFIGURABLE -> presenter.updateGroupMembership(group, true)
                GroupConfigurable.CODE_CONFIGURABLE -> {
                    findNavController().run {
                        if (currentDestination?.id == R.id.profile) {
                            setContainerEnabled(false)
                            navigate(R.id.action_profile_to_groupActivation,
                                    bundleOf("arg_group" to group))
                        }
                    }
                }
                else -> Unit
            }
        } else {
            presenter.updateGroupMembership(group, false)
        }
    }

    private fun setContainerEnabled(enabled: Boolean) {
        mainContainer.setAllEnabled(enabled)
    }

    private fun showLogoutDialog() {
        // Does nothing when the fragment is not attached to a context.
        val context = context ?: return
        AlertDialog.Builder(context).run {
            this.setMessage(AppStrings.messageDialogLogout)
            // The device is unregistered with the app version name before logout;
            // startRegistration runs as logout's completion callback.
            this.setPositiveButton(AppStrings.ok) { _, _ ->
                presenter.unregisterDevice(BuildConfig.VERSION_NAME)
                presenter.logout { startRegistration() }
            }
            this.setNegativeButton(AppStrings.cancel) { dialog, _ -> dialog.dismiss() }
            this.create()
        }.show()
        setContainerEnabled(true)
    }

    private fun getPaymentConfiguration(model: MutableLiveData<GetPaymentConfigurationResponse>) {
        // Observing with viewLifecycleOwner ties the observer to the fragment's view, so it stops
        // when that view is destroyed.
        model.observe(viewLifecycleOwner, Observer {
            // Only the first configuration is read; an empty list leaves the card without a link.
            it.paymentConfigurations.firstOrNull()?.run {
                // A blank URL leaves the card without a click listener.
                if (url.isNotEmpty()) {
                    cpvProfileCard.setOnClickListener {
                        openBrowser(url)
                    }
                }
            }
        })
    }

    private fun openBrowser(url: String){
        // The URL is passed under "url_id", and this call makes no destination check.
        findNavController().navigate(R.id.action_profile_to_webMyPageFragment,
                bundleOf("url_id" to url))
    }

    private fun startRegistration() {
        // Log the user out
        SessionManager(context!!).logoutUser()
        startActivity(Intent(context, RegistrationActivity::class.java))
        // Finishing the host activity keeps back navigation from returning to the logged-out
        // profile.
        activity?.finish()
    }
}
