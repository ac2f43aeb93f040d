/*
 * Drives the profile screen. When the first view attaches it loads the profile, groups and
 * consents, starts a store load, and passes each result to the view state on the main thread.
 * Every subscription reports errors through defaultErrorHandler and is tied to disposeOnStop.
 * Logout waits on the cached unregistering Completable, so the repository logout starts only after
 * unregistering has finished, whether it succeeded or failed.
 */
package com.zalnetia.core.screens.profile

import androidx.lifecycle.MutableLiveData
import com.zalnetia.api.models.response.GetPaymentConfigurationResponse
import com.zalnetia.core.db.model.Group
import com.zalnetia.core.repository.AuthRepository
import com.zalnetia.core.repository.StoreRepository
import com.zalnetia.core.screens.BasePresenter
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import moxy.InjectViewState

@InjectViewState
class ProfilePresenter(
    private val authRepository: AuthRepository,
    private val storeRepository: StoreRepository
) : BasePresenter<ProfileView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        fetchProfile()
        fetchGroups()
        fetchConsents()
        storeRepository.loadStores()
    }

    /**
     * Reloads the profile and consents only, not the groups or the stores.
     */
    fun refresh() {
        fetchProfile()
        fetchConsents()
    }

    /** Unregistering reads the stored user, so logout clears the data only after it. */
    private var unregistering: Completable = Completable.complete()

    fun unregisterDevice(versionApp: String) {
        // cache() shares the single request between this subscription and the later logout chain,
        // so logout does not send it a second time.
        unregistering = authRepository.registerDevice("", versionApp).ignoreElement().cache()
        unregistering
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, defaultErrorHandler)
            .disposeOnStop()
    }

    fun updateGroupMembership(group: Group, isMember: Boolean) {
        authRepository.updateUserGroup(group.id, isMember, "")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, defaultErrorHandler)
            .disposeOnStop()
    }

    private fun fetchProfile() {
        // Progress is hidden only on success; on failure only defaultErrorHandler runs.
        viewState.showProgress(true)
        authRepository.loadUserProfile()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ user ->
                viewState.showProgress(false)
                viewState.showUser(user)
            }, defaultErrorHandler)
            .disposeOnStop()
    }

    private fun fetchGroups() {
        // Groups are shown sorted by id, ascending.
        authRepository.getUserGroups().observeOn(AndroidSchedulers.mainThread())
            .subscribe({ groups ->
                viewState.showGroups(groups.sortedBy { it.id })
            }, defaultErrorHandler)
            .disposeOnStop()
    }

    private fun fetchConsents() {
        authRepository.getUserConsents().observeOn(AndroidSchedulers.mainThread())
            .subscribe({ consents ->
                viewState.initConsents(consents)
            }, defaultErrorHandler)
            .disposeOnStop()
    }

    fun getPaymentConfiguration(result: (MutableLiveData<GetPaymentConfigurationResponse>) -> Unit) {
        // Passes the repository's LiveData to the callback right away, within this call.
        result.invoke(authRepository.getPaymentConfiguration())
    }

    fun logout(onSuccess: () -> Unit) {
        // If unregisterDevice was never called, unregistering is already complete and logout
        // starts at once; onErrorComplete lets logout go ahead after a failed unregister.
        unregistering.onErrorComplete().andThen(authRepository.logout())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onSuccess.invoke() }, defaultErrorHandler)
            .disposeOnStop()
    }
}
