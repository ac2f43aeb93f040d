/*
 * Shows the shop offers in a list and lets the user narrow them by category through a bottom-sheet
 * filter. On view creation and on swipe-to-refresh, the presenter loads categories and shops from
 * the network, then asks for offers either for the selected categories or for all of them. The
 * presenter answers through the ShopView callbacks: initCategories stores the category names,
 * initOffersRx fills the adapter, and showError handles failures. The selection is kept twice, in
 * the activity-scoped SharedShopViewModel and in the local selectedCategories set, and the
 * checkbox listeners update both together.
 */
package com.ralvelio.shop.fragments

import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zalnetia.core.db.ShopCategoryModel
import com.zalnetia.core.db.model.ShopOfferModel
import com.zalnetia.core.network.ApiException
import com.zalnetia.core.network.NoNetworkException
import com.zalnetia.core.network.NoUserException
import com.zalnetia.translation.AppStrings
import com.ralvelio.R
import com.ralvelio.base.BaseMvpFragment
import com.ralvelio.shop.ShopAdapter
import com.ralvelio.shop.presenter.SharedShopViewModel
import com.ralvelio.shop.presenter.ShopPresenter
import com.ralvelio.shop.presenter.ShopView
import com.ralvelio.shop.presenter.ValuesOfCheckBox
import com.ralvelio.shop.presenter.btnShowAllisTrueAndOthersIsFalse
import com.ralvelio.shop.presenter.changeSwitchTo
import com.ralvelio.shop.presenter.isSomeThingSelected
import com.ralvelio.shop.presenter.rebuildPairs
import com.ralvelio.shop.presenter.receiveSetOfCategories

import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Locale

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import org.koin.android.ext.android.get

class ShopFragment : BaseMvpFragment(), ShopView {
    override val layoutId: Int = R.layout.fragment_shop_offers

    private val TAG = "ShopFragment"
    private var isHandRefresh: Boolean = false

    /**
     * Built in onCreate, so it already exists when onViewCreated attaches it to the RecyclerView.
     */
    private lateinit var adapter: ShopAdapter

    /**
     * Scoped to the activity, so the filter selection outlives each bottom sheet. It is assigned
     * in onViewCreated, and the refresh callback and the filter listeners read it later.
     */
    private lateinit var sharedViewModel: SharedShopViewModel

    /**
     * Category names from the latest initCategories call. The filter dialog builds its checkboxes
     * from these only when the view model holds no selection pairs yet.
     */
    private var categories: List<String> = emptyList()
    /**
     * Names of the checked categories. An empty set means offers are requested without a category
     * filter.
     */
    private var selectedCategories: HashSet<String> = HashSet()

