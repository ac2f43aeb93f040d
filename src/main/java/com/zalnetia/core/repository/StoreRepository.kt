/*
 * Connects a remote service with a local database for stores, shop offers, shop categories,
 * payment configuration, basket processing and promo codes. Refreshing stores, offers or
 * categories from the network clears the matching table and saves the new rows, and reads come
 * back from the database as LiveData or Rx Single. Each call that needs a user id first reads the
 * current user from the auth table and then puts its userId into the request, so a stored user
 * must exist. Most chains run on the io scheduler. loadStores, paymentConfiguration and
 * saveStoreId start their work at once rather than returning something to subscribe to.
 */
package com.zalnetia.core.repository

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalnetia.api.interfaces.ZalneTiaService
import com.zalnetia.api.models.request.ProcessShopBasketRawReq
import com.zalnetia.api.models.request.toProcessShopBasketReq
import com.zalnetia.api.models.response.GetJustShopCategoriesResp
import com.zalnetia.api.models.response.GetPaymentConfigurationResponse
import com.zalnetia.api.models.response.GetProcessShopBasketResponse
import com.zalnetia.api.models.response.GetPromoCodeVerifyResponse
import com.zalnetia.api.models.response.GetShopCategoriesResponse
import com.zalnetia.api.models.response.GetStoresResponse
import com.zalnetia.core.db.LiquidDatabase
import com.zalnetia.core.db.ShopCategoryModel
import com.zalnetia.core.db.model.ShopOfferModel
import com.zalnetia.core.db.model.Store
import com.zalnetia.core.db.model.StoreId
import com.zalnetia.core.db.model.User
import com.zalnetia.core.db.model.toShopOfferModel
import com.zalnetia.core.db.model.toStore
import com.zalnetia.core.db.toCategoriesDB
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors

class StoreRepository (private var service: ZalneTiaService, private var database: LiquidDatabase) {

    /* LOADS */
    val stores: LiveData<List<Store>>
        get() {
            return database.storeDao().loadAll()
        }

    val storeIdsRx: Single<List<StoreId>>
        get() {
            return database.storeIdDao().loadAllRx()
                .map { it }
                .subscribeOn(Schedulers.io())
        }

    fun getStoresByQuery(query: String): LiveData<List<Store>> {
        return database.storeDao().loadBySearch(query)
    }

    fun loadShopOffers(): Single<GetShopCategoriesResponse> {
        return database.authDao().getCurrentUser()
            .subscribeOn(Schedulers.io())
            .flatMap {
                // If the stored user has a null userId, !! throws inside flatMap, and the Single
                // ends with that error instead of calling the service.
                service.getShopOffers(it.userId!!)
            }
            .map { resp ->
                database.runInTransaction {
                    // The whole offers table is cleared and refilled inside one transaction, so
                    // the delete and the save commit together.
                    database.shopOffersDao().deleteAll()
                    val list = mutableListOf<ShopOfferModel>()
                    // Offers are flattened across categories, and each one is tagged with its
                    // category's name and id. For example, 2 categories of 3 offers each give 6
                    // saved rows.
                    for (c in resp.categories) {
                        val shopOffer = c.shopOffers.map {
                            it.toShopOfferModel(c.name, c.id)
                        }
                        list.addAll(shopOffer)
                    }
                    database.shopOffersDao().saveAll(list)
                }
                // The response passes through unchanged once the save is done.
                resp
            }
            .subscribeOn(Schedulers.io())
    }

    val shopOffersRx : Single<List<ShopOfferModel>>
        get() {
            return database.shopOffersDao().loadAllOffersRx()
                .subscribeOn(Schedulers.io())
        }

    fun getShopOfferRx(id: Int): Single<ShopOfferModel>? {
        // Unlike the other Rx reads, no subscribeOn is applied here, so the caller picks the
        // thread.
        return database.shopOffersDao().loadShopOfferByOrderIdRx(id)
    }

    fun getStoreById(id: Long): LiveData<Store>? {
        return database.storeDao().loadById(id)
    }

    val singleStores: Single<GetStoresResponse>
        get() {
            // Each access builds a new request. On success, the stored list is replaced in a
            // transaction before the subscriber sees the response.
            return service.getStores()
                .subscribeOn(Schedulers.io())
                .doOnSuccess { resp ->
                    database.runInTransaction {
                        database.storeDao().deleteAll()
                        database.storeDao().saveAll(resp.stores.map { it.toStore() })
                    }
                }
                .subscribeOn(Schedulers.io())
        }

