/*
 * Presents one coupon section. On first attach and on refresh, it reloads content from the
 * repository, then pushes the section's coupons and name to the view. It also handles sharing a
 * coupon by phone number and turns the share result code into an alert.
 */
package com.zalnetia.core.screens.main

import com.zalnetia.core.db.model.Coupon
import com.zalnetia.core.repository.ContentRepository
import com.zalnetia.core.screens.BasePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import moxy.InjectViewState

@InjectViewState
open class CouponsPresenter(val sectionId: Long, val contentRepository: ContentRepository) : BasePresenter<CouponsView>() {

    private fun loadContent() {
        viewState.showProgress(true)
        // Results are observed on the main thread because both subscribers call viewState methods.
        contentRepository.loadSingleContent()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The loaded value is ignored here; showData reads the section again from
                    // contentRepository by sectionId.
                    showData()
                }, defaultErrorHandler).disposeOnStop()
    }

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
        // SharedOnSms and SharedByApp both show the already-shared alert. SharedByUrl shows
        // message, while CouldNotShare and any unknown code show resultMessage.
        contentRepository.shareCoupon(coupon, phoneNumber)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when (response.resultCode) {
                        "SharedOnSms" -> viewState.showAlreadySharedAlert(coupon)
                        "SharedByApp" -> viewState.showAlreadySharedAlert(coupon)
                        "SharedByUrl" -> viewState.showShareAlert(response.message)
                        "CouldNotShare" -> viewState.showCouldNotShareAlert(response.resultMessage)
                        else -> viewState.showCouldNotShareAlert(response.resultMessage)
                    }
                }, defaultErrorHandler).disposeOnStop()
    }

    fun showData() {
        // The sectionId fixed at construction selects both the coupon list and the section name.
        viewState.showSectionData(contentRepository.getSection(sectionId))
        viewState.showSectionName(contentRepository.getSectionName(sectionId))
    }
}
