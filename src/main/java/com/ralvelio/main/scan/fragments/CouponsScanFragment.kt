/*
 * Shows one section's coupons in a swipeable pager. It lets the user scan a code against the
 * current coupon, share a coupon to a phone number and pick an upselling option, and reports each
 * outcome in bottom sheets and alerts. Each subclass supplies sectionId, and providePresenter
 * hands it to CouponsScanPresenter. That presenter and a CountryPresenter drive the screen through
 * view callbacks such as showSectionData, showError and showSharePanel. A scan runs from
 * getCameraPermission to CodeScannerActivity and back through onActivityResult, where the scanned
 * link's query parameters go to getStoreById. Sharing moves a sliding panel through its states
 * only via updateShareDialogBy, which also switches a back-press callback on and off.
 */
package com.ralvelio.main.scan.fragments

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.ViewPager2

import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationServices
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayoutMediator
import com.hbb20.CCPCountry
import com.zalnetia.api.models.response.UpsellingOptionsResponse
import com.zalnetia.core.db.model.Coupon
import com.zalnetia.core.network.ApiException
import com.zalnetia.core.network.NoNetworkException
import com.zalnetia.core.network.NoUserException
import com.zalnetia.core.screens.invite.CountryPresenter
import com.zalnetia.core.screens.invite.CountryView
import com.zalnetia.core.screens.main.CouponsScanPresenter
import com.zalnetia.core.screens.main.CouponsScanView
import com.zalnetia.core.utils.DebouncedOnClickListener
import com.zalnetia.core.utils.Utils
import com.zalnetia.translation.AppStrings
import com.ralvelio.R
import com.ralvelio.base.BaseMvpFragment
import com.ralvelio.main.MainActivity
import com.ralvelio.main.invite.CountriesAdapter
import com.ralvelio.main.scan.CodeScannerActivity
import com.ralvelio.main.scan.adapters.CouponsAdapter
import com.ralvelio.main.scan.adapters.OptionsAdapter
import com.ralvelio.util.Animations
import com.ralvelio.util.Dates
import com.ralvelio.util.extensions.hideKeyboard
import com.ralvelio.util.extensions.setTransformationMethod
import com.ralvelio.util.extensions.showKeyboardDelayed
import com.sothree.slidinguppanel.SlidingUpPanelLayout

import java.net.SocketTimeoutException
import java.net.UnknownHostException

import kotlinx.android.synthetic.main.bottom_sheet_scan.view.scanSuccessCloseImage
import kotlinx.android.synthetic.main.bottom_sheet_scan.view.textViewMessage
import kotlinx.android.synthetic.main.bottom_sheet_scan.view.textViewThankYou
import kotlinx.android.synthetic.main.bottom_sheet_scan.view.tvBeverageName
import kotlinx.android.synthetic.main.bottom_sheet_scan.view.tvDate
import kotlinx.android.synthetic.main.bottom_sheet_scan.view.tvStoreName
import kotlinx.android.synthetic.main.bottom_sheet_scan_error.view.tvErrorMessage
import kotlinx.android.synthetic.main.bottom_sheet_scan_error.view.tvErrorTitle
import kotlinx.android.synthetic.main.fragment_coupons_scan.*
import kotlinx.android.synthetic.main.view_bottom_sheet_options_dialog.view.rvCouponsOptions

import org.koin.android.ext.android.get

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

