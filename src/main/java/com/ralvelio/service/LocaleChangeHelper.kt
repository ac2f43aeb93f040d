/*
 * Sends the device's current language to the backend through the MainPresenter held in Koin's root
 * scope.
 */
package com.ralvelio.service

import android.content.Context

import com.zalnetia.core.screens.main.MainPresenter
import com.zalnetia.core.utils.Utils

import org.koin.core.KoinComponent

class LocaleChangeHelper : KoinComponent {
	private val rootScope = getKoin().rootScope
	/**
	 * Resolved on the first onReceive, not when the helper is created.
	 */
	private val presenter: MainPresenter by lazy { rootScope.get<MainPresenter>() }

	fun onReceive(context: Context) {
		presenter.updateUserCulture(Utils.getLanguage(context))
	}
}
