/*
 * Shows one receipt, loaded by the id in the fragment arguments, and lets the user forward it by
 * email. onViewCreated stores receiptId and hands showReceipt to the presenter as a callback.
 * showReceipt observes the receipt and picks one of two layouts, depending on whether the receipt
 * has payments. The send-email menu item runs presenter.checkEmail, which may call back into
 * showEnterEmailDialog; that dialog saves the typed address for the same receiptId. Progress is
 * routed through the host activity, so the fragment works only inside ReceiptsActivity.
 */
package com.ralvelio.main.receipts

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LiveData
import com.zalnetia.core.db.model.Receipt
import com.zalnetia.core.db.model.User
import com.zalnetia.core.repository.AuthRepository
import com.zalnetia.core.repository.ReceiptsRepository
import com.zalnetia.core.screens.receipt.ReceiptPresenter
import com.zalnetia.core.screens.receipt.ReceiptView
import com.zalnetia.core.utils.Utils
import com.zalnetia.translation.AppStrings
import com.ralvelio.R
import com.ralvelio.base.BaseMvpFragment
import com.ralvelio.util.Dates
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import org.koin.android.ext.android.get

class ReceiptFragment : BaseMvpFragment(), ReceiptView {

    companion object {
        const val RECEIPT_ID = "receiptId"
    }

    /**
     * Assigned by the Moxy binder, using the instance built in providePresenter, so it must not be
     * read before that binding.
     */
    @InjectPresenter
    lateinit var presenter: ReceiptPresenter

    override val layoutId: Int = R.layout.fragment_receipt
    override val menuRes: Int = R.menu.receipts_menu

    /**
     * Filled in onViewCreated only when arguments exist. The email check and the email save both
     * send it as a one-element list.
     */
    private var receiptId = ""

    /**
     * Both repositories come from Koin; the Moxy binder calls this to create the presenter.
     */
    @ProvidePresenter
    fun providePresenter(): ReceiptPresenter =
        ReceiptPresenter(
            get<ReceiptsRepository>(),
            get<AuthRepository>()
        )

    /**
     * Hides the spinner so that a failed request does not leave progress showing.
     */
    override fun showError(throwable: Throwable) {
        super.showError(throwable)
        showProgress(false)
    }

    override fun showMessage(message: String) {
        super.showMessage(message)
        showProgress(false)
    }

    /**
     * The tag argument is ignored and the class simple name is always sent instead. The cast fails
     * if the host is not ReceiptsActivity.
     */
    override fun showProgress(show: Boolean, tag: String?) {
        (activity as ReceiptsActivity).showProgress(show, ReceiptFragment::class.simpleName)
    }

    override fun showReceipts(receipts: LiveData<List<Receipt>>) {

    }

    /**
     * Confirmation after forwarding; does nothing once the fragment is detached and has no
     * context.
     */
    override fun showSuccessDialog() {
        val context = context ?: return
        val dialog = AlertDialog.Builder(context, R.style.DefaultAlertDialogStyle).apply {
            setMessage(AppStrings.receiptForwardMessageContent)
            setPositiveButton(AppStrings.continueButton) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
        }

        val alert = dialog.create()
        alert.show()
    }

    /**
     * The view is inflated with no parent, which is why the lint warning is suppressed. Because
     * the dialog is not cancelable, only Send or Cancel close it. Send passes the raw text on
     * without checking it here.
     */
    @SuppressLint("InflateParams")
    internal fun showEnterEmailDialog() {
        val context = this.context ?: return
        val alertDialogView = layoutInflater.inflate(R.layout.view_enter_email_dialog, null)
        val etEmail: EditText = alertDialogView.findViewById(R.id.etEnterEmail)

        etEmail.hint = AppStrings.enterEmailLabel

        val dialog = AlertDialog.Builder(context, R.style.DefaultAlertDialogStyle).apply {
            setView(alertDialogView)
            val title = AppStrings.receiptForwardMessageNoMailTitle
            val message = AppStrings.receiptForwardMessageNoMailContent
            setMessage("$title\n$message")
            setPositiveButton(AppStrings.buttonSend) { dialogInterface, _ ->
                val etData = etEmail.text.toString()
                presenter.saveEmail(etData, listOf(receiptId))
                dialogInterface.dismiss()
            }

            setNegativeButton(AppStrings.cancel) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            setCancelable(false)
        }

        val alert = dialog.create()
        alert.show()
    }

    /**
     * Every emission hides progress and redraws the views. Null or empty payments select the
     * no-payments layout.
     */
    @SuppressLint("SetTextI18n")
    internal fun showReceipt(data: LiveData<Receipt>) {
        data.observe(viewLifecycleOwner) {
            showProgress(false)

            if (it.receipt?.payments.isNullOrEmpty()) {
                setReceiptInfoWithoutPayments(it)
            } else {
                setReceiptInfoWithPayments(it)
                // The presenter returns the user through showUserPayment, which fills the payment
                // row.
                presenter.getUserPayment(::showUserPayment)
            }
        }
    }