abstract class CouponsScanFragment :
    BaseMvpFragment(), CouponsScanView, CountryView, GoogleApiClient.ConnectionCallbacks {

    companion object {
        /**
         * Space in dp left above the scan result sheets, whose height is the screen height minus
         * this amount converted by Utils.toPx.
         */
        const val BOTTOM_SHEET_MARGIN_TOP = 90
        /**
         * Query parameter read from the scanned link; its numeric value becomes scanCode.
         */
        const val SREF = "sref"
        /**
         * Extra key under which the scanner's result intent carries the scanned text.
         */
        const val RESULT_SCAN = "result scan"
        /**
         * Query parameter read from the scanned link; its numeric value becomes machineId.
         */
        const val MID = "mid"
        const val COUPON_ID = "couponId"
        /**
         * Request codes must stay distinct, because onRequestPermissionsResult and
         * onActivityResult branch on them alone.
         */
        const val PERMISSIONS_REQUEST_ACCESS_FINE_CAMERA = 2020
        const val SCAN_BARCODE = 2024
        const val PICK_CONTACT = 2025
        const val SEND_SMS = 2026
    }

    override val layoutId: Int = R.layout.fragment_coupons_scan
    override val menuRes: Int = R.menu.coupons_scan_menu

    /**
     * Both presenters are assigned through CouponsScanFragment$$PresentersBinder, which calls
     * providePresenter and providePresenterCountry.
     */
    @InjectPresenter
    lateinit var presenter: CouponsScanPresenter
    @InjectPresenter
    lateinit var presenterCountry: CountryPresenter

    /**
     * Read by providePresenter when the presenter is built, so a subclass must have it ready by
     * then; it decides which section's coupons are loaded.
     */
    abstract val sectionId: Long
    /**
     * Created in onCreate, once per fragment instance, so a recreated view reuses them along with
     * their items.
     */
    private lateinit var couponAdapter: CouponsAdapter
    private lateinit var optionsAdapter: OptionsAdapter
    private var pageTransformer = CompositePageTransformer()
    /**
     * Targets for the first page shown by showSectionData. Any selectedScheduleId other than -1
     * takes precedence over selectedCouponId.
     */
    var selectedCouponId: Long? = null
    var selectedScheduleId: Int? = null
    /**
     * Set after the first preselection, so later LiveData updates leave the user on the page they
     * chose.
     */
    private var initPageSelected = false
    /**
     * Whether the coupon on the current page can be shared. onPrepareOptionsMenu reads it to show
     * or hide the share item.
     */
    private var shareable = false
    /**
     * Numeric sref of the last scan; it is 0 when the link has none.
     */
    private var scanCode = 0L
    /**
     * Becomes true once a denial comes with no rationale allowed, and from then on
     * getCameraPermission offers the settings screen instead of asking again.
     */
    private var isNeverAskAgain = false
    /**
     * Null when the scanned link has no numeric "mid" query parameter; passed through to
     * getStoreById as is.
     */
    private var machineId: Long? = 0
    private var googleApiClient: GoogleApiClient? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback starts disabled and is enabled only while the share panel is open (see
        // updateShareDialogBy), so back otherwise behaves normally. It is tied to the view, so it
        // goes with it.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, dismissShareDialogCallback)

        title?.text = AppStrings.shareCouponTitle
        text?.text = AppStrings.shareCouponDescription
        shareCoupon?.text = AppStrings.send
        phoneNumber?.hint = AppStrings.labelPhoneNumber
        emptyView?.text = AppStrings.noContent

        // The send button is enabled only while the number has non-blank text. onResume and the
        // share menu item apply the same rule to text that is already there.
        phoneNumber?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                editable?.let {
                    shareCoupon.isEnabled = editable.trim().isNotEmpty()
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence?, s: Int,
                                           count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int,
                                       count: Int) {
            }
        })
        phoneNumber?.setTransformationMethod()

        // When the layout has no vpCoupons, the pager, the tabs and all the share panel listeners
        // below are left unset.
        if (vpCoupons != null) {
            vpCoupons.adapter = couponAdapter
            vpCoupons.registerOnPageChangeCallback(pageListener)

            // The tab configurator is empty, so the tabs get no text or icon and only follow the
            // pager position.
            val tabLayoutMediator = TabLayoutMediator(tbCoupons, vpCoupons) { _, _ -> }
            tabLayoutMediator.attach()

            val reduceScalePageTransformer =
                ViewPager2.PageTransformer { page, position ->
                    val scale = 1 - Math.abs(position)
                    // Scale runs from 1.0 at the centre down to 0.85 one page away; for example, a
                    // page half swiped at position 0.5 gets 0.85 + 0.5 × 0.15 = 0.925.
                    page.scaleY = 0.85f + scale * 0.15f
                }
            pageTransformer.addTransformer(reduceScalePageTransformer)
            vpCoupons.setPageTransformer(pageTransformer)

            // The panel starts hidden. A tap on the faded area collapses it, and the slide
            // listener below then turns the collapse into hidden.
            updateShareDialogBy(SlidingUpPanelLayout.PanelState.HIDDEN)
            slidingLayout.setFadeOnClickListener {
                updateShareDialogBy(SlidingUpPanelLayout.PanelState.COLLAPSED)
            }
            // While the share panel is open, a touch first collapses it and is then replayed
            v_transparent_overlay.setOnTouchListener { _, motionEvent ->
                val state = slidingLayout.panelState
                // Any state other than HIDDEN and COLLAPSED counts as open, so EXPANDED, ANCHORED
                // and DRAGGING all intercept the touch.
                val isExpandedState =
                    state != SlidingUpPanelLayout.PanelState.HIDDEN && state != SlidingUpPanelLayout.PanelState.COLLAPSED

                if (isExpandedState) {
                    updateShareDialogBy(SlidingUpPanelLayout.PanelState.COLLAPSED)

                    // Only the down event is replayed, 50 ms later, after the collapse has
                    // started; replaying move and up events would be out of order. The system
                    // recycles the event once this returns, so a copy is replayed.
                    if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                        val down = MotionEvent.obtain(motionEvent)
                        v_transparent_overlay.postDelayed({
                            v_transparent_overlay.dispatchTouchEvent(down)
                            down.recycle()
                        }, 50)
                    }

                    // Consuming the event keeps it from reaching the views under the overlay while
                    // the panel is open; returning false lets touches through when it is closed.
                    true
                } else {
                    false
                }
            }
            shareCouponContainer.setOnClickListener {
                updateShareDialogBy(SlidingUpPanelLayout.PanelState.HIDDEN)
            }
            slidingLayout.addPanelSlideListener(object :
                SlidingUpPanelLayout.PanelSlideListener {
                override fun onPanelStateChanged(
                    panel: View?,
                    previousState: SlidingUpPanelLayout.PanelState?,
                    newState: SlidingUpPanelLayout.PanelState?
                ) {
                    // COLLAPSED is only a passing state here: the keyboard is closed first and the
                    // panel is then hidden at once.
                    if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                        hideKeyboard()
                        updateShareDialogBy(SlidingUpPanelLayout.PanelState.HIDDEN)
                    }
                    // Swiping between coupons is blocked while the panel is open or moving, so the
                    // shared coupon cannot change under the form.
                    vpCoupons.isUserInputEnabled =
                        newState == SlidingUpPanelLayout.PanelState.COLLAPSED
                            || newState == SlidingUpPanelLayout.PanelState.HIDDEN
                }

                override fun onPanelSlide(panel: View, slideOffset: Float) {}
            })

        }

        // The picked contact comes back in onActivityResult under PICK_CONTACT.
        openContacts.setOnClickListener {
            val contactPickerIntent = Intent(
                Intent.ACTION_PICK,
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI
            )
            startActivityForResult(
                contactPickerIntent,
                PICK_CONTACT
            )
        }

        // Debounced so that a double tap does not submit twice. The typed number goes to
        // CountryPresenter first, so getPhone can supply the full number sent along with the
        // coupon on the current page.
        shareCoupon.setOnClickListener(object : DebouncedOnClickListener() {
            override fun onDebouncedClick(v: View) {
                hideKeyboard()
                presenterCountry.onPhoneSelected(phoneNumber.text.toString().trim())
                presenter.onSubmitShareClicked(
                    couponAdapter.items[vpCoupons.currentItem],
                    presenterCountry.getPhone()
                )
            }
        })

        phoneLayout.setOnClickListener {
            phoneNumber.requestFocus()
            phoneNumber.showKeyboardDelayed()
        }

        // Connection callbacks are empty, so connecting has no visible effect in this class. The
        // client is disconnected with the view.
        buildGoogleApiClient()

        presenterCountry.onViewCreated()

    }

    override fun onConnected(bundle: Bundle?) {

    }

    override fun onConnectionSuspended(i: Int) {}

    /**
     * Both remaining constructor arguments are resolved from Koin by get().
     */
    @ProvidePresenter
    fun providePresenter(): CouponsScanPresenter {
        return CouponsScanPresenter(
            sectionId,
            get(),
            get()
        )
    }

    @ProvidePresenter
    fun providePresenterCountry(): CountryPresenter {
        return CountryPresenter(get())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        couponAdapter = CouponsAdapter(this)
        optionsAdapter = OptionsAdapter(this)
    }

    /**
     * Unregistering keeps page callbacks from reaching the destroyed view; the adapter itself
     * lives on with the fragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        googleApiClient?.disconnect()
        if (vpCoupons != null)
            vpCoupons.unregisterOnPageChangeCallback(pageListener)
    }

    override fun restring(layout: View): View {
        return layout
    }

    /**
     * Share first re-checks the send button, then passes the current page's coupon to
     * onShareClicked. With no coupons, nothing is shared, but the item still counts as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.share -> {
                phoneNumber?.text?.let { shareCoupon.isEnabled = it.trim().isNotEmpty() }
                if (couponAdapter.items.isNotEmpty())
                    presenter.onShareClicked(couponAdapter.items[vpCoupons.currentItem])
                true
            }
            // Progress stays on until something clears it; showSectionData, hideContent and
            // showError each turn it off.
            R.id.action_scan -> {
                showProgress(true)
                presenter.onRefreshClicked()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * This runs again after each invalidateOptionsMenu from pageListener, so the share item
     * follows the current page.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        menu?.findItem(R.id.share)?.let {
            it.isVisible = shareable
        }
    }

    /**
     * On each page change, the adapter is told the new position, shareable is recomputed and the
     * menu is rebuilt.
     */
    private val pageListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            couponAdapter.onPageChanged(position)
            shareable = couponAdapter.isShareable(position)
            activity?.invalidateOptionsMenu()
        }
    }

    /**
     * There are three outcomes. If the permission is granted, the scanner opens. If it is not
     * granted and not refused for good, the system is asked. If it was refused for good, a dialog
     * offers the app settings page.
     */
    fun getCameraPermission() {
        context?.let {
            if (ContextCompat.checkSelfPermission(
                    it,
                    Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_DENIED
            ) {
                if (!isNeverAskAgain) {
                    requestPermissions(
                        arrayOf(Manifest.permission.CAMERA),
                        PERMISSIONS_REQUEST_ACCESS_FINE_CAMERA
                    )
                } else {
                    val alertBuilder = AlertDialog.Builder(it, R.style.DefaultAlertDialogStyle)
                    alertBuilder.setMessage(AppStrings.scanMessageAllowCamera)
                    alertBuilder.setCancelable(false)
                    alertBuilder.setPositiveButton(
                        AppStrings.cancel
                    ) { dialog, _ -> dialog.dismiss() }
                    alertBuilder.setNegativeButton(AppStrings.settings) { dialog, _ ->
                        val intent = Intent().apply {
                            // Opens this app's details page in system settings, where the camera
                            // permission can be granted by hand.
                            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            data = Uri.fromParts(
                                "package",
                                it.packageName,
                                null
                            )
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                        startActivity(intent)
                        dialog.dismiss()
                    }
                    alertBuilder.create().show()
                }
            } else {
                openCodeScanner()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            PERMISSIONS_REQUEST_ACCESS_FINE_CAMERA -> {
                // A grant opens the scanner at once. On a denial, a false
                // shouldShowRequestPermissionRationale is taken as a refusal for good. Empty
                // results, as on a cancelled request, change nothing.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCodeScanner()
                } else if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    isNeverAskAgain =
                        !shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
                }
                return
            }
        }
    }

    /**
     * The scanner's result returns to onActivityResult under SCAN_BARCODE.
     */
    private fun openCodeScanner() {
        val intent = Intent(context, CodeScannerActivity::class.java)
        startActivityForResult(intent, SCAN_BARCODE)
    }

    override fun onResume() {
        super.onResume()

        // Posted so that the bounce runs after layout. isAdded and the null check cover a view
        // that is gone by the time the post runs.
        view?.post {
            if (isAdded && vpCoupons != null)
                Animations.bounceDown(vpCoupons).start()
        }
        phoneNumber?.text?.let { shareCoupon.isEnabled = it.trim().isNotEmpty() }
    }

    /**
     * Both result sheets use this setup. The height is the screen height minus Utils.toPx(90); if
     * that returns 270 px on a 2000 px screen, the sheet is 1730 px. Closing the sheet reloads the
     * section, then cancels the dialog.
     */
    private fun bottomDialogError(message: String, title: String) {
        context?.let {
            @SuppressLint("InflateParams")
            val dialog =
                BottomSheetDialog(it, R.style.AppBottomSheetConfirmationDialogTheme)
            val sheetView =
                dialog.layoutInflater.inflate(R.layout.bottom_sheet_scan_error, null)
            dialog.setContentView(
                sheetView,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    it.resources.displayMetrics.heightPixels - Utils.toPx(BOTTOM_SHEET_MARGIN_TOP, it)
                )
            )

            sheetView.tvErrorTitle.text = title
            sheetView.tvErrorMessage.text = message

            sheetView.scanSuccessCloseImage.setOnClickListener {
                presenter.onRefreshClicked()
                dialog.cancel()
            }

            setupDialogBehavior(dialog)
            dialog.show()
        }
    }

    /**
     * Laid out like bottomDialogError; the sale time is shown after passing through
     * Dates.convertDateFromServer.
     */
    private fun bottomDialogSuccess(
        storeName: String,
        beverageName: String, saleDateTime: String
    ) {
        context?.let {
            @SuppressLint("InflateParams")
            val dialog =
                BottomSheetDialog(it, R.style.AppBottomSheetConfirmationDialogTheme)
            val sheetView = dialog.layoutInflater.inflate(R.layout.bottom_sheet_scan, null)
            dialog.setContentView(
                sheetView,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    it.resources.displayMetrics.heightPixels - Utils.toPx(BOTTOM_SHEET_MARGIN_TOP, it)
                )
            )

            sheetView.tvStoreName.text = storeName
            sheetView.tvBeverageName.text = beverageName
            sheetView.tvDate.text = Dates.convertDateFromServer(saleDateTime)
            sheetView.textViewThankYou.text = AppStrings.scanThankYouHeader
            sheetView.textViewMessage.text = AppStrings.scanThankYouContent

            sheetView.scanSuccessCloseImage.setOnClickListener {
                presenter.onRefreshClicked()
                dialog.cancel()
            }

            setupDialogBehavior(dialog)
            dialog.show()
        }

    }

    /**
     * Opens the sheet fully. DialogBehaviorCallback then sets it back to expanded whenever a drag
     * starts, so it cannot be swiped away.
     */
    private fun setupDialogBehavior(dialog: BottomSheetDialog) {
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.behavior.setBottomSheetCallback(
            DialogBehaviorCallback(
                dialog,
                this
            )
        )
    }

    /**
     * The observer is tied to the view lifecycle and is dropped with the view. Each emission
     * replaces the adapter items, and only the first emission moves the pager, without animation.
     */
    override fun showSectionData(section: LiveData<List<Coupon>>) {
        section.observe(viewLifecycleOwner, { value ->
            showProgress(false)
            hideContent(value.isEmpty())
            couponAdapter.items = value
            // Example: selectedScheduleId 7 and items with scheduleIds [3, 7, 9] open page 1. With
            // selectedScheduleId -1 and selectedCouponId 42, the page is the position of id 42
            // among the item ids.
            if (!initPageSelected && (selectedCouponId != null || selectedScheduleId != -1)
            ) {
                vpCoupons.setCurrentItem(
                    if (selectedScheduleId != -1) {
                        value.map { it.scheduleId }.indexOf(selectedScheduleId)
                    } else {
                        value.map { it.id }.indexOf(selectedCouponId)
                    }, false
                )
                initPageSelected = true
            }

            couponAdapter.notifyDataSetChanged()
            // Tabs appear only when there is more than one coupon to swipe between.
            tbCoupons.visibility = if (value.size > 1) View.VISIBLE else View.GONE
        })
    }

    private fun hideContent(isEmpty: Boolean) {
        emptyView.visibility = if (isEmpty) View.VISIBLE else View.GONE
        llCouponsContent.visibility = if (isEmpty) View.GONE else View.VISIBLE
        showProgress(false)
    }

    /**
     * No section name is shown: the title is cleared and the toolbar logo is shown instead.
     */
    override fun showSectionName(sectionName: LiveData<String>) {
        (activity as MainActivity).setToolbarLogo(true)
        (activity as? AppCompatActivity)?.supportActionBar?.title = ""
    }

    /**
     * Progress stops and the presenter shows its data again before the error is reported. Network
     * failures share one message. A missing user or status "8" goes to registration, status "48"
     * goes to consents, and other API codes get a message for their code. Anything else shows the
     * exception's own text, which is blank if it has none.
     */
    override fun showError(throwable: Throwable) {
        showProgress(false)
        presenter.showData()
        when (throwable) {
            is SocketTimeoutException, is UnknownHostException, is NoNetworkException -> {
                showErrorAlert(AppStrings.errorNoNetworkConnection)
            }
            is NoUserException -> goToRegistration()
            is ApiException -> {
                when (throwable.status.code) {
                    "8" -> goToRegistration()
                    "48" -> showConsents()
                    else -> showErrorAlert(AppStrings.apiErrorMessage(throwable.status.code))
                }
            }
            else -> showErrorAlert(throwable.localizedMessage ?: "")
        }
    }

    override fun showErrorDialog(message: String?, isDailyLimit: Boolean) {
        bottomDialogError(
            if (isDailyLimit) AppStrings.scanDailyLimitHeader else AppStrings.generalError,
            if (isDailyLimit) AppStrings.scanDailyLimitHeader else AppStrings.scanErrorHeader
        )
    }

    override fun showSuccessDialog(
        storeName: String,
        beverageName: String, saleDateTime: String
    ) {
        bottomDialogSuccess(storeName, beverageName, saleDateTime)
    }

    override fun showSharePanel(coupon: Coupon) {
        updateShareDialogBy(SlidingUpPanelLayout.PanelState.EXPANDED)
    }

    /**
     * The form is reset before hiding: the country picker goes back to its first entry and the
     * number is cleared, so the next share starts empty.
     */
    private fun hideSharePanel() {
        countryCodes.setSelection(0)
        phoneNumber.text.clear()
        updateShareDialogBy(SlidingUpPanelLayout.PanelState.HIDDEN)
    }

    /**
     * The back callback is enabled exactly while the panel is shown, so back closes the panel
     * before anything else. The state change itself is posted, so it runs on a later main-thread
     * pass, after pending layout.
     */
    private fun updateShareDialogBy(state: SlidingUpPanelLayout.PanelState) {
        dismissShareDialogCallback.isEnabled =
            !(state == SlidingUpPanelLayout.PanelState.HIDDEN || state == SlidingUpPanelLayout.PanelState.COLLAPSED)
        llCouponsContainer.post { slidingLayout.panelState = state }
    }

    /**
     * Each selection is reported by index to CountryPresenter; setCountryCode moves the spinner,
     * which can fire onItemSelected again with the new index.
     */
    override fun showCountryCodes(codes: List<CCPCountry?>?) {
        countryCodes.adapter = CountriesAdapter(context!!, codes)
        countryCodes.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    presenterCountry.onCountryCodeSelected(position)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
    }

    override fun setCountryCode(index: Int) {
        countryCodes.setSelection(index)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SCAN_BARCODE && resultCode == Activity.RESULT_OK) {
            val s = data?.getStringExtra(RESULT_SCAN)

            // A missing or non-numeric "sref" parameter gives 0, which matches no store.
            val sref = Uri.parse(s).getQueryParameter(SREF)?.toLongOrNull()
            scanCode = sref ?: 0
            // Example: a link ending "?sref=15&mid=3" gives scanCode 15 and machineId 3, while
            // "?sref=15" gives 15 and null.
            val mid = Uri.parse(s).getQueryParameter(MID)?.toLongOrNull()
            machineId = mid

            presenter.getStoreById(scanCode, couponAdapter.selectedItem, machineId)
        }
        if (requestCode == PICK_CONTACT && resultCode == Activity.RESULT_OK) {
            // Spaces and dashes are stripped; for example, "+1 555-0100" becomes "+15550100".
            // CountryPresenter is told code index 0 before the field is filled in.
            val phoneNumb = Utils.extractPhoneNumber(
                context!!,
                data?.data
            )?.replace(" ", "")?.replace("-", "")
            presenterCountry.onCodeSelected(0)
            phoneNumber.setText(phoneNumb)
        }

        // resultCode is not checked here, so any return from the SMS app, sent or not, resets and
        // hides the share panel.
        if (requestCode == SEND_SMS) {
            hideSharePanel()
        }
    }

    /**
     * The sheet is not cancelable, so only Cancel or Confirm closes it. options must not be empty,
     * since its first entry supplies the title.
     */
    override fun showBottomUpgradeView(
        options: List<UpsellingOptionsResponse>, couponId: Long
    ) {
        context?.let {
            @SuppressLint("InflateParams")
            val dialog = BottomSheetDialog(it)
            val sheetView = LayoutInflater.from(it).inflate(R.layout.view_bottom_sheet_options_dialog, null)

            dialog.setContentView(sheetView)
            dialog.setCancelable(false)

            // Once shown, the sheet is forced fully open, and its grandparent is asked to lay out
            // again so the new height takes effect.
            dialog.setOnShowListener { dialogInterface ->
                val d = dialogInterface as BottomSheetDialog

                val bottomSheet =
                    d.findViewById<View>(R.id.design_bottom_sheet)

                if (bottomSheet != null) {
                    val behaviour = d.behavior
                    behaviour.state = BottomSheetBehavior.STATE_EXPANDED

                    val parent = bottomSheet.parent.parent
                    parent.requestLayout()
                }
            }

            val tvCancel = sheetView.findViewById<TextView>(R.id.tvCouponsOptionsCancel)
            val tvTitle = sheetView.findViewById<TextView>(R.id.tvCouponsOptionsTitle)
            tvTitle.text = options[0].upsellingConfirmationMessage
            tvCancel.text = AppStrings.cancel
            tvCancel.setOnClickListener {
                dialog.dismiss()
            }

            val btnConfirm = sheetView.findViewById<Button>(R.id.btnCouponsOptionsConfirm)
            btnConfirm.text = AppStrings.confirm
            // upsellingName is set before usageCode runs. usageCode gets the selected coupon's
            // bottomText, the couponId passed in, and the chosen option's id and machineProgramId.
            btnConfirm.setOnClickListener {
                presenter.upsellingName = optionsAdapter.selectedItem.name
                presenter.usageCode(couponAdapter.selectedItem.bottomText, couponId,
                    optionsAdapter.selectedItem.id, optionsAdapter.selectedItem.machineProgramId)
                dialog.dismiss()
            }

            sheetView.rvCouponsOptions.apply {
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                adapter = optionsAdapter
            }
            // Example: options A(id 1), B(null), C(id 3) become A, C, B, with B preselected at
            // index 2. Without a null id, the order stays the same and the last option is
            // preselected. Only the first null-id option moves.
            val mutableList = options.toMutableList()
            val nullIdItem = mutableList.find { it.id == null }
            val nullIdIndex = mutableList.indexOfFirst { it.id == null }
            if (nullIdIndex >= 0)
                mutableList.removeAt(nullIdIndex)
            // move the option without an id to the end, where it is preselected
            if (nullIdItem != null)
                mutableList.add(nullIdItem)
            optionsAdapter.items = mutableList
            optionsAdapter.selectedPosition = mutableList.size - 1
            optionsAdapter.notifyDataSetChanged()
            dialog.show()
        }
    }

    override fun showNoUpsellingError() {
        showDialog(AppStrings.scanNoUpsellingError)
    }

    /**
     * The section reload starts before the message appears, whether or not the dialog is confirmed
     * later.
     */
    private fun showDialog(message: String) {
        presenter.onRefreshClicked()

        context?.let {
            val alertBuilder = AlertDialog.Builder(it, R.style.DefaultAlertDialogStyle)
            alertBuilder.setMessage(message)
            alertBuilder.setPositiveButton(AppStrings.continueButton) { dialog, which -> dialog.dismiss() }

            alertBuilder.create().show()
        }
    }

    /**
     * String.format puts the coupon's contentId into the message. The panel reset and the reload
     * happen right away, without waiting for OK.
     */
    override fun showAlreadySharedAlert(coupon: Coupon) {
        context?.let {
            val alertBuilder = AlertDialog.Builder(it)
            val message = String.format(AppStrings.sharedByAppMessage, coupon.contentId)
            alertBuilder.setMessage(message)
            alertBuilder.setPositiveButton(
                AppStrings.ok
            ) { dialog, _ ->
                dialog.dismiss()

            }
            alertBuilder.create().show()
            hideSharePanel()
            presenter.onRefreshClicked()
        }
    }

    /**
     * Shakes the send button and shows the given message, or a generic one when it is null. The
     * panel stays open so the number can be corrected.
     */
    override fun showCouldNotShareAlert(message: String?) {
        Animations.shake(shareCoupon).start()

        context?.let {
            val alertBuilder = AlertDialog.Builder(it)
            alertBuilder.setMessage(message ?: AppStrings.shareFailMessage)
            alertBuilder.setPositiveButton(
                AppStrings.ok
            ) { dialog, _ -> dialog.dismiss() }
            alertBuilder.create().show()
        }
    }

    /**
     * The SMS app opens only after OK, and its return under SEND_SMS then resets the panel. The
     * section reload starts as soon as the alert is shown.
     */
    override fun showShareAlert(shareUrl: String?) {
        context?.let {
            val alertBuilder = AlertDialog.Builder(it)
            alertBuilder.setTitle(AppStrings.shareByUrlTitle)
            alertBuilder.setMessage(AppStrings.shareByUrlMessage)
            alertBuilder.setPositiveButton(AppStrings.ok) { dialog, _ ->
                dialog.dismiss()
                // The SMS goes to the number the share was made for: the selected country code
                // with the typed number.
                val smsIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:+${presenterCountry.getPhone()}"))
                smsIntent.putExtra("sms_body", shareUrl)
                startActivityForResult(smsIntent, SEND_SMS)
            }
            alertBuilder.create().show()
            presenter.onRefreshClicked()
        }

    }

    /**
     * Back hides the panel completely rather than collapsing it.
     */
    private val dismissShareDialogCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            updateShareDialogBy(SlidingUpPanelLayout.PanelState.HIDDEN)
        }
    }

    /**
     * context!! requires an attached fragment, which holds when this is called from onViewCreated.
     * The client asks only for the location API and reports to this fragment's empty callbacks.
     */
    private fun buildGoogleApiClient() {
        googleApiClient = GoogleApiClient.Builder(context!!).apply {
            addConnectionCallbacks(this@CouponsScanFragment)
            addApi(LocationServices.API)
        }.build()
        googleApiClient?.connect()
    }
}