    fun loadJustShopCategory(lang: String = ""): Single<GetJustShopCategoriesResp>? {
        // lang is not sent to the service. It is only passed to toCategoriesDB for each saved
        // category.
        return service.getJustShopCategories()
            .subscribeOn(Schedulers.io())
            .doOnSuccess { resp ->
                database.runInTransaction {
                    database.shopCategoriesDao().deleteAll()
                    database.shopCategoriesDao().saveAll(resp.categoriesFromInet.map { it.toCategoriesDB(lang) })
                }
            }
            .map { it }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Errors are only logged.
     */
    fun loadStores() {
        // This subscribes immediately and discards the response, so callers only see the result
        // through the stores LiveData.
        service.getStores()
            .subscribeOn(Schedulers.io())
            .doOnSuccess { resp ->
                database.storeDao().deleteAndInsertInTransaction(resp.stores.map { it.toStore() })
            }
            .subscribe({}, {
                Log.e("StoreRepository", "loadStores", it)
            })
    }

    val paymentConfiguration: MutableLiveData<GetPaymentConfigurationResponse>
        get() {
            // Each access returns a new LiveData and starts two nested requests. A value is posted
            // only when the user and its userId exist and the configuration call succeeds.
            // Otherwise the LiveData stays empty, because both error handlers do nothing.
            val data: MutableLiveData<GetPaymentConfigurationResponse> =
                MutableLiveData<GetPaymentConfigurationResponse>()
            database.authDao().getCurrentUser()
                .subscribeOn(Schedulers.io())
                .doOnSuccess { user: User? ->
                    if (user != null) user.userId?.let {
                        service.getPaymentConfiguration(it)
                            .subscribeOn(Schedulers.io())
                            .doOnSuccess { resp -> data.postValue(resp) }
                            .subscribe({ }, { })
                    }
                }
                .subscribe({ resp -> }, { throwable -> })
            return data
        }

    fun getPaymentConfigurationRx(): Single<GetPaymentConfigurationResponse>? {
        return database.authDao().getCurrentUser()
            .flatMap { user ->
                user.userId?.let {
                    service.getPaymentConfiguration(it)
                        .subscribeOn(Schedulers.io())
                }
            }
            .map { it }
            .subscribeOn(Schedulers.io())
    }

    /* POST */

    fun processShopBasketRx(reqRaw: ProcessShopBasketRawReq): Single<GetProcessShopBasketResponse> {
        return database.authDao().getCurrentUser()
            .flatMap { user ->
                user.userId?.let { userId ->
                    val req =  reqRaw.let {
                        // The userId is written into the caller's reqRaw object before conversion,
                        // so the object passed in is modified.
                        it.userId = userId
                        it.toProcessShopBasketReq()
                    }
                    // If the conversion yields null, the mapper returns null, which the Single
                    // reports as an error.
                    req?.let {
                        service.postProcessShopBasket(req)
                            .subscribeOn(Schedulers.io())
                    }
                        ?.map { resp -> resp }
                        ?.subscribeOn(Schedulers.io())
                }
            }
    }

    fun sendRequestUrlGetPromoCodesRx(shopOfferId: Int, strCode: String): Single<GetPromoCodeVerifyResponse>? {
        return database.authDao().getCurrentUser()
            .flatMap { user ->
                user.userId?.let {
                    service.verifyPromoCode(it, shopOfferId, strCode)
                        .subscribeOn(Schedulers.io())
                }
            }
            .map { it }
            .subscribeOn(Schedulers.io())
    }

    /**
     * With one thread, saveStoreId writes run one at a time in the order they were submitted.
     */
    private val storeIdExecutor = Executors.newSingleThreadExecutor()

    /**
     * The write happens off the calling thread, on one executor for all calls, with no completion
     * signal.
     */
    fun saveStoreId(id: Long) = storeIdExecutor.execute {
        database.storeIdDao().deleteAndInsertInTransaction(StoreId(storeId = id))
    }

    fun receiveCategories(): Single<List<ShopCategoryModel>> {
        return database.shopCategoriesDao().loadAllCategoriesRx()
            .subscribeOn(Schedulers.io())
    }

    fun userCheckConfig() = database.authDao().getCurrentUser()
        .flatMap { user ->
            user.userId?.let {
                service.getUserProfile(it)
            }
        }
        .map {
            // This is true only when the profile's paymentMethods is non-null and non-empty. A
            // null list gives false.
            it.paymentMethods?.isNotEmpty() == true
        }
        .subscribeOn(Schedulers.io())
}
