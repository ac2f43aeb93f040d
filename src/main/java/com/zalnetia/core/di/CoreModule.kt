/*
 * Builds the Koin module that wires the app's networking, database, repositories, presenters and
 * interactors. Infrastructure and repositories are `single` definitions, built lazily on first
 * lookup and then shared by every consumer. Presenters and interactors are `factory` definitions,
 * so each injection gets a new instance. Constructor arguments come from `get()`, which Koin
 * resolves by the parameter's type from the definitions in this module and any others loaded with
 * it.
 */
package com.zalnetia.core.di

import com.zalnetia.api.controller.RestController
import com.zalnetia.api.interfaces.ZalneTiaService
import com.zalnetia.core.db.LiquidDatabase
import com.zalnetia.core.model.Sections
import com.zalnetia.core.network.createOkHttpClient
import com.zalnetia.core.repository.AuthRepository
import com.zalnetia.core.repository.ContentRepository
import com.zalnetia.core.repository.InviteRepository
import com.zalnetia.core.repository.RatingRepository
import com.zalnetia.core.repository.ReceiptsRepository
import com.zalnetia.core.repository.StatisticsRepository
import com.zalnetia.core.repository.StoreRepository
import com.zalnetia.core.repository.TranslationRepository
import com.zalnetia.core.screens.consents.InitializeConsentsPresenter
import com.zalnetia.core.screens.consents.MasterConsentsPresenter
import com.zalnetia.core.screens.invite.CountryPresenter
import com.zalnetia.core.screens.invite.InvitePresenter
import com.zalnetia.core.screens.main.MainPresenter
import com.zalnetia.core.screens.main.coupons.CouponPresenter
import com.zalnetia.core.screens.pin.EnterPinPresenter
import com.zalnetia.core.screens.profile.ConsentsInteractor
import com.zalnetia.core.screens.profile.ConsentsSettingsPresenter
import com.zalnetia.core.screens.profile.GroupActivationPresenter
import com.zalnetia.core.screens.profile.ProfilePresenter
import com.zalnetia.core.screens.rating.RatingPresenter
import com.zalnetia.core.screens.rating.StatisticsPresenter
import com.zalnetia.core.screens.rating.StoreStatisticsPresenter
import com.zalnetia.core.screens.receipt.ReceiptPresenter
import com.zalnetia.core.screens.registration.RegistrationInteractor
import com.zalnetia.core.screens.registration.RegistrationPresenter
import com.zalnetia.core.screens.terms.TermsPresenter
import com.zalnetia.core.utils.CountryProvider
import com.zalnetia.core.utils.SimpleCountryProvider
import okhttp3.Cache
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import java.io.File

val coreModule: Module = module {
    // The HTTP cache of the client below, in the app's cache directory (10 MB).
    single { Cache(File(androidContext().cacheDir, "http"), 10L * 1024 * 1024) }
    // The client is a singleton, so every service built from it shares one connection pool and one
    // cache.
    single { createOkHttpClient(androidContext(), get()) }
    // Bound to the interface type so repositories resolve `ZalneTiaService`; it reuses the
    // single OkHttp client above.
    single<ZalneTiaService> { createRestController(get()) }
    // The database must be initialized with the application before `LiquidDatabase.getDatabase()`
    // is called, so the two statements stay in this order inside one lambda; as a `single`, it runs
    // once, on the first lookup.
    single { LiquidDatabase.initialize(androidApplication()); LiquidDatabase.getDatabase() }
    // If no loaded definition matches a parameter's type, Koin throws when this repository is
    // first resolved, not when the module is loaded.
    single { AuthRepository(get(), get()) }
    single { ContentRepository(get(), get()) }

    single { StoreRepository(get(), get()) }
    single { InviteRepository(get(), get()) }
    single { RatingRepository(get()) }
    single { StatisticsRepository(get(), get()) }
    single { TranslationRepository(get(), androidContext()) }
    single { ReceiptsRepository(get(), get()) }

    // A new presenter per injection means no state leaks between screens or across recreated
    // views; a repository a presenter holds is still the shared singleton.
    factory { RegistrationPresenter(get(), get(), get()) }
    factory { TermsPresenter(get()) }
    factory { EnterPinPresenter(get(), get()) }
    factory { CouponPresenter(get()) }
    // Bound to the `CountryProvider` interface, so consumers that ask for that type receive this
    // implementation, newly created each time.
    factory<CountryProvider> { SimpleCountryProvider(androidContext()) }
    factory { ProfilePresenter(get(), get()) }
    factory { ConsentsSettingsPresenter(get(), get()) }
    factory { GroupActivationPresenter(get()) }
    // Only the first argument is fixed, to the refer-a-friend section's number; the other two are
    // resolved by type.
    factory { InvitePresenter(Sections.ReferAFriend.number, get(), get()) }
    factory { MasterConsentsPresenter(get(), get()) }
    factory { MainPresenter(get(), get()) }
    factory { RatingPresenter(get(), get()) }
    factory { StatisticsPresenter(get(), get()) }
    factory { StoreStatisticsPresenter(get()) }
    factory { CountryPresenter(get()) }
    factory { InitializeConsentsPresenter(get()) }
    factory { ReceiptPresenter(get(), get()) }

    factory { RegistrationInteractor(get(), get()) }
    factory { ConsentsInteractor(get()) }
}

/**
 * Builds the service from the shared client plus the base URL and salt in `coreConf`. It is called
 * only from the `single` above, so one service instance exists per Koin context.
 */
fun createRestController(
    client: OkHttpClient
): ZalneTiaService = RestController(client, coreConf.baseUrl, coreConf.salt).getService()
