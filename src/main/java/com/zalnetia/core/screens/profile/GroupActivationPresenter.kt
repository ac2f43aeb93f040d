/*
 * activateGroup shows progress and asks the repository to update the user's group, passing
 * group.id, true and otp. On a true result, delivered on the main thread, it tells the view the
 * group is activated. Errors go to the shared default handler.
 */
package com.zalnetia.core.screens.profile

import com.zalnetia.core.db.model.Group
import com.zalnetia.core.repository.AuthRepository
import com.zalnetia.core.screens.BasePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import moxy.InjectViewState

@InjectViewState
class GroupActivationPresenter(private val authRepository: AuthRepository) : BasePresenter<GroupActivationView>() {

    fun activateGroup(group: Group, otp: String) {
        viewState.showProgress(true)
        authRepository.updateUserGroup(group.id, true, otp)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ success ->
                    if (success) viewState.groupActivated()
                }, defaultErrorHandler)
                .disposeOnStop()
    }

}
