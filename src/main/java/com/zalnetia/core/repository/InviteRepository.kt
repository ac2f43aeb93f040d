/*
 * Handles invitations by phone number for the current user. Both calls read the current user from
 * authDao first. The invite check turns failures into responses, so its Single emits a template
 * string instead of erroring.
 */
package com.zalnetia.core.repository

import android.util.Log

import com.google.gson.Gson
import com.zalnetia.api.interfaces.ZalneTiaService
import com.zalnetia.api.models.response.CheckIsValidReferralResponse
import com.zalnetia.core.db.LiquidDatabase
import com.zalnetia.core.network.NoNetworkException
import com.zalnetia.core.utils.Utils

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.net.SocketTimeoutException
import java.net.UnknownHostException

class InviteRepository( var service: ZalneTiaService, var database: LiquidDatabase) {

    fun invite(phoneNumber: String): Single<String> {
        return database.authDao().getCurrentUser()
            .flatMap {
                service.checkIsValidReferral(it.userId!!, phoneNumber)
                    .onErrorReturn {
                        if (it is SocketTimeoutException || it is UnknownHostException
                            || it is NoNetworkException
                        ) {
                            CheckIsValidReferralResponse("error")
                        } else {
                            CheckIsValidReferralResponse("api")
                        }
                    }
            }
            .map { it.smsTemplate }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Starts the referral and returns at once. The result is only logged as JSON, and failures go
     * to Utils.logError.
     */
    fun inviteIsSent(phoneNumber: String) {
        database.authDao().getCurrentUser()
            .subscribeOn(Schedulers.io())
            .subscribe({
                service.referUser(it.userId!!, phoneNumber)
                    .subscribe({
                        Log.d("Debug", "inviteIsSent: ${Gson().toJson(it)}")
                    }, Utils.logError())
            }, Utils.logError())
    }
}
