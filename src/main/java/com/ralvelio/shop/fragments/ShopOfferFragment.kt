/*
 * Shows one shop offer and runs its purchase through a chain of bottom sheets and dialogs. The
 * offer id comes from the arguments. onViewCreated asks the presenter for the offer, and
 * initShopOffer fills the screen and lets the terms switch control the buy button. Buying opens
 * either a promo-code sheet, which has the presenter check the code before a confirmation sheet,
 * or the confirmation sheet directly; confirming sends a basket request whose response either
 * starts a payment activity for result or shows a success or error dialog. Fields carry state
 * between these steps: offerPromoCodeId and rebatedPrice from a valid code, and totalPrice, fixed
 * when the confirmation sheet is built.
 */
package com.ralvelio.shop.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController

import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.zalnetia.api.models.request.ProcessShopBasketRawReq
import com.zalnetia.api.models.request.ShopOfferReq
import com.zalnetia.api.models.response.GetPaymentConfigurationResponse
import com.zalnetia.api.models.response.GetProcessShopBasketResponse
import com.zalnetia.api.models.response.GetPromoCodeVerifyResponse
import com.zalnetia.core.db.model.ShopOfferModel
import com.zalnetia.core.db.model.promoCodeIsAvailable
import com.zalnetia.core.utils.DebouncedOnClickListener
import com.zalnetia.translation.AppStrings
import com.ralvelio.R
import com.ralvelio.base.BaseMvpFragment
import com.ralvelio.main.BrowserActivity
import com.ralvelio.shop.PaymentConfigurationActivity
import com.ralvelio.shop.presenter.ShopOfferPresenter
import com.ralvelio.shop.presenter.ShopOfferView
import com.ralvelio.util.StoreUtils
import com.ralvelio.util.extensions.showKeyboard

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import org.koin.android.ext.android.get

class ShopOfferFragment : BaseMvpFragment(), ShopOfferView {

    /**
     * Assigned by the presenters binder, which calls providePresenter and stores the result here.
     */
    @InjectPresenter
    lateinit var presenter: ShopOfferPresenter

    override val layoutId: Int = R.layout.fragment_shop_offer

    /**
     * Sent with promo-code checks and saved to preferences before the payment activity starts.
     */
    private var selectedOfferId: Int? = null
    /**
     * Assigned only in initShopOffer, so the methods that read it (onBuyClicked, onConfigChecked,
     * bottomSheetConfirm, sendConfirmRequest) must run after the offer has loaded.
     */
    private lateinit var shopOfferModel: ShopOfferModel

    private var enteredPromoCode: String = ""
    /**
     * Promo-code id from the last valid check. An empty string means no code, and the confirmation
     * sheet's dismiss listener resets it to empty.
     */
    private var offerPromoCodeId: String = ""

    /**
     * -1.0 means no valid promo code has supplied a price. bottomSheetConfirm uses this value only
     * when it differs from -1.0 and a success message is passed.
     */
    private var rebatedPrice: Double = -1.0
    /**
     * Set each time the confirmation sheet is built and sent as the basket total by
     * sendConfirmRequest.
     */
    private var totalPrice: Double = -1.0