    private var content: List<ShopOfferModel>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.shopRecyclerViewLayout).adapter = adapter
        setHasOptionsMenu(true)
        requireView().findViewById<TextView>(R.id.emptyView)?.text = AppStrings.noContent
        requireView().findViewById<SwipeRefreshLayout>(R.id.shop_swipe_refresh_layout).setOnRefreshListener(onRefreshListener)

        activity?.let {
            sharedViewModel = ViewModelProviders.of(it).get(SharedShopViewModel::class.java)
        }

        // The country name of the default locale, in the user's language, is the argument of the
        // category request.
        presenter.uploadAllCategoriesFromNet(Locale.getDefault().displayCountry ?: "")
        // The progress indicator stays on until hideContent, showError or onStop turns it off.
        showProgress(true)
        refresh()
    }

    val onRefreshListener = SwipeRefreshLayout.OnRefreshListener {
        isHandRefresh = true
        presenter.uploadAllCategoriesFromNet(Locale.getDefault().displayCountry ?: "")
        refresh()
    }

    override fun onStop() {
        super.onStop()
        showProgress(false)
    }

    @InjectPresenter
    lateinit var presenter: ShopPresenter

    @ProvidePresenter
    fun providePresenter() = ShopPresenter(get())

    /**
     * Offers are requested only inside the callback of the shop upload. They are filtered only
     * when the view model reports a selection, and in that case the local set is reloaded from the
     * view model first.
     */
    fun refresh() {
        presenter.uploadAllShopsFromNet {
            if (sharedViewModel.isSomeThingSelected()) {
                selectedCategories = sharedViewModel.receiveSetOfCategories()
                presenter.getAllOffers(selectedCategories)
            } else {
                presenter.getAllOffers()
            }
        }
        // Clears the swipe spinner as soon as the upload call returns. The separate progress
        // indicator covers the rest of the loading.
        requireView().findViewById<SwipeRefreshLayout>(R.id.shop_swipe_refresh_layout).isRefreshing = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        adapter = ShopAdapter(this, presenter)
    }


    /**
     * Replaces the standard check mark with an end-side icon that is present only while the box is
     * checked. Clicking a box updates the view model, the local set and the "show all" box, then
     * requests offers again.
     */
    private fun createCategoryCheckBox(categoryName: String, isChecked: Boolean, btnShowAll: CheckBox): CheckBox {
        return CheckBox(context).apply {
            text = categoryName

            setPadding(0, 14, 0, 14)
            textSize = 16F

            this.isChecked = isChecked

            // Hide the default check mark; selection is shown by the end drawable instead
            buttonDrawable = StateListDrawable()

            background = Drawable.createFromPath("@android:color/transparent")

            val checkIcon = if (isChecked) this@ShopFragment.context?.resources?.getDrawable(R.drawable.ic_checkbox_selected) else null
            setCompoundDrawablesWithIntrinsicBounds(null, null, checkIcon, null)

            setOnClickListener {
                // CheckBox toggles its own state before the click listener runs, so isChecked here
                // is already the new state.
                if ((it as CheckBox).isChecked) {
                    sharedViewModel.changeSwitchTo(this.text.toString(), isChecked = true)
                    btnShowAll.isChecked = false
                    it.isChecked = true
                    selectedCategories.add(categoryName)

                    it.setCompoundDrawablesWithIntrinsicBounds(null, null, this@ShopFragment.context?.resources?.getDrawable(R.drawable.ic_checkbox_selected), null)
                } else {
                    sharedViewModel.changeSwitchTo(this.text.toString(), isChecked = false)
                    it.isChecked = false
                    selectedCategories.remove(categoryName)

                    it.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }

                // Example: with only "Food" selected, unchecking Food empties the set, so all
                // offers are requested and "show all" gets the check icon again.
                if (selectedCategories.isEmpty()) {
                    presenter.getAllOffers()
                    sharedViewModel.btnShowAllisTrueAndOthersIsFalse()

                    btnShowAll.setCompoundDrawablesWithIntrinsicBounds(null, null, this@ShopFragment.context?.resources?.getDrawable(R.drawable.ic_checkbox_selected), null)
                } else {
                    presenter.getAllOffers(selectedCategories)

                    btnShowAll.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }

            }
        }
    }

    /**
     * Adds the filter entry to the toolbar menu. Its clicks arrive in onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.shop_offers_filter, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.shop_offer_filter -> {
                // A fresh sheet layout is inflated on each click, so the checkboxes are rebuilt
                // from the current selection every time.
                val filterDialog = layoutInflater.inflate(R.layout.bottom_sheet_store_offers_filter, null)
                activity?.let {
                    val bsd = BottomSheetDialog(it)
                    bsd.setContentView(filterDialog)
                    bsd.show()

                    val checkIcon = context?.resources?.getDrawable(R.drawable.ic_checkbox_selected)
                    val buttonShowAllStoreOffers = filterDialog.findViewById<CheckBox>(R.id.radioButtonStoreOffersAll).apply {
                        text = AppStrings.filterShowAll
                    }
                    filterDialog.findViewById<TextView>(R.id.tvStoreOffersFilterTitle).apply {
                        text = AppStrings.filterHeader
                    }

                    // "Show all" starts marked only when the view model explicitly holds true. A
                    // null value leaves it unmarked.
                    if (sharedViewModel.btnAllIsChecked.value == true) {
                        buttonShowAllStoreOffers.isChecked = (sharedViewModel.btnAllIsChecked.value ?: false)
                        buttonShowAllStoreOffers.setCompoundDrawablesWithIntrinsicBounds(null, null, checkIcon, null)
                    }

                    // Existing pairs keep their checked state. Otherwise the view model is seeded
                    // with every category unchecked, and the checkboxes are built from that.
                    val pairs = sharedViewModel.pairCategoryAndIsSelected.value
                    val checkBoxList = if (pairs != null) {
                        pairs.map { pair ->
                            createCategoryCheckBox(pair.name, pair.isChecked, buttonShowAllStoreOffers)
                        }
                    } else {
                        sharedViewModel.pairCategoryAndIsSelected.value = categories.map { ValuesOfCheckBox(it, false) }
                        categories.map { category ->
                            createCategoryCheckBox(category, false, buttonShowAllStoreOffers)
                        }
                    }

                    // Add the category checkboxes to the dialog layout
                    checkBoxList.forEach {
                        filterDialog.findViewById<LinearLayout>(R.id.storeOfferCatergoriesLayout).addView(it)
                    }

                    // Resets the whole filter: all offers are requested, the view model is reset,
                    // every category box loses its mark and check, and the local set is replaced
                    // with an empty one.
                    buttonShowAllStoreOffers.setOnClickListener {
                        presenter.getAllOffers()
                        sharedViewModel.btnShowAllisTrueAndOthersIsFalse()

                        checkBoxList.forEach { checkBox ->
                            checkBox.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                            checkBox.isChecked = false
                        }
                        selectedCategories = HashSet()


                        (it as CheckBox).setCompoundDrawablesWithIntrinsicBounds(null, null, context?.resources?.getDrawable(R.drawable.ic_checkbox_selected), null)
                    }
                }

                // Returning true tells the menu system the filter click was handled. Any other
                // item returns false.
                true
            }

            else -> false
        }
    }

    /**
     * Rebuilds the view model's pairs for the new category list. If any pairs remain, the local
     * set is reloaded from the view model so both describe the same selection.
     */
    override fun initCategories(list: List<ShopCategoryModel>) {
        this.categories = list.map { it.categoryName }

        sharedViewModel.rebuildPairs(this.categories)

        if (!sharedViewModel.pairCategoryAndIsSelected.value.isNullOrEmpty()) {
            selectedCategories = sharedViewModel.receiveSetOfCategories()
        }
    }

    /**
     * Replaces the adapter items as a whole and redraws the entire list. An empty list shows the
     * empty-state text instead of the content.
     */
    override fun initOffersRx(list: List<ShopOfferModel>) {
        content = list
        adapter.items = list
        adapter.notifyDataSetChanged()
        hideContent(list.isEmpty())
    }

    /**
     * Exactly one of the empty text and the content container is visible. The progress indicator
     * is always turned off here.
     */
    private fun hideContent(isEmpty: Boolean) {
        requireView().findViewById<TextView>(R.id.emptyView).visibility = if (isEmpty) View.VISIBLE else View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.contentContainer).visibility = if (isEmpty) View.GONE else View.VISIBLE

        showProgress(false)
    }

    /**
     * Before choosing a message, it stops both loading indicators and requests all offers without
     * a category filter. Timeouts, unknown hosts and NoNetworkException show the no-network alert.
     * A missing user, or API status "8", leads to registration, and status "48" opens consents.
     * Other API codes are passed into the API error text, and any other error shows its localized
     * message or an empty string.
     */
    override fun showError(throwable: Throwable) {
        showProgress(false)
        requireView().findViewById<SwipeRefreshLayout>(R.id.shop_swipe_refresh_layout).isRefreshing = false
        presenter.getAllOffers()
        when {
            throwable is SocketTimeoutException || throwable is UnknownHostException || throwable is NoNetworkException -> showErrorAlert(AppStrings.errorNoNetworkConnection)
            throwable is NoUserException -> goToRegistration()
            throwable is ApiException -> when (throwable.status.code) {
                "8" -> goToRegistration()
                "48" -> showConsents()
                else -> showErrorAlert(AppStrings.apiErrorMessage(throwable.status.code))
            }
            else -> showErrorAlert(throwable.localizedMessage ?: "")
        }
    }

    /**
     * Opens the offer detail screen, passing the offer id in the arguments bundle under the key
     * shop_offer_id.
     */
    override fun onClickSelectedOffer(offer: ShopOfferModel) {
        findNavController().navigate(
                R.id.action_shop_to_shopOffer,
                bundleOf(
                        "shop_offer_id" to offer.shopOfferId
                )
        )
    }
}
