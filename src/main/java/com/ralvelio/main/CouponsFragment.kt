/*
 * Shows a section's coupons as a swipeable pager of flip cards and lets the user send the current
 * coupon to a phone number through a sliding panel. CouponsPresenter supplies the section name and
 * coupon list as LiveData, which are observed against the view lifecycle, and CountryPresenter
 * holds the country code and phone used for sharing. The share path runs from the menu item
 * through CouponsPresenter, which opens the panel or shows one of the share alerts. The pager
 * callback keeps the adapter's current side, the shareable flag and the options menu in step with
 * the visible page.
 */
package com.ralvelio.main

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayoutMediator
import com.hbb20.CCPCountry
import com.zalnetia.core.db.model.Coupon
import com.zalnetia.core.network.ApiException
import com.zalnetia.core.network.NoNetworkException
import com.zalnetia.core.network.NoUserException
import com.zalnetia.core.repository.ContentRepository
import com.zalnetia.core.screens.invite.CountryPresenter
import com.zalnetia.core.screens.invite.CountryView
import com.zalnetia.core.screens.main.CouponsPresenter
import com.zalnetia.core.screens.main.CouponsView
import com.zalnetia.core.utils.CountryProvider
import com.zalnetia.core.utils.DebouncedOnClickListener
import com.zalnetia.core.utils.Utils
import com.zalnetia.translation.AppStrings
import com.ralvelio.R
import com.ralvelio.base.BaseMvpFragment
import com.ralvelio.main.invite.CountriesAdapter
import com.ralvelio.util.Animations
import com.ralvelio.util.extensions.hideKeyboard
import com.ralvelio.util.keyboard.KeyboardTransformationMethod
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.wajahatkarim3.easyflipview.EasyFlipView

import java.net.SocketTimeoutException
import java.net.UnknownHostException

import kotlin.math.abs

import kotlinx.android.synthetic.main.fragment_coupons.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import org.koin.android.ext.android.get

/**
 * Subclasses supply sectionId, which providePresenter passes to CouponsPresenter, and may swap the
 * adapter through createAdapter.
 */
abstract class CouponsFragment : BaseMvpFragment(), CouponsView, CountryView {

    override val layoutId = R.layout.fragment_coupons
    abstract val sectionId: Long

    @InjectPresenter
    lateinit var presenter: CouponsPresenter
    @InjectPresenter
    lateinit var presenterCountry: CountryPresenter
    override val menuRes = R.menu.coupon
    lateinit var adapter: CouponsAdapter
    /**
     * Read by onPrepareOptionsMenu to show or hide the share item. It is set per page by
     * pageListener.
     */
    var shareable = false
    /**
     * The coupon id and schedule id name the page to open first. A schedule id of -1 means the
     * coupon id is used instead.
     */
    var selectedCouponId: Long? = null
    var selectedScheduleId: Int? = null
    /**
     * One-shot guard, so that later list emissions after a refresh do not jump the pager back to
     * the requested coupon.
     */
    var initPageSelected = false

    companion object {
        const val PICK_CONTACT = 2025
        const val SEND_SMS = 2026
        const val OPEN_URL = 2027
        const val COUPON_ID = "coupon id"
        const val SCHEDULE_ID = "scheduleId"
    }

