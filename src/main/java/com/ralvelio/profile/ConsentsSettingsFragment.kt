/*
 * Shows the user's consents as a list of switches and hands each toggle and row tap to a Moxy
 * presenter. The presenter is created through providePresenter from Koin's root scope. onCreate
 * then builds the adapter with that presenter, so the presenter must already be bound when
 * createAdapter runs. initConsents attaches the adapter and fills it. The overridden
 * ConsentsSettingsView methods react to toggles, finished updates, navigation and errors.
 * consentDeleted carries what the last toggle did over to onConsentsUpdated.
 */
package com.ralvelio.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.switchmaterial.SwitchMaterial
import com.zalnetia.core.db.model.Consent
import com.zalnetia.core.model.ConsentState
import com.zalnetia.core.screens.profile.ConsentsSettingsPresenter
import com.zalnetia.core.screens.profile.ConsentsSettingsView
import com.zalnetia.translation.AppStrings
import com.ralvelio.R
import com.ralvelio.base.BaseMvpFragment
import com.ralvelio.util.Animations
import com.ralvelio.util.extensions.hideKeyboard
import com.ralvelio.util.extensions.setVisible

import org.koin.android.ext.android.getKoin

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

open class ConsentsSettingsFragment : BaseMvpFragment(), ConsentsSettingsView {

    override val layoutId: Int = R.layout.fragment_consents_settings

    @InjectPresenter
    lateinit var presenter: ConsentsSettingsPresenter

    /**
     * True when the most recent toggle turned a consent off, and stays so until the next toggle;
     * onConsentsUpdated reads it to decide on the removal dialog.
     */
    private var consentDeleted = false

    /**
     * Assigned in onCreate and attached to the RecyclerView only when initConsents runs.
     */
    lateinit var adapter: ConsentsAdapter

    /**
     * Called by the presenter binder to create the presenter, resolved from Koin's root scope with
     * no qualifier and no parameters.
     */
    @ProvidePresenter
    fun providePresenter(): ConsentsSettingsPresenter =
        getKoin().rootScope.get(ConsentsSettingsPresenter::class, null, null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ConsentsAdapter takes the presenter, so this must come after super.onCreate; the
        // lateinit presenter throws if read before it is bound.
        adapter = createAdapter()
    }

    override fun onResume() {
        super.onResume()
        // The rotation is started in a posted runnable, and isAdded is checked because the
        // fragment can be detached before the runnable runs.
        view?.post {
            if (isAdded) {
                Animations.rotation(view!!.findViewById<ImageView>(R.id.imageViewLogo)).start()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideKeyboard()
        this.view!!.findViewById<TextView>(R.id.labelPermission).text = AppStrings.labelConsentsPrompt
    }

    /**
     * Open so a subclass can supply its own adapter; the default adapter shares this fragment's
     * presenter.
     */
    open fun createAdapter(): ConsentsAdapter {
        return ConsentsAdapter(this, presenter)
    }

    override fun initConsents(consents: List<Consent>) {
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.consentsRecyclerView).layoutManager = layoutManager
        view!!.findViewById<RecyclerView>(R.id.consentsRecyclerView).adapter = adapter

        //if the fragment has no view any more, do not proceed.
        if (view?.context == null) return

        // The whole list is replaced and notifyDataSetChanged rebinds every visible row, so each
        // row's switch state is recomputed from the new data.
        adapter.items = consents
        adapter.notifyDataSetChanged()
        showProgress(false)
    }

    /**
     * Looks up the row's title, switch and attention icon once per inflated row, so rebinding does
     * not search the view tree again.
     */
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        var consentTitle: TextView = view.findViewById(R.id.consentTitle)
        var consentSwitch: SwitchCompat = view.findViewById(R.id.consentSwitch)
        var consentAttentionIcon: ImageView = view.findViewById(R.id.consentAttentionIcon)
    }

