/*
 * Loads shop categories and offers through StoreRepository and pushes the results to the ShopView
 * state. The two network loaders run a repository load; on success, one re-reads the stored
 * categories through getAllCategories and the other invokes a caller callback. getAllOffers
 * subscribes to the offer stream and filters it by a set of names. Every subscription delivers on
 * the main thread, is passed to disposeOnStop, and sends failures to defaultErrorHandler.
 */
package com.ralvelio.shop.presenter

import com.zalnetia.core.db.model.ShopOfferModel
import com.zalnetia.core.repository.StoreRepository
import com.zalnetia.core.screens.BasePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import moxy.InjectViewState

@InjectViewState
class ShopPresenter(private val storeRepository: StoreRepository) :
    BasePresenter<ShopView>() {


    private fun getAllCategories() {
        // The repository work runs on the io scheduler, and the results come back on the main
        // thread before viewState is touched.
        val disposable = storeRepository.receiveCategories()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe (
                { categoryList ->

                    viewState.initCategories(categoryList)
                },
                defaultErrorHandler
            )

        disposeOnStop(disposable)


    }

    /**
     * An empty set passes the whole list through. Otherwise an offer is kept only when its name is
     * in the set: with {"Food"}, only offers named Food reach initOffersRx.
     */
    fun getAllOffers( setCategories:Set<String> = emptySet()) {
        val disposable = storeRepository.shopOffersRx

            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {  listShopOffers ->

                    // An empty set means no filtering
                    val offersWithSelectedCat =  if (setCategories.isNotEmpty()) listShopOffers.filter { setCategories.contains(it.name) } else listShopOffers

                    viewState.initOffersRx(offersWithSelectedCat)
                },
                defaultErrorHandler
            )

        disposeOnStop(disposable)
    }

    fun onClickOnShopOffer(offerModel: ShopOfferModel) {
        viewState.onClickSelectedOffer(offerModel)
    }

  fun uploadAllCategoriesFromNet(lang:String = ""){
      // The !! throws at once if loadJustShopCategory returns null, before any subscription is
      // made.
      val disposable = storeRepository.loadJustShopCategory(lang)!!
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe ({
              // The response is ignored; categories are re-read through getAllCategories after the
              // load succeeds.
              resp->
              getAllCategories()
          }, defaultErrorHandler)
      disposeOnStop(disposable)
  }


    fun uploadAllShopsFromNet(onSuccess:()->Unit){
        val disposable = storeRepository.loadShopOffers()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe ({
                    // On success the progress indicator is hidden before onSuccess runs.
                    resp-> viewState.showProgress(false)
                onSuccess.invoke()
            }, defaultErrorHandler)
        disposeOnStop(disposable)
    }



}