    /**
     * On each page change the adapter's currentSide is recomputed and the share flag is updated.
     * invalidateOptionsMenu then makes onPrepareOptionsMenu run again, so the share item follows
     * the visible coupon.
     */
    val pageListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            adapter.onPageChanged(position)
            shareable = adapter.isShareable(position)
            activity?.invalidateOptionsMenu()
        }
    }
    var pageTransformer = CompositePageTransformer()

    open fun createAdapter() = CouponsAdapter(this)

    /**
     * A picked contact's number is stripped of spaces and dashes, so "+1 555-0100" becomes
     * "+15550100". It then goes into the field, whose TextWatcher enables the send button. Any
     * return from the SMS app hides the panel, whatever the result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PICK_CONTACT && resultCode == Activity.RESULT_OK) {
            val number = Utils.extractPhoneNumber(context!!, data?.data)
                ?.replace(" ", "")
                ?.replace("-", "")
            presenterCountry.onCodeSelected(0)
            phoneNumber.setText(number)
        }
        if (requestCode == SEND_SMS) {
            hideSharePanel()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is created here rather than in onViewCreated, so it and its frontStates
        // survive view recreation. The scheduleId argument selects the first page.
        adapter = createAdapter()
        arguments?.let { bundle ->
            val args = ActionsFragmentArgs.fromBundle(bundle)
            selectedScheduleId = args.scheduleId
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The callback is held by the fragment, so it is unregistered here so that it stays
        // registered only once when the view is recreated.
        couponsPager?.unregisterOnPageChangeCallback(pageListener)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.share) {
            // The send button's enabled state is refreshed before the presenter may open the
            // panel, in case the field already holds a number.
            phoneNumber?.text?.let { shareCoupon.isEnabled = it.trim().isNotEmpty() }
            presenter.onShareClicked(adapter.items[couponsPager.currentItem])
            return true
        }
        if (item.itemId == R.id.refresh) {
            // The progress indicator is turned off again by the next list emission or by
            // showError.
            showProgress(true)
            presenter.onRefreshClicked()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        menu.findItem(R.id.share)?.isVisible = shareable
    }

    override fun onResume() {
        super.onResume()
        // Posted so that the bounce runs after layout. By then the fragment may be detached or the
        // pager absent, hence the check.
        view?.post {
            if (isAdded && couponsPager != null) {
                Animations.bounceDown(couponsPager).start()
            }
        }
        phoneNumber?.text?.let { shareCoupon.isEnabled = it.trim().isNotEmpty() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title?.text = AppStrings.shareCouponTitle
        text?.text = AppStrings.shareCouponDescription
        shareCoupon?.text = AppStrings.send
        emptyView?.text = AppStrings.noContent
        phoneNumber?.hint = AppStrings.labelPhoneNumber
        phoneNumber?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let { shareCoupon.isEnabled = it.trim().isNotEmpty() }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // do nothing
            }

        })
        // A password input type can switch a TextView to a monospace typeface, so the default
        // typeface is set again afterwards.
        phoneNumber?.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        phoneNumber?.transformationMethod = KeyboardTransformationMethod()
        phoneNumber?.typeface = Typeface.DEFAULT

        // All pager and panel wiring is skipped when the layout has no couponsPager.
        // presenterCountry.onViewCreated still runs.
        if (couponsPager != null) {
            couponsPager.adapter = adapter
            couponsPager.registerOnPageChangeCallback(pageListener)
            // The tab configuration lambda is empty, so the tabs carry no text and only mark the
            // page position.
            TabLayoutMediator(couponsIndicator, couponsPager) { tab, position -> }.attach()
            // Scales height by distance from centre: position 0 gives 1.0, ±0.5 gives 0.925 and ±1
            // gives 0.85.
            pageTransformer.addTransformer(ViewPager2.PageTransformer { page, position ->
                page.scaleY = 0.85f + (1 - abs(position)) * 0.15f
            })
            couponsPager.setPageTransformer(pageTransformer)
            slidingLayout.panelState = SlidingUpPanelLayout.PanelState.HIDDEN
            // Tapping the faded area collapses the panel, and the state listener below then hides
            // it and the keyboard. Tapping the container hides it directly.
            slidingLayout.setFadeOnClickListener {
                slidingLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
            }
            shareCouponContainer.setOnClickListener {
                slidingLayout.panelState = SlidingUpPanelLayout.PanelState.HIDDEN
            }
            slidingLayout.addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
                override fun onPanelSlide(panel: View?, slideOffset: Float) {
                    // do nothing
                }

                override fun onPanelStateChanged(
                    panel: View?,
                    previousState: SlidingUpPanelLayout.PanelState?,
                    newState: SlidingUpPanelLayout.PanelState?
                ) {
                    if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                        hideKeyboard()
                        slidingLayout.panelState = SlidingUpPanelLayout.PanelState.HIDDEN
                    }
                    // Swiping between coupons is allowed only while the panel is collapsed or
                    // hidden. Collapsed is also turned straight into hidden above, so the panel
                    // never rests half open.
                    couponsPager.isUserInputEnabled = newState == SlidingUpPanelLayout.PanelState.COLLAPSED
                            || newState == SlidingUpPanelLayout.PanelState.HIDDEN
                }

            })
            openContacts.setOnClickListener {
                val contactPickerIntent = Intent(
                    Intent.ACTION_PICK,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI
                )
                startActivityForResult(contactPickerIntent, PICK_CONTACT)
            }
            // The trimmed number is handed to presenterCountry before getPhone is read, so the
            // submit uses the phone as presenterCountry returns it after that update.
            shareCoupon.setOnClickListener(object : DebouncedOnClickListener() {
                override fun onDebouncedClick(v: View) {
                    hideKeyboard()
                    presenterCountry.onPhoneSelected(phoneNumber.text.toString().trim())
                    presenter.onSubmitShareClicked(
                        adapter.items[couponsPager.currentItem],
                        presenterCountry.getPhone()
                    )
                }
            })
        }
        presenterCountry.onViewCreated()
    }

    override fun showSharePanel(coupon: Coupon) {
        slidingLayout.panelState = SlidingUpPanelLayout.PanelState.EXPANDED
    }

    override fun showShareAlert(body: String?) {
        // The SMS intent is built only when OK is pressed, with a "+" before the phone, and the
        // body goes in the "sms_body" extra. The refresh at the end runs as soon as the dialog is
        // shown, but it is skipped when there is no context.
        AlertDialog.Builder(context ?: return).apply {
            setTitle(AppStrings.shareByUrlTitle)
            setMessage(AppStrings.shareByUrlMessage)
            setPositiveButton(AppStrings.ok) { dialog, _ ->
                dialog.dismiss()
                val intent = Intent(
                    Intent.ACTION_SENDTO,
                    Uri.parse("smsto:+${presenterCountry.getPhone()}")
                )
                intent.putExtra("sms_body", body)
                startActivityForResult(intent, SEND_SMS)
            }
        }.show()
        presenter.onRefreshClicked()
    }

    override fun showAlreadySharedAlert(coupon: Coupon) {
        // The coupon's contentId is formatted into the message. Without a context the method
        // returns early, and the panel is neither hidden nor refreshed.
        AlertDialog.Builder(context ?: return).apply {
            setMessage(AppStrings.sharedByAppMessage.format(coupon.contentId))
            setPositiveButton(AppStrings.ok) { dialog, _ ->
                dialog.dismiss()
            }
        }.show()
        hideSharePanel()
        presenter.onRefreshClicked()
    }

    override fun showCouldNotShareAlert(message: String?) {
        // The shake runs even when there is no context for the dialog. The panel stays open so
        // that the number can be corrected.
        Animations.shake(shareCoupon).start()
        AlertDialog.Builder(context ?: return).apply {
            setMessage(message ?: AppStrings.shareFailMessage)
            setPositiveButton(AppStrings.ok) { dialog, _ ->
                dialog.dismiss()
            }
        }.show()
    }

    private fun hideContent(empty: Boolean) {
        emptyView.visibility = if (empty) View.VISIBLE else View.GONE
        contentLayout.visibility = if (empty) View.GONE else View.VISIBLE
        showProgress(false)
    }

    private fun hideSharePanel() {
        countryCodes?.setSelection(0)
        // Clearing the text fires the TextWatcher, which disables the send button until a new
        // number is entered.
        phoneNumber.text.clear()
        slidingLayout.panelState = SlidingUpPanelLayout.PanelState.HIDDEN
    }

    /**
     * The activity is cast to MainActivity, so this fragment must be hosted there.
     */
    override fun showSectionName(sectionName: LiveData<String>) {
        sectionName.observe(
            viewLifecycleOwner,
            {
                (activity as MainActivity).supportActionBar?.title = it
                (activity as MainActivity).setToolbarLogo(false)
            }
        )
    }

    /**
     * Each emission replaces the whole list and rebinds every page. For example, schedule ids [5,
     * 7, 9] with selectedScheduleId 7 select position 1 without animation, once only. The
     * indicator is hidden for zero or one coupon.
     */
    override fun showSectionData(section: LiveData<List<Coupon>>) {
        section.observe(
            viewLifecycleOwner,
            {
                showProgress(false)
                hideContent(it.isEmpty())
                adapter.items = it
                if (!initPageSelected && (selectedCouponId != null || selectedScheduleId != -1)) {
                    // A schedule id of -1 means no schedule was requested, so the coupon id is used
                    val couponPosition = if (selectedScheduleId == -1) {
                        it.map { coupon -> coupon.id }.indexOf(selectedCouponId!!)
                    } else {
                        it.map { coupon -> coupon.scheduleId }.indexOf(selectedScheduleId!!)
                    }
                    couponsPager.setCurrentItem(couponPosition, false)
                    initPageSelected = true
                }
                adapter.notifyDataSetChanged()
                couponsIndicator.visibility = if (it.size <= 1) View.GONE else View.VISIBLE
            }
        )
    }

    /**
     * Network failures get the no-connection alert. A missing user and API status "8" go to
     * registration, status "48" opens consents, and other API codes get a message built from the
     * code.
     */
    override fun showError(throwable: Throwable) {
        showProgress(false)
        presenter.showData()
        when (throwable) {
            is SocketTimeoutException,
            is UnknownHostException,
            is NoNetworkException ->
                showErrorAlert(AppStrings.errorNoNetworkConnection)
            is NoUserException -> goToRegistration()
            is ApiException -> when (throwable.status.code) {
                "8" -> goToRegistration()
                "48" -> showConsents()
                else -> showErrorAlert(AppStrings.apiErrorMessage(throwable.status.code))
            }
            else -> showErrorAlert(throwable.localizedMessage ?: "")
        }
    }

    override fun restring(layout: View): View = layout

    /**
     * Spinner selections are forwarded to presenterCountry by position.
     */
    override fun showCountryCodes(codes: List<CCPCountry?>?) {
        countryCodes?.adapter = CountriesAdapter(context!!, codes)
        countryCodes?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
                // do nothing
            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                presenterCountry.onCountryCodeSelected(position)
            }
        }
    }

    override fun setCountryCode(position: Int) {
        countryCodes?.setSelection(position)
    }

    /**
     * Moxy calls this through the presenters binder, so sectionId must already be readable at that
     * point.
     */
    @ProvidePresenter
    fun providePresenter(): CouponsPresenter {
        return CouponsPresenter(
            sectionId,
            get<ContentRepository>()
        )
    }

    @ProvidePresenter
    fun providePresenterCountry(): CountryPresenter {
        return CountryPresenter(
            get<CountryProvider>()
        )
    }

    /**
     * Each coupon's card is bound on both faces. frontStates records which face was last shown per
     * contentId, and currentSide holds the visible page's face as 0 for front and 1 for back.
     */
    open class CouponsAdapter(val fragment: Fragment) : RecyclerView.Adapter<ViewHolder>() {

        var items = listOf<Coupon>()
        var currentSide = 0
        var frontStates = HashMap<Long, Boolean>()


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view =
                LayoutInflater.from(fragment.context)
                    .inflate(R.layout.list_item_coupon, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            bindFrontSide(item, holder)
            if (canFlip(item)) {
                bindBackSide(item, holder)
                holder.flipView.isEnabled = true
            } else {
                holder.flipView.isEnabled = false
            }
            // A flippable card flips on tap and records the new face. Otherwise the tap opens the
            // coupon's contentUrl in BrowserActivity, and nothing happens when that is null.
            holder.itemView.setOnClickListener {
                if (canFlip(item)) {
                    holder.flipView.flipTheView()
                    onCurrentSideChanged(item, holder.flipView.isFrontSide)
                } else {
                    items[position].contentUrl?.let { url ->
                        val intent = Intent(fragment.context, BrowserActivity::class.java)
                        intent.putExtra(BrowserActivity.URL, url)
                        fragment.startActivityForResult(intent, OPEN_URL)
                    }
                }
            }
            // frontStates is keyed by contentId and outlives view holders, so a recycled holder is
            // flipped back to the side last chosen for that coupon. An unseen coupon starts on its
            // front. currentSide is left to onPageChanged, as the bound page need not be the
            // current one.
            if (frontStates[item.contentId] == null) {
                frontStates[item.contentId] = true
                if (!holder.flipView.isFrontSide) holder.flipView.flipTheView()
            } else {
                if (frontStates[item.contentId] != holder.flipView.isFrontSide) {
                    holder.flipView.flipTheView()
                }
            }
        }

        /**
         * Marks the coupon as front-facing and rebinds it. The rebind sees the mismatch with the
         * holder's face and flips the card back.
         */
        fun backToFront(position: Int) {
            frontStates[items[position].contentId] = true
            currentSide = 0
            notifyItemChanged(position, items[position])
        }

        /**
         * A card can flip only when it has a non-empty back image URL.
         */
        open fun canFlip(item: Coupon) = !item.backUrl.isNullOrEmpty()

        open fun bindFrontSide(item: Coupon, holder: ViewHolder) {
            fragment.context?.let {
                Glide
                    .with(it)
                    .load(item.topImageUrl)
                    .into(holder.topImage)
                Glide
                    .with(it)
                    .load(item.barcodeUrl)
                    .into(holder.bottomImage!!)
            }
            // Color.parseColor throws IllegalArgumentException on an unparsable string, so
            // backgroundColor must be a colour such as "#RRGGBB". The text views are forced
            // non-null, so the item layout must contain them.
            holder.topImage.setBackgroundColor(Color.parseColor(item.backgroundColor))
            holder.title!!.text = item.topText
            holder.number!!.text = item.bottomText
            holder.bottomText!!.text = item.subText
        }

        open fun bindBackSide(item: Coupon, holder: ViewHolder) {
            fragment.context?.let {
                Glide
                    .with(it)
                    .load(item.backUrl)
                    .into(holder.backImage!!)
            }
            holder.backImage!!.setBackgroundColor(Color.parseColor(item.backgroundColor))
        }

        open fun onCurrentSideChanged(item: Coupon, front: Boolean) {
            currentSide = if (front) 0 else 1
            frontStates[item.contentId] = front
        }

        open fun onPageChanged(position: Int) {
            // Only an explicit false gives 1. An unseen coupon (null) or a front-facing one gives
            // 0.
            currentSide = if (frontStates[items[position].contentId] == false) 1 else 0
        }

        fun isShareable(position: Int): Boolean {
            // The shareType string is compared with the names of two ShareType values. The empty
            // check keeps an empty list from indexing out of range.
            return items.isNotEmpty() && (items[position].shareType == Coupon.ShareType.Shareable.name
                    || items[position].shareType == Coupon.ShareType.ShareAndCare.name)
        }
    }

    /**
     * flipView and topImage must exist in the item layout. The other views are nullable but are
     * forced with !! when bound.
     */
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        var flipView: EasyFlipView = view.findViewById(R.id.flipView)
        var topImage: ImageView = view.findViewById(R.id.topImage)
        var bottomImage: ImageView? = view.findViewById(R.id.bottomImage)
        var title: TextView? = view.findViewById(R.id.title)
        var number: TextView? = view.findViewById(R.id.number)
        var bottomText: TextView? = view.findViewById(R.id.bottomText)
        var backImage: ImageView? = view.findViewById(R.id.backImage)
    }
}