    open class ConsentsAdapter(
        val fragment: Fragment,
        val presenter: ConsentsSettingsPresenter
    ) : RecyclerView.Adapter<ViewHolder>() {

        /**
         * Indexed directly by adapter position; stays empty, and shows no rows, until initConsents
         * sets it.
         */
        var items: List<Consent> = listOf()

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(fragment.context)
                .inflate(R.layout.item_consent, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val consent = items[position]
            // Maps the stored raw state onto the enum that drives the icon and the switch below.
            val consentState = ConsentState.fromValue(consent.state)

            holder.consentTitle.text = consent.data.title
            // The attention icon shows only for RENEWAL_REQUIRED; every other state hides it.
            holder.consentAttentionIcon.setVisible(consentState == ConsentState.RENEWAL_REQUIRED)

            // The switch's own id matches, so this returns the same switch that the holder already
            // keeps, typed as SwitchMaterial.
            val switch = holder.consentSwitch.findViewById<SwitchMaterial>(R.id.consentSwitch)
            // A recycled holder still carries the listener of its previous consent.
            switch.setOnCheckedChangeListener(null)
            // Only GIVEN starts the switch checked; REVOKED, RENEWAL_REQUIRED and NO_CONSENT all
            // start unchecked.
            switch.isChecked = when (consentState) {
                ConsentState.REVOKED -> false
                ConsentState.GIVEN -> true
                ConsentState.RENEWAL_REQUIRED -> false
                ConsentState.NO_CONSENT -> false
            }

            // A pending edit keyed by consentId wins over the stored state. For example, a GIVEN
            // consent whose id maps to false shows unchecked. An id with no entry falls back to
            // the GIVEN check, and a null or empty result leaves the value set above.
            presenter.getUpdatedConsent()?.let {
                if (it.isNotEmpty()) {
                    switch.isChecked = it[consent.data.consentId] ?:
                            (ConsentState.fromValue(consent.state) == ConsentState.GIVEN)
                }
            }

            // Set after isChecked is assigned and the old listener cleared, so rebinding a recycled
            // holder does not report the programmatic change as a user toggle.
            switch.setOnCheckedChangeListener { _, isChecked ->
                presenter.onConsentStateChanged(consent, isChecked)
            }
            // A tap on the row, outside the switch, asks the presenter to open this consent.
            holder.view.setOnClickListener {
                presenter.openConsent(consent)
            }
        }
    }

    /**
     * Shows progress, then records the change before committing it, so the commit includes this
     * toggle. Turning a switch off marks consentDeleted for the dialog shown after the update.
     */
    override fun onConsentStateChanged(consent: Consent, newValue: Boolean) {
        showProgress(true)

        presenter.updateConsent(consent, newValue)
        presenter.commitConsentsUpdate()

        consentDeleted = !newValue
    }

    override fun onConsentsUpdated() {
        // Only an update that followed turning a consent off shows the dialog; if the fragment has
        // no context, nothing is shown.
        if (consentDeleted) {
            context?.let { context ->
                AlertDialog.Builder(context).apply {
                    setMessage(AppStrings.consentsRemoveDescription)
                    setPositiveButton(AppStrings.ok) { dialog, _ -> dialog.dismiss() }
                }.create().show()
            } ?: return
        }
    }

    /**
     * Sends the description and title under the arg_content and arg_title keys. Navigation runs
     * only from the two listed destinations, because the navigation controller throws when the
     * current destination does not know the action.
     */
    override fun openConsent(consent: Consent) {
        val bundle = bundleOf(
            "arg_content" to consent.data.description,
            "arg_title" to consent.data.title
        )
        if (findNavController().currentDestination?.id == R.id.profileConsentsSettings ||
            findNavController().currentDestination?.id == R.id.consentsRegistration
        ) {
            findNavController().navigate(R.id.action_consentsSettings_to_consent, bundle, null)
        }
    }

    override fun showError(error: String) {
        // A Snackbar needs a view to attach to, so an error that arrives after the view is gone is
        // dropped.
        view?.let { Snackbar.make(it, error, Snackbar.LENGTH_LONG).show() }
    }
}
