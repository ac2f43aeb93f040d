/*
 * Shows the user's receipts in a swipe-to-refresh list, lets the user tick receipts and send the
 * ticked ones by email, and turns load errors into alerts or navigation. On view creation the
 * fragment asks ReceiptPresenter to load, and the presenter answers through ReceiptView callbacks.
 * showReceipts observes a LiveData and feeds each new list into the nested adapter. Row checkboxes
 * write into the fragment's selectedItemsIds set, and the menu's send item is visible only while
 * that set is non-empty. Sending goes through presenter.checkEmail, which is given a callback that
 * opens the email dialog, and showSuccessDialog clears the selection afterwards.
 */
package com.ralvelio.main.receipts

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalnetia.core.db.model.Receipt
import com.zalnetia.core.network.ApiException
import com.zalnetia.core.network.NoNetworkException
import com.zalnetia.core.network.NoUserException
import com.zalnetia.core.repository.AuthRepository
import com.zalnetia.core.repository.ReceiptsRepository
import com.zalnetia.core.screens.receipt.ReceiptPresenter
import com.zalnetia.core.screens.receipt.ReceiptView
import com.zalnetia.core.utils.Utils
import com.zalnetia.translation.AppStrings
import com.ralvelio.R
import com.ralvelio.base.BaseMvpFragment
import com.ralvelio.util.Animations
import com.ralvelio.util.Dates
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import org.koin.android.ext.android.getKoin

/**
 * Spinner visibility is handed to the host, so the cast in showProgress requires this fragment to
 * be attached to a ReceiptsActivity.
 */
class ReceiptsListFragment : BaseMvpFragment(), ReceiptView {

    override val layoutId: Int = R.layout.fragment_receipts_list

    override val menuRes: Int = R.menu.receipts_menu

    /**
     * Assigned in onCreateOptionsMenu; showMenu reads it, so showMenu must not run before the
     * options menu has been created.
     */
    lateinit var menu: Menu

