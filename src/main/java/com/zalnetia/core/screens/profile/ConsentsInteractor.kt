/*
 * Collects the user's pending consent choices in memory and commits them in one request.
 * commitUpdate reads the stored consents once, lays the local choices over them, splits the result
 * into given and revoked ids and sends both lists. The pending choices are cleared only after the
 * repository reports success.
 */
package com.zalnetia.core.screens.profile

import com.zalnetia.core.model.ConsentState
import com.zalnetia.core.repository.AuthRepository
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

class ConsentsInteractor(private val authRepository: AuthRepository) {

    /**
     * Pending choices keyed by consentId; a second toggle of the same id overwrites the first. A
     * false result or an error leaves the map as it is, so a retry sends the same choices again.
     */
    val updatedConsents: MutableMap<Long, Boolean> = HashMap()

    fun commitUpdate(): Single<Boolean> {
        // Every stored consent lands in exactly one of the two lists, not only the changed ones.
        // For example, stored 1 GIVEN and 2 not given, plus pending {2=true}, gives {1=true,
        // 2=true}, so given=[1,2] and revoked=[]. Pending ids that the repository no longer
        // returns are dropped.
        return authRepository.getUserConsentsOnce()
                .map { consents ->
                    // Consents without a local change keep their stored state
                    consents
                            .map { it.data.consentId to (updatedConsents[it.data.consentId] ?: (ConsentState.fromValue(it.state) == ConsentState.GIVEN)) }
                            .toMap()
                }
                .flatMap { consentsMap ->
                    val consentsGiven = consentsMap.entries.filter { it.value }.map { it.key }
                    val consentsRevoked = consentsMap.entries.filter { !it.value }.map { it.key }
                    authRepository.updateUserConsents(consentsGiven, consentsRevoked)
                }
                .doOnSuccess { success -> if (success) updatedConsents.clear() }
                .subscribeOn(Schedulers.io())
    }

    fun updateConsentStatus(id: Long, value: Boolean) {
        updatedConsents[id] = value
    }

}