    /**
     * Builds the presenter with its dependency taken from the Koin container through get().
     */
    @ProvidePresenter
    fun providePresenter() = ShopOfferPresenter(get())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt returns 0 for a missing key, so this is null only when there is no
        // arguments bundle at all; a bundle without OFFER_ID gives 0.
        selectedOfferId = arguments?.getInt(OFFER_ID)
    }

    companion object {
        const val OFFER_ID = "shop_offer_id"
        /**
         * Links startActivityForResult in startPaymentActivity to the check in onActivityResult.
         */
        const val PAYMENT_REQUEST_CODE = 123
        const val TAG = "ShopOfferFragment"
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHasOptionsMenu(true)

        if (selectedOfferId != null) {
            // The offer arrives through a callback, and initShopOffer both stores the model and
            // fills the views.
            presenter.getAllOffers(selectedOfferId ?: 0, ::initShopOffer)
        }

        requireView().findViewById<Button>(R.id.btnStoreOfferBuy).text =
            AppStrings.buyButton

        requireView().findViewById<Button>(R.id.btnStoreOfferBuy)
            .setOnClickListener(object : DebouncedOnClickListener() {
                override fun onDebouncedClick(v: View) {
                    onBuyClicked()
                }
            })
    }

    override fun onStop() {
        super.onStop()
        // Unchecking fires the switch listener set in initShopOffer, which disables the buy
        // button, so the terms must be accepted again when the screen comes back.
        requireView().findViewById<SwitchMaterial>(R.id.shopTermsSwitch).isChecked = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful result from the payment activity shows the thank-you dialog; any other
        // code leaves the screen as it is.
        if (requestCode == PAYMENT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            showAlertDialogSuccess(
                AppStrings.thankYouShopMessage,
                AppStrings.thankYouShopHeader
            )
        }
    }

    /**
     * With a configuration present it opens the same sheet onBuyClicked would; otherwise it asks
     * the presenter for the payment configuration and passes getPaymentConfiguration as the
     * callback.
     */
    private fun onConfigChecked(configurationIsSet: Boolean) {
        if (configurationIsSet) {
            if (shopOfferModel.promoCodeIsAvailable()) {
                bottomSheetEnterPromoCode()
            } else {
                bottomSheetConfirm()
            }
        } else if (!configurationIsSet) {
            presenter.getPaymentConfiguration(::getPaymentConfiguration)
        }
    }

    private fun onBuyClicked() {
        // True shows the promo-code sheet first; false goes straight to confirmation with no
        // message, so no rebated price is used.
        if (shopOfferModel.promoCodeIsAvailable()) {
            bottomSheetEnterPromoCode()
        } else {
            bottomSheetConfirm()
        }
    }

    fun getPaymentConfiguration(response: GetPaymentConfigurationResponse) {}

    @SuppressLint("ResourceType")
    fun initShopOffer(shopOfferModel: ShopOfferModel) {
        this.shopOfferModel = shopOfferModel

        Glide.with(requireView().findViewById<ImageView>(R.id.shopOfferImage))
            .load(this.shopOfferModel.url ?: "")
            .into(requireView().findViewById<ImageView>(R.id.shopOfferImage))

        requireView().findViewById<TextView>(R.id.storeOfferPrice).text =
            AppStrings.signCurrency + StoreUtils.priceRkioskFormat(this.shopOfferModel.retailPrice)

        requireView().findViewById<TextView>(R.id.storePerMonthText).text =
            this.shopOfferModel.productDescription.toString()

        requireView().findViewById<TextView>(R.id.store_offer_description_text).text =
            this.shopOfferModel.description.toString()

        requireView().findViewById<TextView>(R.id.shopTermsConditions).text =
            AppStrings.shopTermsConditions


        requireView().findViewById<TextView>(R.id.shopClickHere).text =
            SpannableString(AppStrings.shopClickHere).apply {
                // Underlines the whole text, from index 0 to its length.
                setSpan(UnderlineSpan(), 0, length, 0)
            }

        requireView().findViewById<SwitchMaterial>(R.id.shopTermsSwitch)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                requireView().findViewById<Button>(R.id.btnStoreOfferBuy)
                    .isEnabled = isChecked
            }

        requireView().findViewById<TextView>(R.id.shopClickHere)
            .setOnClickListener {
                val intent = Intent(requireContext(), BrowserActivity::class.java)
                // Opens the terms link in BrowserActivity, with PaymentConfigurationActivity.URL
                // as the extra key.
                intent.putExtra(
                    PaymentConfigurationActivity.URL, AppStrings.getSocialLink(
                        "terms_conditions"
                    )
                )
                startActivity(intent)
            }
    }

    /**
     * Reads an offer id saved under T_KEY. A non-zero id replaces selectedOfferId and the key is
     * reset to 0, so a saved id is taken only once; 0 counts as nothing saved.
     */
    private fun getFromPreference() {
        val mPrefs = activity?.getPreferences(Context.MODE_PRIVATE)
        if (mPrefs != null) {
            val shopId = mPrefs.getInt("T_KEY", 0)
            if (shopId != 0) {
                selectedOfferId = shopId

                val mEdit1 = mPrefs.edit()
                mEdit1.putInt("T_KEY", 0)
                // commit writes synchronously, so the reset is stored before the method returns.
                mEdit1.commit()
            } else {
                Log.d(TAG, "dm:: onStart - shopId got form bundle")
            }
        }
    }

    /**
     * Stores the offer id under T_KEY in the activity's private preferences so it can be read back
     * after the payment activity. A null id is stored as 0, which getFromPreference treats as
     * nothing saved.
     */
    private fun saveToPreference() {
        val mPrefs = requireActivity().getPreferences(Context.MODE_PRIVATE)
        val mEdit1 = mPrefs.edit()
        mEdit1.putInt("T_KEY", selectedOfferId ?: 0)
        mEdit1.commit()
    }

    private fun sendConfirmRequest() {
        // Builds a one-item basket with amount 1. totalPrice comes from bottomSheetConfirm and
        // offerPromoCodeId from checkPromoCode, and the id is an empty string when no code was
        // applied.
        presenter.confirmPurchase(
            ProcessShopBasketRawReq(
                "-1",
                null,
                shopOfferModel.paymentProviderId,
                totalPrice,
                listOf(
                    ShopOfferReq(
                        offerInstanceId = shopOfferModel.offerInstanceId,
                        amount = 1,
                        offerPromoCodeId = offerPromoCodeId
                    )
                )
            ), ::processShopBasket
        )
    }

    fun processShopBasket(response: GetProcessShopBasketResponse) {
        // let returns Unit for a non-null URL, so the branches after the elvis run only when
        // userVisitUrl is null. For example, a null URL with successCode "OK" lowercases to "ok"
        // and shows the success dialog.
        response.userVisitUrl?.let { startPaymentActivity(it) }
            ?: if (response.successCode?.toLowerCase() == "ok") {
                showAlertDialogSuccess(
                    AppStrings.thankYouShopMessage,
                    AppStrings.thankYouShopHeader
                )
            } else if (response.rejectCode == "ActiveSubscription") {
                // This reject code gets its own message; any other rejection shows the server's
                // rejectMessage, or an empty dialog if that is null.
                showAlertDialogError(AppStrings.activeSubscriptionError)
            } else {
                showAlertDialogError(response.rejectMessage ?: "")
            }
    }

    private fun showAlertDialogSuccess(mMessage: String, mTitle: String) {
        this.let {
            val builder = AlertDialog.Builder(requireActivity())
            builder.apply {
                setMessage(mMessage)
                setTitle(mTitle)
                // The only button navigates from this screen to scanning through
                // action_shopOffer_to_scan.
                setPositiveButton(AppStrings.buttonGoScan) { view, _ ->
                    this@ShopOfferFragment.findNavController().navigate(
                        R.id.action_shopOffer_to_scan,
                        null,
                        null
                    )
                }
            }
            // Create the AlertDialog
            val dialog: Dialog = builder.create()
            dialog.show()
        }
    }

    /**
     * Shows a promo-code rejection. OK reopens the promo-code sheet so that another code can be
     * tried. Without an argument, the message comes from a string resource.
     */
    private fun showAlertDialog(
        mMessage: String = getText(R.string.shop_promocode_is_depleted_text).toString()
    ) {
        val mAlertDialogBuilder = AlertDialog.Builder(requireActivity())
        mAlertDialogBuilder.setMessage(mMessage)
        mAlertDialogBuilder.setPositiveButton(AppStrings.ok) { dialog, which ->
            bottomSheetEnterPromoCode()
        }
        val mAlertDialog = mAlertDialogBuilder.create()
        mAlertDialog.show()
    }

    private fun showAlertDialogError(mMessage: String) {
        val mAlertDialogBuilder = AlertDialog.Builder(requireActivity())
        mAlertDialogBuilder.setMessage(mMessage)
        // The empty handler only lets the button close the dialog.
        mAlertDialogBuilder.setPositiveButton(AppStrings.ok) { dialog, which ->
        }
        val mAlertDialog = mAlertDialogBuilder.create()
        mAlertDialog.show()
    }

    /**
     * mMessage is the success message from a valid promo code; the empty default means no code was
     * applied.
     */
    private fun bottomSheetConfirm(mMessage: String = "") {
        val view = layoutInflater.inflate(R.layout.bottom_sheet_store_offer_confirm, null)
        activity?.let { itActivity ->
            val mBottomSheetDialog = BottomSheetDialog(itActivity)
            mBottomSheetDialog.apply {
                setContentView(view)
                setOnDismissListener {
                    // Fires on cancel() as well as on any other dismissal, so a promo id never
                    // stays set after the sheet closes.
                    offerPromoCodeId = ""
                }
                show()
            }

            // Both conditions must hold. A valid code with rebatedPrice 7.5 shows its success
            // lines and sets totalPrice to 7.5; otherwise the offer's own confirmation message is
            // shown.
            if (mMessage.isNotEmpty() && rebatedPrice != -1.0) {
                createListTextView(mMessage).forEach { itTextView ->
                    view.findViewById<LinearLayout>(R.id.store_confirm_for_text)
                        .addView(itTextView)
                }
                totalPrice = rebatedPrice
            } else {
                createListTextView(shopOfferModel.purchaseConfirmationMessage ?: "").forEach { itTextView ->
                    view.findViewById<LinearLayout>(R.id.store_confirm_for_text)
                        .addView(itTextView)
                }
                // personalPrice 0.0 counts as no personal price. With retailPrice 9.99 the total
                // is 9.99, and with personalPrice 7.5 it is 7.5.
                totalPrice =
                    if (shopOfferModel.personalPrice != 0.0) shopOfferModel.personalPrice else shopOfferModel.retailPrice
            }

            view.findViewById<TextView>(R.id.tvStoreOfferTitle).text =
                AppStrings.shopConfirmationHeader

            view.findViewById<Button>(R.id.btnShopOfferAccept)
                .apply {
                    text = AppStrings.confirm
                    setOnClickListener {
                        // The request is built before cancel(), because the dismiss listener
                        // clears offerPromoCodeId.
                        sendConfirmRequest()
                        mBottomSheetDialog.cancel()
                    }
                }

            view.findViewById<TextView>(R.id.btnShopOfferCancel)
                .apply {
                    text = AppStrings.cancel
                    setOnClickListener {
                        offerPromoCodeId = ""
                        mBottomSheetDialog.cancel()
                    }
                }
        }
    }

    private fun createListTextView(mMessage: String): List<TextView> {
        // split with a String argument matches literally, so this splits on the four characters
        // backslash, r, backslash, n, not on real line breaks. A message without them gives one
        // TextView, and an empty message gives one empty TextView.
        return mMessage.split("\\r\\n")
            .map { itMessage ->
                val textView = layoutInflater.inflate(
                    R.layout.text_view_for_comfirm_message,
                    null
                ) as TextView
                textView.text = itMessage
                textView
            }
    }

    /**
     * Collects a promo code. Confirm hands it to the presenter with checkPromoCode as the
     * callback, Skip goes to confirmation without a code, and Cancel only closes the sheet.
     */
    private fun bottomSheetEnterPromoCode() {
        val view = layoutInflater.inflate(R.layout.bottom_sheet_store_offer_promo_code, null)
        activity?.let { itActivity ->
            val mBottomSheetDialog = BottomSheetDialog(itActivity)
            // Open the sheet fully expanded
            mBottomSheetDialog.setOnShowListener { dialog ->
                val d = dialog as BottomSheetDialog
                val bottomSheet = d.findViewById<View>(
                    com.google.android.material.R.id.design_bottom_sheet
                )
                if (bottomSheet != null) {
                    d.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    // After the state change, the sheet view's grandparent is asked to lay out
                    // again.
                    bottomSheet.parent.parent.requestLayout()
                }

            }
            mBottomSheetDialog.apply {
                setContentView(view)
                show()
            }

            view.findViewById<TextView>(R.id.shopPromoCodeText)
                .text = AppStrings.enterPromoCode

            view.findViewById<Button>(R.id.btnConfirmPromoCode)
                .text = AppStrings.confirm

            view.findViewById<TextView>(R.id.btnCancelPromoCode)
                .text = AppStrings.cancel

            view.findViewById<TextView>(R.id.shopPromoCodeSkip)
                .text = AppStrings.skip

            view.findViewById<TextInputLayout>(R.id.outlinedTextField)
                .hint = AppStrings.promoCode

            // Starts disabled; the TextWatcher below enables it once the field has text.
            view.findViewById<Button>(R.id.btnConfirmPromoCode)
                .isEnabled = false
            view.findViewById<Button>(R.id.btnConfirmPromoCode)
                .setOnClickListener {
                    enteredPromoCode = view.findViewById<TextInputEditText>(R.id.shopPromoCodeEditText)
                        .text.toString()
                    // If the text is empty or there is no offer id, the sheet stays open and only
                    // the hint is reset.
                    if (enteredPromoCode.isNotEmpty() && selectedOfferId != null) {
                        presenter.sendRequestUrlGetPromoCodes(
                            selectedOfferId!!,
                            enteredPromoCode
                        ) {
                            // The result comes back later through checkPromoCode, after this sheet
                            // has already been cancelled.
                            checkPromoCode(it)
                        }
                        // Dismiss to hide the dialog
                        mBottomSheetDialog.cancel()
                    } else {
                        view.findViewById<TextInputEditText>(R.id.shopPromoCodeEditText)
                            .hint = AppStrings.enterPromoCode
                    }
                }
            view.findViewById<TextInputEditText>(R.id.shopPromoCodeEditText)
                .let {
                    // showKeyboard runs whenever focus changes, whether it is gained or lost, and
                    // the hint shows only while the field has focus.
                    it.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                        it.showKeyboard()
                        it.hint = when (hasFocus) {
                            true -> AppStrings.enterPromoCode
                            else -> ""
                        }
                    }
                    it.addTextChangedListener(object : TextWatcher {
                        override fun afterTextChanged(s: Editable?) {}

                        override fun beforeTextChanged(
                            s: CharSequence,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {
                        }

                        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                            // Runs on every edit, so clearing the field disables Confirm again.
                            view.findViewById<Button>(R.id.btnConfirmPromoCode).isEnabled = s.toString().isNotEmpty()
                        }
                    })
                }
            view.findViewById<TextView>(R.id.shopPromoCodeSkip)
                .setOnClickListener {
                    mBottomSheetDialog.cancel()
                    // Calling without a message makes bottomSheetConfirm use the offer's own
                    // message and price.
                    bottomSheetConfirm()
                }

            view.findViewById<TextView>(R.id.btnCancelPromoCode)
                .setOnClickListener {
                    mBottomSheetDialog.cancel()
                }
        }
    }

    private fun checkPromoCode(response: GetPromoCodeVerifyResponse) {
        // Enables the buy button on every verify response, whether the code is valid or not.
        requireView().findViewById<Button>(R.id.btnStoreOfferBuy).isEnabled = true
        if (response.isValidPromoCode) {
            rebatedPrice = response.rebatedPrice
            // Stored before the confirmation sheet opens, because that sheet reads rebatedPrice
            // and sendConfirmRequest reads offerPromoCodeId.
            offerPromoCodeId = response.promoCodeId

            bottomSheetConfirm(response.successMessage)
        } else {
            // The dialog's OK reopens the promo-code sheet.
            showAlertDialog(response.rejectMessage)
        }
    }

    private fun startPaymentActivity(url: String) {
        // Saves the offer id before leaving this screen for the payment page.
        saveToPreference()

        val intent = Intent(requireContext(), PaymentConfigurationActivity::class.java)
        intent.putExtra(PaymentConfigurationActivity.URL, url)
        // The result returns to onActivityResult under PAYMENT_REQUEST_CODE.
        startActivityForResult(intent, PAYMENT_REQUEST_CODE)
    }
}