    /**
     * Layout without payments: the sales block is hidden, and the title, subtitle and date are
     * shown from store and sales data.
     */
    @SuppressLint("SetTextI18n")
    private fun setReceiptInfoWithoutPayments(receipt: Receipt) {
        requireView().findViewById<LinearLayout>(R.id.receiptSales).visibility = View.GONE

        // A null list hides the subtitle. An empty list matches neither case, so the subtitle
        // keeps its layout text.
        when {
            receipt.receipt?.salesLines == null -> {
                requireView().findViewById<TextView>(R.id.tvItemReceiptSubtitle).visibility =
                    View.GONE
            }
            receipt.receipt?.salesLines?.isNotEmpty() == true -> {
                requireView().findViewById<TextView>(R.id.tvItemReceiptSubtitle).text =
                    receipt.receipt?.salesLines?.get(0)?.description
            }
        }

        when {
            // The title is hidden when either the store or its name is missing.
            receipt.receipt?.store?.storeName == null -> {
                requireView().findViewById<TextView>(R.id.tvReceiptTitle).visibility = View.GONE
            }
            else -> {
                requireView().findViewById<TextView>(R.id.tvReceiptTitle).text =
                    receipt.receipt?.store?.storeName
            }
        }

        receipt.receipt?.let {
            requireView().findViewById<TextView>(R.id.tvReceiptDate).text =
                Dates.formatReceipt(it.transactionDateTime)
        }

        val salesLines = receipt.receipt?.salesLines
        when {
            // Without sales lines, the wash code block keeps its layout state.
            salesLines.isNullOrEmpty() -> {

            }

            // Example: the description "Wash Code 'AB12'" makes the block visible and shows AB12.
            salesLines[0].description.contains("Code") -> {
                requireView().findViewById<LinearLayout>(R.id.washCodeLayout).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvReceiptWashCodeTitle).text =
                    AppStrings.washCodeHeader
                // The wash code is the part of the description between single quotes
                requireView().findViewById<TextView>(R.id.tvReceiptWashCode).text =
                    salesLines[0].description.substringAfter("'").substringBefore("'")
            }
        }
    }

    /**
     * Layout with payments: the title shows the transaction date instead of the store name, and
     * the separate date and subtitle rows are hidden.
     */
    @SuppressLint("SetTextI18n")
    private fun setReceiptInfoWithPayments(receipt: Receipt) {
        requireView().findViewById<LinearLayout>(R.id.receiptSales).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvReceiptDate).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvItemReceiptSubtitle).visibility = View.GONE

        receipt.receipt?.let {
            requireView().findViewById<TextView>(R.id.tvReceiptTitle).text =
                Dates.formatReceipt(it.transactionDateTime)
        }

        when {
            // An empty or missing list leaves the description and amount rows with their layout
            // text.
            receipt.receipt?.salesLines.isNullOrEmpty() -> {

            }

            else -> {
                requireView().findViewById<TextView>(R.id.tvItemReceiptDescription).text =
                    receipt.receipt?.salesLines?.get(0)?.description
                requireView().findViewById<TextView>(R.id.tvItemReceiptDescriptionSum).text =
                    Utils.priceWithCurrency(receipt.receipt?.salesLines?.get(0)?.salesPrice, AppStrings.signCurrency)
            }
        }

        // Tax and total are passed to Utils.priceWithCurrency unchanged, even when null, together
        // with the currency sign.
        requireView().findViewById<TextView>(R.id.tvItemReceiptTaxesValue).text =
            Utils.priceWithCurrency(
                receipt.receipt?.taxAmount, AppStrings.signCurrency)

        requireView().findViewById<TextView>(R.id.tvReceiptTotalSum).text =
            Utils.priceWithCurrency(
                receipt.receipt?.totalToPay, AppStrings.signCurrency)
    }

    /**
     * Only the first payment method is shown. With no user or no methods, the row keeps its layout
     * visibility.
     */
    @SuppressLint("SetTextI18n")
    private fun showUserPayment(user: LiveData<User>) {
        user.observe(viewLifecycleOwner) {
            it?.paymentMethods?.takeIf { list -> list.isNotEmpty() }?.let { list ->
                requireView().findViewById<TextView>(R.id.tvReceiptPayment).text =
                    list[0].title
                requireView().findViewById<TextView>(R.id.tvReceiptPayment).visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The send-email item is hidden by default in the menu, so it is switched on for this
        // screen.
        menu.findItem(R.id.btnSendEmail).isVisible = true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.btnSendEmail -> {
                // The dialog opens only if the presenter invokes the callback.
                presenter.checkEmail(listOf(receiptId), ::showEnterEmailDialog)
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments no receipt is requested, yet the static labels below are still set.
        navigateUpOnBack()

        if (arguments != null) {
            receiptId = ReceiptFragmentArgs.fromBundle(requireArguments()).receiptId
            presenter.getReceipt(receiptId, ::showReceipt)
        }
        requireView().findViewById<TextView>(R.id.tvItemReceiptTaxesTitle).text =
            AppStrings.receiptsTaxes
        requireView().findViewById<TextView>(R.id.tvReceiptTotal).text = AppStrings.receiptsTotal
    }
}
