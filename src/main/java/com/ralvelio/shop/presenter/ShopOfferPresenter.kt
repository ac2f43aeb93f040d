/*
 * Runs store repository requests as RxJava streams and passes each result to a callback supplied
 * by the caller, on the main thread. Every subscription sends errors to the inherited
 * defaultErrorHandler and is registered through disposeOnStop, tying it to the base presenter's
 * stop handling. Most calls show the progress indicator before subscribing and hide it on success.
 * The promo-code call only hides it, and the payment-configuration call leaves it alone.
 */
package com.ralvelio.shop.presenter

import com.zalnetia.api.models.request.ProcessShopBasketRawReq
import com.zalnetia.api.models.response.GetPaymentConfigurationResponse
import com.zalnetia.api.models.response.GetProcessShopBasketResponse
import com.zalnetia.api.models.response.GetPromoCodeVerifyResponse
import com.zalnetia.core.db.model.ShopOfferModel
import com.zalnetia.core.repository.StoreRepository
import com.zalnetia.core.screens.BasePresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import moxy.InjectViewState

/**
 * Moxy builds this presenter's viewState through the matching
 * ShopOfferPresenter$$ViewStateProvider.
 */
@InjectViewState
class ShopOfferPresenter(val storeRepository: StoreRepository) :
    BasePresenter<ShopOfferView>() {

    fun getAllOffers(brandId: Int, result: (ShopOfferModel) -> Unit) {
        viewState.showProgress(true)

        // The !! throws immediately if the repository returns null, before any progress is hidden.
        val disposable = storeRepository.getShopOfferRx(brandId)!!
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                viewState.showProgress(false)
                result(it)
            }, defaultErrorHandler)

        disposeOnStop(disposable)
    }

    fun getPaymentConfiguration(result: (GetPaymentConfigurationResponse) -> Unit) {
        val disposable = storeRepository.getPaymentConfigurationRx()!!
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                result(it)
            }, defaultErrorHandler)

        disposeOnStop(disposable)
    }

    fun sendRequestUrlGetPromoCodes(
        brandId: Int,
        promoCode: String,
        result: (GetPromoCodeVerifyResponse) -> Unit
    ) {

        // Progress is hidden here but never shown by this method.
        val disposable = storeRepository.sendRequestUrlGetPromoCodesRx(brandId, promoCode)!!
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                viewState.showProgress(false)
                result(it)
            }, defaultErrorHandler)

        disposeOnStop(disposable)
    }

    fun checkPayment(result: (isSuccess: Boolean) -> Unit) {
        viewState.showProgress(true)
        // No subscribeOn is set, so the work runs on whatever scheduler the repository stream
        // uses, or on the calling thread.
        val disposable =
            storeRepository.userCheckConfig()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    viewState.showProgress(false)
                    result(it)
                }, defaultErrorHandler)

        disposeOnStop(disposable)
    }

    fun confirmPurchase(
        reqRaw: ProcessShopBasketRawReq,
        result: (item: GetProcessShopBasketResponse) -> Unit
    ) {
        viewState.showProgress(true)

        val disposable =
            storeRepository.processShopBasketRx(reqRaw)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    viewState.showProgress(false)
                    result(it)
                }, defaultErrorHandler)

        disposeOnStop(disposable)
    }
}
