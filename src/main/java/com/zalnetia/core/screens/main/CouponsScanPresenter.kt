/*
 * Presenter for a coupon section screen: it loads content, shows the section, handles coupon
 * sharing and runs a chain of calls to redeem a coupon. When redeeming, getStoreById finds the
 * store and keeps its name, and upsellingOption fetches the upgrade options. It then either uses
 * the first option directly or lets the user choose one. usageCode submits the code and shows the
 * result. The mutable fields carry values between these steps, so the success dialog shows
 * whatever earlier steps stored. Each request observes on the main thread, sends errors to
 * defaultErrorHandler and is registered with disposeOnStop.
 */
package com.zalnetia.core.screens.main

import com.zalnetia.core.db.model.Coupon
import com.zalnetia.core.db.model.toStore
import com.zalnetia.core.repository.ContentRepository
import com.zalnetia.core.repository.StoreRepository
import com.zalnetia.core.screens.BasePresenter
import com.zalnetia.core.utils.isCoffeeCoupon
import io.reactivex.android.schedulers.AndroidSchedulers
import moxy.InjectViewState

@InjectViewState
class CouponsScanPresenter(
    val sectionId: Long,
    private val contentRepository: ContentRepository,
    private val storeRepository: StoreRepository
) : BasePresenter<CouponsScanView>() {

    /**
     * Filled by getStoreById when a store matches. It stays empty if usageCode runs before any
     * match.
     */
    private var storeName: String = ""
    private var date: String = ""
    /**
     * In this class it is set only when upsellingOption picks an option automatically. In any
     * other case the success dialog shows the value it already holds.
     */
    var upsellingName: String = ""

    private fun loadContent() {
        viewState.showProgress(true)
        contentRepository.loadSingleContent()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The loaded value is ignored. showData reads the section back from
                // contentRepository by sectionId.
                showData()
            }, defaultErrorHandler)
            .disposeOnStop()
    }

    /**
     * Content loads on the first attach only. onRefreshClicked repeats the load.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadContent()
    }

    fun onRefreshClicked() {
        loadContent()
    }

    fun onShareClicked(coupon: Coupon) {
        viewState.showSharePanel(coupon)
    }

    fun onSubmitShareClicked(coupon: Coupon, phoneNumber: String) {
        contentRepository.shareCoupon(coupon, phoneNumber)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // SharedOnSms and SharedByApp both show the already-shared alert. Unknown codes
                // fall through to the could-not-share alert, like CouldNotShare.
                when (it.resultCode) {
                    "SharedOnSms" ->
                        viewState.showAlreadySharedAlert(coupon)
                    "SharedByUrl" ->
                        viewState.showShareAlert(it.message)
                    "CouldNotShare" ->
                        viewState.showCouldNotShareAlert(it.resultMessage)
                    "SharedByApp" ->
                        viewState.showAlreadySharedAlert(coupon)
                    else ->
                        viewState.showCouldNotShareAlert(it.resultMessage)
                }
            }, defaultErrorHandler)
            .disposeOnStop()
    }

    fun showData() {
        viewState.showSectionData(contentRepository.getSection(sectionId))
        viewState.showSectionName(contentRepository.getSectionName(sectionId))
    }

    fun getStoreById(id: Long, coupon: Coupon, programId: Long? = null) {
        viewState.showProgress(true)
        storeRepository.singleStores
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ item ->
                item.stores.firstOrNull { it.externalId == id }?.let {
                    storeName = it.toStore().name
                    upsellingOption(coupon, it.id, programId)
                } ?: viewState.showErrorDialog(null)
            }, defaultErrorHandler)
            .disposeOnStop()
    }

    private fun upsellingOption(coupon: Coupon, storeId: Long, programId: Long? = null) {
        viewState.showProgress(true)
        contentRepository.upsellingOption(coupon.contentId, coupon.scheduleId, storeId, programId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                viewState.showProgress(false)
                if (it.isNotEmpty()) {
                    // A single option or a coffee coupon is used right away, otherwise the user picks one
                    if (it.size == 1 || isCoffeeCoupon(coupon)) {
                        // For a coffee coupon that has several options, the first option returned
                        // is used.
                        upsellingName = it[0].name
                        // The coupon's bottomText is sent as the code, and a null stayInCar sends
                        // no extra payload.
                        usageCode(coupon.bottomText, storeId, it[0].id, it[0].machineProgramId, null)
                    } else
                        viewState.showBottomUpgradeView(it, storeId)
                } else {
                    viewState.showNoUpsellingError()
                }
            }, defaultErrorHandler)
            .disposeOnStop()
    }

    fun usageCode(
        code: String?,
        storeId: Long,
        optionId: Int?,
        machineProgramId: Int?,
        stayInCar : Boolean? = null
    ) {
        viewState.showProgress(true)
        // For example, stayInCar = true is sent as {"StayInCar":true}, and null is sent as null.
        contentRepository.usageCode(code, storeId, optionId, machineProgramId, stayInCar?.let { "{\"StayInCar\":$it}" })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                viewState.showProgress(false)
                // The timestamp is stored even when the code is rejected.
                date = it.timestamp
                // A rejectCode leads to the error dialog, whose flag is true only for
                // DailyValidationsExceeded. With no rejectCode, the success dialog shows the
                // stored store name, option name and date.
                it.rejectCode?.let { error ->
                    viewState.showErrorDialog(
                        it.rejectMessage,
                        error == "DailyValidationsExceeded"
                    )
                } ?: viewState.showSuccessDialog(storeName, upsellingName, date)
            }, defaultErrorHandler)
            .disposeOnStop()
    }
}
