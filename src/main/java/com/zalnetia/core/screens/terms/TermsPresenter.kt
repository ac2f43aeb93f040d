/*
 * Finds the "Master" consent and shows its text. When the user accepts, it asks the repository to
 * send a PIN and routes to PIN entry. onArgumentsArrived must run before onAcceptClicked, because
 * onAcceptClicked reads the lateinit fields that onArgumentsArrived fills.
 */
package com.zalnetia.core.screens.terms

import androidx.core.text.HtmlCompat
import com.zalnetia.api.models.ConsentSituationModel
import com.zalnetia.api.models.response.InitializeAppResponse
import com.zalnetia.core.repository.AuthRepository
import com.zalnetia.core.screens.BasePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import moxy.InjectViewState

@InjectViewState
class TermsPresenter(private val authRepository: AuthRepository) : BasePresenter<TermsFragmentView>() {

	private lateinit var consent: ConsentSituationModel
	private var birthday: Long = 0
	private lateinit var userId: String
	private lateinit var phone: String

	/**
	 * The request runs on the io scheduler and its result is handled on the main thread; failures
	 * go to defaultErrorHandler.
	 */
	fun onAcceptClicked() {
		authRepository.sendPinToUser(userId, phone, birthday)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe({
					// Only PinOnItsWay and SmsSent open PIN entry, passing the current version id
					// of the chosen consent; any other status text is shown verbatim as a message.
					when (it.status) {
						"PinOnItsWay", "SmsSent" -> {
							viewState.showEnterPinScreen(userId, birthday, consent.currentVersion.id)
						}
						else -> {
							viewState.showMessage(it.status)
						}
					}
				}, defaultErrorHandler)
				.disposeOnStop()
	}

	fun onArgumentsArrived(phone: String, birthday: Long, initializeAppResponse: InitializeAppResponse) {
		this.phone = phone
		this.birthday = birthday
		this.userId = initializeAppResponse.userId
		// first throws NoSuchElementException when no consent is named "Master".
		this.consent = initializeAppResponse.consents.first { it.name == "Master" }
		viewState.showContent(HtmlCompat.fromHtml(consent.currentVersion.title, HtmlCompat.FROM_HTML_MODE_LEGACY),
			HtmlCompat.fromHtml(consent.currentVersion.description, HtmlCompat.FROM_HTML_MODE_LEGACY))
	}
}
