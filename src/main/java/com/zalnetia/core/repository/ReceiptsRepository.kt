/*
 * Fetches receipts and stores from ZalneTiaService, mirrors receipts into LiquidDatabase and hands
 * results back as RxJava Singles or direct DAO queries. loadReceiptsWithStores first refills the
 * shared stores list with a blocking call, then fetches receipts and runs updateStoreName on each
 * one, which reads that list. The list must therefore be filled before any names are resolved.
 * Database writes happen either inside the Rx chain on the io scheduler or on the single-thread
 * executor used by updateDBReceipts.
 */
package com.zalnetia.core.repository

import com.zalnetia.api.interfaces.ZalneTiaService
import com.zalnetia.api.models.StoreModel
import com.zalnetia.api.models.request.ReceiptForwardRequest
import com.zalnetia.api.models.response.GetReceiptsResponse
import com.zalnetia.api.models.response.ReceiptForwardResponse
import com.zalnetia.core.db.LiquidDatabase
import com.zalnetia.core.db.model.Receipt
import com.zalnetia.core.db.model.Store
import com.zalnetia.core.db.model.toReceipt
import com.zalnetia.core.db.model.toStore
import com.zalnetia.core.db.model.toUser
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ReceiptsRepository(
    var service: ZalneTiaService,
    var database: LiquidDatabase
) {

    /**
     * Overwritten by each loadReceiptsWithStores call and read by updateStoreName; while empty,
     * names can only come from the database or the receipt itself.
     */
    var stores = listOf<Store>()
    /**
     * One thread runs the writes from updateDBReceipts one after another, in the order they were
     * submitted.
     */
    val dbExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    @Throws(IOException::class)
    private fun getStoreNameByIdSync(id: Long): String? {
        val storesResponse = service.getStoresSync()
            .execute()
            .body()
        return storesResponse?.stores?.firstOrNull { it.id == id }?.name
    }

    /**
     * Gives an empty list when the body or its stores field is null, so callers never receive
     * null; an IOException from execute propagates.
     */
    @Throws(IOException::class)
    private fun getStoresSync(): List<StoreModel> {
        val storesResponse = service.getStoresSync()
            .execute()
            .body()
        return storesResponse?.stores ?: arrayListOf()
    }

    /**
     * Replaces the stored receipts with the fetched ones in one transaction, then passes the
     * response on unchanged; user.userId!! fails the Single if the current user has no id.
     */
    fun loadReceipts(): Single<GetReceiptsResponse> {
        return database.authDao().getCurrentUser()
            .flatMap { user ->
                service.getReceipts(user.userId!!, "").subscribeOn(Schedulers.io())
            }
            .map { response ->
                database.receiptsDao()
                    .deleteAndInsertInTransaction(response.receipts.map { it.toReceipt() })
                return@map response
            }
            .subscribeOn(Schedulers.io())
    }

    fun loadReceiptsWithStores(): Single<List<Receipt>> {
        return database.authDao().getCurrentUser()
            .flatMap { user ->
                stores = getStoresSync().map { it.toStore() }
                service.getReceipts(user.userId!!, "").subscribeOn(Schedulers.io())
            }
            .map { response ->
                 return@map response.receipts.map { it.toReceipt() }
            }
            .flatMap {
                // Each receipt gets its own lookup Single on io, so lookups may overlap; zip still
                // returns results in source order.
                val sources = it.map { updateStoreName(it).subscribeOn(Schedulers.io()) }
                if (sources.isNotEmpty()) {
                    return@flatMap Single.zip(sources) { args ->
                        return@zip (args.toList() as List<Receipt>)
                    }
                } else {
                    // zipping an empty source list would fail, so emit the receipts as they are
                    return@flatMap Single.fromObservable(Observable.fromArray(it))
                }
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Merges the fetched profile into the stored user row and saves it before emitting the first
     * email, or "" when there is none; getByUserId!! fails the Single if no row matches.
     */
    fun loadUserEmail(userId: String): Single<String> {
        return service.getUserProfile(userId)
            .subscribeOn(Schedulers.io())
            .doOnSuccess { userModel ->
                val storedUser = database.authDao().getByUserId(userModel.userId)!!
                val userEntity = userModel.toUser(storedUser)
                database.authDao().updateUser(userEntity)
            }
            .map { return@map if (it.emails.isNotEmpty()) it.emails[0] else "" }
    }

    /**
     * Returns at once; the replace runs later on dbExecutor.
     */
    fun updateDBReceipts(receipts: List<Receipt>) {
        dbExecutor.execute {
            database.receiptsDao()
                .deleteAndInsertInTransaction(receipts)
        }
    }

    /**
     * Example: storeId 12 with a blank name, no store 12 in the database and a list entry with
     * serverId 12 named "Market" gives "Market". A receipt that already has a name skips the
     * database lookup, so a list match still replaces its name. Receipts without a storeId come
     * back unchanged.
     */
    private fun updateStoreName(receipt: Receipt): Single<Receipt> {
        return Single.fromCallable {
            val receiptStore = receipt.receipt?.store
            if (receiptStore?.storeId != null) {
                val dbStoreName =
                    if (receiptStore.storeName.isNullOrEmpty())
                    database.storeDao().loadStoreById(receiptStore.storeId!!.toLong())?.name
                else null
                val storesStoreName =
                    if (dbStoreName.isNullOrEmpty()) {
                        stores .firstOrNull { store -> store.serverId == receiptStore.storeId!!.toLong() }?.name
                    } else null
                // A name from the fetched list wins over the database name. When neither is found
                // the receipt keeps its own name, or gets "" rather than staying null.
                val finalStoreName = storesStoreName ?: dbStoreName ?: receiptStore.storeName ?: ""
                receipt.receipt?.store?.storeName = finalStoreName
            }
            return@fromCallable receipt
        }
    }

    /**
     * No scheduler is set here, so the request runs wherever the caller subscribes.
     */
    fun forwardReceipts(receiptForwardRequest: ReceiptForwardRequest): Single<ReceiptForwardResponse> {
        return service.forwardReceipts(receiptForwardRequest)
            .doOnSuccess { }
    }
    
    fun getCurrentUser() = database.authDao().getLiveCurrentUser()

    fun getReceipts() = database.receiptsDao().getAll()

    fun getReceipt(id: String) = database.receiptsDao().getById(id)

}