    /**
     * Holds the last list delivered to the showReceipts observer.
     */
    private var content: List<Receipt>? = null

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        this.menu = menu
        // Restores the send item's visibility from the current selection when the menu is created
        // again while receipts are still ticked.
        showMenu(selectedItemsIds.isNotEmpty())
    }

    @InjectPresenter
    lateinit var presenter: ReceiptPresenter

    /**
     * Ids of ticked receipts, shared with the adapter's view holders, which add and remove ids;
     * because it is a set, ticking the same receipt twice keeps one entry.
     */
    var selectedItemsIds = mutableSetOf<String>()
    private lateinit var adapter: ReceiptsAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.emptyView)?.text = AppStrings.noContent
        requireView().findViewById<SwipeRefreshLayout>(R.id.srlRefresh).setOnRefreshListener { presenter.refresh() }

        // Built before initRecyclerView, which attaches this same instance to the list.
        adapter = ReceiptsAdapter(this, presenter)
        initRecyclerView()
        // Only the spinner call waits until the fragment is resumed; the load on the next line
        // starts immediately.
        lifecycleScope.launchWhenResumed { showProgress(true) }
        presenter.loadReceiptsWithStores()
    }

    private fun initRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvReceipts).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rvReceipts).adapter = adapter
    }

    /**
     * Moxy calls this through the presenters binder to create the presenter, pulling both
     * repositories from Koin.
     */
    @ProvidePresenter
    fun providePresenter(): ReceiptPresenter =
        ReceiptPresenter(
            getKoin().get<ReceiptsRepository>(),
            getKoin().get<AuthRepository>()
        )

    /**
     * The message argument is not used; the host receives the fragment's class name as the tag
     * instead.
     */
    override fun showProgress(show: Boolean, message: String?) {
        (activity as ReceiptsActivity).showProgress(show, ReceiptsListFragment::class.simpleName)
    }

    /**
     * Any message also ends the loading state.
     */
    override fun showMessage(message: String) {
        super.showMessage(message)
        showProgress(false)
    }

    /**
     * Each emission replaces the adapter's whole list; the observer is tied to the view lifecycle,
     * so it stops when the view is destroyed.
     */
    override fun showReceipts(receipts: LiveData<List<Receipt>>) {
        receipts.observe(viewLifecycleOwner, { receiptList ->
            showProgress(false)
            requireView().findViewById<SwipeRefreshLayout>(R.id.srlRefresh).isRefreshing = false
            content = receiptList
            // An empty list swaps the recycler for the empty-state text.
            hideContent(receiptList.isEmpty())
            adapter.items = receiptList
            adapter.notifyDataSetChanged()
        })
    }

    /**
     * isHidden true shows emptyView and hides the list, and false does the reverse, so exactly one
     * of the two is visible; both loading indicators are also turned off.
     */
    private fun hideContent(isHidden: Boolean) {
        requireView().findViewById<TextView>(R.id.emptyView).visibility =
            if (isHidden) View.VISIBLE else View.GONE
        requireView().findViewById<RecyclerView>(R.id.rvReceipts).visibility =
            if (!isHidden) View.VISIBLE else View.GONE
        showProgress(false)
        requireView().findViewById<SwipeRefreshLayout>(R.id.srlRefresh).isRefreshing = false
    }

    override fun showError(throwable: Throwable) {
        showProgress(false)
        requireView().findViewById<SwipeRefreshLayout>(R.id.srlRefresh).isRefreshing = false
        // The presenter is asked to show receipts even after a failure, before the alert or
        // navigation below.
        presenter.showReceipts()
        when {
            // Timeouts, unknown hosts and NoNetworkException all lead to the same no-connection
            // alert.
            throwable is SocketTimeoutException || throwable is UnknownHostException || throwable is NoNetworkException -> {
                showErrorAlert(AppStrings.errorNoNetworkConnection)
            }
            throwable is NoUserException -> goToRegistration()
            throwable is ApiException -> {
                // Two status codes redirect instead of alerting, one to registration and one to
                // the consents screen; any other code gets its own text from
                // AppStrings.apiErrorMessage.
                when (throwable.status.code) {
                    "8" -> goToRegistration()
                    "48" -> showConsents()
                    else -> showErrorAlert(AppStrings.apiErrorMessage(throwable.status.code))
                }
            }
            else -> showErrorAlert(throwable.localizedMessage ?: "")
        }
    }

    /**
     * Renders receipts with two row types, chosen by whether a receipt has payments; rows read and
     * write the fragment's selection set and open the receipt screen on tap.
     */
    class ReceiptsAdapter(
        val fragment: ReceiptsListFragment,
        val presenter: ReceiptPresenter,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Replaced as a whole by showReceipts, which then calls notifyDataSetChanged.
         */
        var items = listOf<Receipt>()

        override fun getItemCount(): Int = items.size

        /**
         * A null receipt, null payments or an empty payments list all give WITHOUT_PAYMENTS_VIEW;
         * a receipt with one payment gives PAYMENTS_VIEW.
         */
        override fun getItemViewType(index: Int): Int =
            if (items[index].receipt?.payments.isNullOrEmpty()) {
                WITHOUT_PAYMENTS_VIEW
            } else {
                PAYMENTS_VIEW
            }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder = if (viewType == PAYMENTS_VIEW) {
            val view: View =
                LayoutInflater
                    .from(fragment.context)
                    .inflate(R.layout.item_receipt, parent, false)
            // Any viewType other than PAYMENTS_VIEW falls through to the without-payments holder.
            PaymentsViewHolder(view)
        } else {
            val view: View =
                LayoutInflater
                    .from(fragment.context)
                    .inflate(R.layout.item_receipt, parent, false)
            WithoutPaymentsViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The two setInfo methods differ in where the title comes from and in whether the sum
            // is shown.
            when (holder) {
                is PaymentsViewHolder -> {
                    holder.setInfo(items[position])
                }
                is WithoutPaymentsViewHolder -> {
                    holder.setInfo(items[position])
                }
            }
        }

        /**
         * Row for receipts with payments: the title is the first sales line, followed by the
         * formatted date and the total with the currency sign.
         */
        inner class PaymentsViewHolder(view: View) : RecyclerView.ViewHolder(view) {

            val tvTitle: TextView = view.findViewById(R.id.tvItemReceiptTitle)
            val tvDate: TextView = view.findViewById(R.id.tvItemReceiptDate)
            val tvSum: TextView = view.findViewById(R.id.tvItemReceiptSum)
            val checkbox: CheckBox = view.findViewById(R.id.checkboxReceipt)

            fun setInfo(item: Receipt) {
                // When salesLines is null the title is left as it was; only an empty list hides
                // it.
                item.receipt?.salesLines?.let { salesLines ->
                    if (salesLines.isNotEmpty()) {
                        tvTitle.text = salesLines[0].description
                        tvTitle.visibility = View.VISIBLE
                    } else {
                        tvTitle.visibility = View.GONE
                    }
                }
                item.receipt?.let { tvDate.text = Dates.formatReceipt(it.transactionDateTime) }
                tvSum.text = Utils.priceWithCurrency(item.receipt?.totalToPay, AppStrings.signCurrency)
                // The checkbox is bound only when a receipt is present.
                if (null != item.receipt) {
                    // The checked state is set before the new listener is attached, and the
                    // isPressed guard below ignores programmatic changes, so rebinding a row never
                    // alters the selection.
                    checkbox.isChecked = fragment.selectedItemsIds.contains(item.id)
                    // Replaces the listener from the view's previous binding, so a recycled row
                    // updates the id of its current item.
                    checkbox.setOnCheckedChangeListener { buttonView, isChecked ->
                        if (buttonView.isPressed) {
                            if (isChecked) {
                                fragment.selectedItemsIds.add(item.id)
                            } else {
                                fragment.selectedItemsIds.remove(item.id)
                            }
                            // The send item stays visible while at least one id is selected;
                            // unticking the last one hides it.
                            fragment.showMenu(fragment.selectedItemsIds.isNotEmpty())
                        }
                    }
                }
                // Tapping a row opens the receipt screen and passes the id under the key
                // receiptId.
                itemView.setOnClickListener {
                    fragment.findNavController().navigate(
                        R.id.receiptFragment,
                        bundleOf("receiptId" to item.id)
                    )
                }
            }
        }

        /**
         * Row for receipts without payments: the title is the store name, or the first sales line
         * when there is no name, and the sum is always hidden.
         */
        inner class WithoutPaymentsViewHolder(view: View) : RecyclerView.ViewHolder(view) {

            val tvTitle: TextView = view.findViewById(R.id.tvItemReceiptTitle)
            val tvDate: TextView = view.findViewById(R.id.tvItemReceiptDate)
            val tvSum: TextView = view.findViewById(R.id.tvItemReceiptSum)
            val checkbox: CheckBox = view.findViewById(R.id.checkboxReceipt)

            fun setInfo(item: Receipt) {
                // Store name wins as the title; the first sales line is the fallback. When both
                // are empty the title is cleared, so a recycled view does not keep the previous
                // row's text.
                if (item.receipt?.store?.storeName.isNullOrEmpty()) {
                    if (!item.receipt?.salesLines?.firstOrNull()?.description.isNullOrEmpty()) {
                        tvTitle.text = item.receipt?.salesLines?.firstOrNull()?.description ?: ""
                    } else {
                        tvTitle.text = ""
                    }
                } else {
                    tvTitle.text = item.receipt?.store?.storeName
                }
                item.receipt?.let { tvDate.text = Dates.formatReceipt(it.transactionDateTime) }
                tvSum.visibility = View.GONE
                if (null != item.receipt) {
                    checkbox.isChecked = fragment.selectedItemsIds.contains(item.id)
                    checkbox.setOnCheckedChangeListener { buttonView, isChecked ->
                        if (buttonView.isPressed) {
                            if (isChecked) {
                                fragment.selectedItemsIds.add(item.id)
                            } else {
                                fragment.selectedItemsIds.remove(item.id)
                            }
                            fragment.showMenu(fragment.selectedItemsIds.isNotEmpty())
                        }
                    }
                }
                itemView.setOnClickListener {
                    fragment.findNavController().navigate(
                        R.id.receiptFragment,
                        bundleOf("receiptId" to item.id)
                    )
                }
            }
        }

        /**
         * Distinct view-type ids, returned by getItemViewType and matched in onCreateViewHolder.
         */
        companion object {
            const val PAYMENTS_VIEW = 256
            const val WITHOUT_PAYMENTS_VIEW = 512
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.btnSendEmail) {
            // The selection is copied to a list before it is handed over, and the presenter
            // receives a callback that opens the email dialog.
            presenter.checkEmail(selectedItemsIds.toList()) { showEnterEmailDialog() }
            true
        } else {
            // Other menu items get the default handling.
            super.onOptionsItemSelected(item)
        }
    }

    @SuppressLint("InflateParams")
    fun showEnterEmailDialog() {
        // Returns without showing anything if the fragment is detached.
        val context = this.context ?: return

        // Inflated without a parent because the dialog supplies its own container.
        val view = layoutInflater.inflate(R.layout.view_enter_email_dialog, null)
        val emailEditText = view.findViewById<EditText>(R.id.etEnterEmail)
        emailEditText.hint = AppStrings.enterEmailLabel

        val dialogBuilder = AlertDialog.Builder(context, R.style.DefaultAlertDialogStyle)
        dialogBuilder.setView(view)
        dialogBuilder.setMessage("${AppStrings.receiptForwardMessageNoMailTitle}\n${AppStrings.receiptForwardMessageNoMailContent}")
        dialogBuilder.setPositiveButton(AppStrings.buttonSend) { dialog, _ ->
            presenter.saveEmail(emailEditText.text.toString(), selectedItemsIds.toList())
            dialog.dismiss()
        }
        dialogBuilder.setNegativeButton(AppStrings.cancel) { dialog, _ ->
            dialog.dismiss()
        }
        // Only the two buttons close the dialog; the back key and taps outside it do not.
        dialogBuilder.setCancelable(false)

        val dialog = dialogBuilder.create()
        dialog.show()
    }

    private fun showMenu(visible: Boolean) {
        menu.findItem(R.id.btnSendEmail).isVisible = visible
    }

    /**
     * The selection is cleared only when the user presses continue, not when the dialog first
     * appears.
     */
    override fun showSuccessDialog() {
        val context = this.context ?: return
        AlertDialog.Builder(context, R.style.DefaultAlertDialogStyle).apply {
            setMessage(AppStrings.receiptForwardMessageContent)
            setPositiveButton(AppStrings.continueButton) { dialog, _ ->
                selectedItemsIds.clear()
                adapter.notifyDataSetChanged()
                showMenu(false)
                dialog.dismiss()
            }
        }.create().show()
    }

    override fun onResume() {
        super.onResume()
        view?.apply {
            // Posted to the view's message queue; the isAdded check skips the animation if the
            // fragment was detached before the post runs.
            post {
                if (isAdded) {
                    Animations.bounceDown(requireView().findViewById<FrameLayout>(R.id.mainContainer))
                        .start()
                }
            }
        }
    }
}
