/*
 * Drives the invite screen. On first attach it starts a content load and shows the section for
 * sectionId, and on a click it sends an invite for the given number. Both Rx chains deliver
 * results on the Android main thread, send errors to defaultErrorHandler and are handed to
 * disposeOnStop.
 */
package com.zalnetia.core.screens.invite

import com.zalnetia.core.repository.ContentRepository
import com.zalnetia.core.repository.InviteRepository
import com.zalnetia.core.screens.BasePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import moxy.InjectViewState

@InjectViewState
class InvitePresenter(
        val sectionId: Long,
        val inviteRepository: InviteRepository,
        val contentRepository: ContentRepository
) : BasePresenter<InviteView>() {
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The loaded value is ignored; only errors reach the screen, through defaultErrorHandler.
        contentRepository.loadSingleContent()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, defaultErrorHandler)
                .disposeOnStop()
        // Runs right after subscribing and does not wait for the load, so it shows the section as
        // the repository holds it at that point.
        viewState.showSectionData(contentRepository.getSection(sectionId))
    }

    fun onInviteClicked(phoneNumber: String) {
        inviteRepository.invite(phoneNumber)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ text ->
                    viewState.showSms(text)
                    // Runs only after a successful invite and after showSms; on error neither call
                    // is made.
                    inviteRepository.inviteIsSent(phoneNumber)
                }, defaultErrorHandler)
                .disposeOnStop()
    }

}
