/*
 * Gives the registration flow a network check and two AuthRepository calls, both sent with the
 * device id and language from Utils. Each call returns a Single subscribed on Schedulers.io(), so
 * the request runs off the caller's thread; the caller chooses where results are observed.
 */
package com.zalnetia.core.screens.registration

import android.content.Context
import com.zalnetia.api.models.response.InitializeAppResponse
import com.zalnetia.core.repository.AuthRepository
import com.zalnetia.core.utils.Utils
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class RegistrationInteractor(val context: Context, val authRepository: AuthRepository) {

    fun isNetworkAvailable(): Boolean = Utils.isNetworkAvailable(context)

    fun silentInitialize(): Single<InitializeAppResponse> {
        return authRepository.initializeApp(Utils.getDeviceId(context), Utils.getLanguage(context))
            .subscribeOn(Schedulers.io())
    }

    fun initializeConsents(): Single<InitializeAppResponse> {
        return authRepository.initializeConsents(Utils.getDeviceId(context), Utils.getLanguage(context))
            .subscribeOn(Schedulers.io())
    }
}
