/*
 * Boots the app by sharing one ApplicationConfig with the core and translation modules before any
 * other setup, so later steps see the chosen translation file. Google Maps setup and the periodic
 * translation download run only when that file name equals RKiosk.fileName. Koin, date-time
 * support, LiquidManager and the parsed translations come next, with translations loaded in the
 * device language. On a configuration change only the current language is refreshed and
 * LocaleChangeHelper is told. The class also gives WorkManager its configuration.
 */
package com.ralvelio

import android.annotation.SuppressLint
import android.app.Application
import android.util.Log
import androidx.work.Configuration
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.facebook.FacebookSdk
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.maps.MapsInitializer
import com.jakewharton.threetenabp.AndroidThreeTen
import com.zalnetia.core.LiquidManager
import com.zalnetia.core.di.CoreConfiguration
import com.zalnetia.core.di.coreModule
import com.zalnetia.core.utils.Utils
import com.zalnetia.translation.RKiosk
import com.zalnetia.translation.TranslationConfiguration
import com.zalnetia.translation.Translations
import com.zalnetia.translation.translationWorkOperationId
import com.ralvelio.config.ApplicationConfig
import com.ralvelio.di.mainModule
import com.ralvelio.service.LocaleChangeHelper
import com.ralvelio.service.TranslationWorker
import java.util.concurrent.TimeUnit
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class RKioskEstoniaApplication : Application(), Configuration.Provider {

    @SuppressLint("LogNotTimber")
    override fun onCreate() {
        super.onCreate()


        val applicationConfig = ApplicationConfig()
        CoreConfiguration.setConfiguration(applicationConfig)
        // Registered here because Translations.init further down parses the translation file and
        // needs this setting first.
        TranslationConfiguration.setTranslation(applicationConfig.fileName)

        initGoogleMapsPerFlavor(applicationConfig)
        scheduleTranslationUpdate(applicationConfig)

        startKoin {
            androidContext(this@RKioskEstoniaApplication)
            modules(listOf(mainModule, coreModule))
        }

        AndroidThreeTen.init(this)
        LiquidManager.init(this)
        // Parses the whole translation JSON synchronously during startup, so a large file delays
        // launch.
        Translations.init(this, Utils.getLanguage(this))
        FacebookSdk.setAutoLogAppEventsEnabled(true)
    }

    override fun onConfigurationChanged(newConfig: android.content.res.Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only the language switches here; the already parsed model is kept, and a newly
        // downloaded file is not reloaded.
        Translations.currentLang = Utils.getLanguage(this)
        LocaleChangeHelper().onReceive(this)
    }

    private fun initGoogleMapsPerFlavor(config: ApplicationConfig) {
        if (config.fileName == RKiosk.fileName) {
            try {
                MapsInitializer.initialize(applicationContext)
            } catch (e: GooglePlayServicesNotAvailableException) {
                // A device without Play Services logs the error and startup carries on without
                // maps.
                e.printStackTrace()
            }
        }
    }

    /**
     * WorkManager reads this provider configuration, which turns on verbose WorkManager logging.
     */
    override fun getWorkManagerConfiguration(): Configuration =
        Configuration.Builder()
            .setMinimumLoggingLevel(Log.VERBOSE)
            .build()

    private fun scheduleTranslationUpdate(config: ApplicationConfig) {
        if (config.fileName == RKiosk.fileName) {
            // Fifteen minutes is the shortest interval WorkManager allows for periodic work; the
            // first run waits one minute.
            val workRequest: PeriodicWorkRequest = PeriodicWorkRequestBuilder<TranslationWorker>(
                15, TimeUnit.MINUTES
            )
                .setInitialDelay(1, TimeUnit.MINUTES)
                .build()
            // KEEP leaves an already enqueued job with this id in place, so each app start does
            // not reset its schedule.
            WorkManager.getInstance(this)
                .enqueueUniquePeriodicWork(
                    translationWorkOperationId,
                    ExistingPeriodicWorkPolicy.KEEP,
                    workRequest
                )
        }
    }
}
