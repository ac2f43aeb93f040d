/*
 * Drives the receipt screen: it loads receipts with their stores, passes them to updateDBReceipts,
 * and hands the view the repository's LiveData of receipts. It also forwards chosen receipts by
 * email, in a fixed order. checkEmail reads the current user's email, and if it is null or empty
 * it calls the caller's callback so the screen can collect one; saveEmail then writes that email
 * to the profile and forwards. Otherwise checkEmail forwards at once. Every Rx chain observes on
 * the main thread before touching viewState, each subscription goes to disposeOnStop, and errors
 * at any step go to defaultErrorHandler.
 */
package com.zalnetia.core.screens.receipt

import androidx.lifecycle.LiveData
import com.zalnetia.api.models.request.ReceiptForwardRequest
import com.zalnetia.core.db.model.Receipt
import com.zalnetia.core.db.model.User
import com.zalnetia.core.model.MediaType
import com.zalnetia.core.repository.AuthRepository
import com.zalnetia.core.repository.ReceiptsRepository
import com.zalnetia.core.screens.BasePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import moxy.InjectViewState

@InjectViewState
class ReceiptPresenter(
    private var receiptsRepository: ReceiptsRepository,
    val authRepository: AuthRepository
) : BasePresenter<ReceiptView>() {

    fun loadReceiptsWithStores() {
        receiptsRepository
            .loadReceiptsWithStores()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { receipts ->
                    receiptsRepository.updateDBReceipts(receipts = receipts)
                    // Progress is hidden only in the success branch; a failure goes to
                    // defaultErrorHandler and skips both this line and the showReceipts call.
                    viewState.showProgress(false)
                    // Runs after updateDBReceipts, so the view gets the repository's receipts only
                    // once the new batch has been handed over.
                    showReceipts()
                },
                defaultErrorHandler::invoke
            )
            .disposeOnStop()
    }

    fun refresh() {
        loadReceiptsWithStores()
    }

    fun showReceipts() {
        viewState.showReceipts(receiptsRepository.getReceipts())
    }

    /**
     * The two lookups are nested: first the current user, then that user's email by userId. result
     * runs only when the email is null or empty, after progress is hidden. When an email exists,
     * the ids go to forwardReceipts and result is never called.
     */
    fun checkEmail(receiptsIds: List<String>, result: () -> Unit) {
        viewState.showProgress(true)
        authRepository.getCurrentUser()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { user ->
                    receiptsRepository.loadUserEmail(user.userId!!)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            { email ->
                                if (email.isNullOrEmpty()) {
                                    viewState.showProgress(false)
                                    result.invoke()
                                } else {
                                    forwardReceipts(receiptsIds)
                                }
                            },
                            defaultErrorHandler::invoke
                        ).disposeOnStop()
                },
                defaultErrorHandler::invoke
            ).disposeOnStop()
    }

    /**
     * The profile update resends the current name, gender and birthday with the new email.
     */
    fun saveEmail(email: String?, receiptsIds: List<String>) {
        // The email is passed to updateUserProfile unchanged and may be null. The update
        // subscribes only after getCurrentUser has emitted.
        viewState.showProgress(true)
        authRepository.getCurrentUser()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { user ->
                    authRepository.updateUserProfile(
                        name = user.name, gender = user.gender, birthday = user.birthday,
                        email = email
                    )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            {
                                // Progress is hidden here, then forwardReceipts shows it again at
                                // once for the forward request.
                                viewState.showProgress(false)
                                forwardReceipts(receiptsIds)
                            },
                            defaultErrorHandler::invoke
                        ).disposeOnStop()
                },
                defaultErrorHandler::invoke
            ).disposeOnStop()
    }

    /**
     * This loads the current user again, so a profile just saved is used. Delivery is always by
     * email.
     */
    private fun forwardReceipts(receiptsIds: List<String>) {
        // Progress stays visible across both requests. It is hidden only when the forward
        // succeeds, just before the success dialog.
        viewState.showProgress(true)
        authRepository.getCurrentUser()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { user ->
                    val request = ReceiptForwardRequest(
                        userId = user.userId!!,
                        mediaType = MediaType.Email.mediaType,
                        receiptIds = receiptsIds
                    )
                    // The ids go into the request exactly as received, so an empty or duplicated
                    // list is sent unchanged.
                    receiptsRepository.forwardReceipts(request)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            {
                                viewState.showProgress(false)
                                viewState.showSuccessDialog()
                            },
                            defaultErrorHandler::invoke
                        ).disposeOnStop()
                },
                defaultErrorHandler::invoke
            ).disposeOnStop()
    }

    /**
     * No Rx chain is involved: the repository's LiveData goes straight to the callback, and the
     * caller observes it for changes.
     */
    fun getUserPayment(result: (userPayment: LiveData<User>) -> Unit) {
        result(receiptsRepository.getCurrentUser())
    }

    /**
     * Same pattern as getUserPayment, for one receipt looked up by id. The callback gets the
     * LiveData at once, before any value arrives.
     */
    fun getReceipt(id: String, result: (member: LiveData<Receipt>) -> Unit) {
        result(receiptsRepository.getReceipt(id))
    }
}
