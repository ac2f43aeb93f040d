/*
 * A WorkManager job that checks the local translation file against the configured translation URL
 * and, when the check passes, reloads translations for the device language.
 */
package com.ralvelio.service

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.zalnetia.core.repository.TranslationRepository
import com.zalnetia.core.utils.Utils
import com.zalnetia.translation.createTranslationFile
import com.zalnetia.translation.Translations
import com.ralvelio.config.ApplicationConfig

import org.koin.core.KoinComponent

class TranslationWorker(appContext: Context, workerParams: WorkerParameters) :
	Worker(appContext, workerParams), KoinComponent {

	private val repository: TranslationRepository = getKoin().rootScope.get()

	override fun doWork(): Result {
		val result = repository.checkTranslation(ApplicationConfig().translationUrl, applicationContext.createTranslationFile())
		// False returns failure, which WorkManager does not retry, and translations are not
		// reloaded.
		return if (result) {
			Translations.init(applicationContext, Utils.getLanguage(applicationContext))
			Result.success()
		} else {
			Result.failure()
		}
	}
}
