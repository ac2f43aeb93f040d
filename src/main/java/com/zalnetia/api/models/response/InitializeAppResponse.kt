package com.zalnetia.api.models.response

import com.google.gson.annotations.SerializedName
import com.zalnetia.api.models.ConsentSituationModel
import java.io.Serializable

/**
 * This data class represents a data transfer object (DTO) for the app initialization request.
 * It contains the user's id and consents
 *
 * @property consents list of initial Consent for the user during initialization (see more at {@link ConsentSituationModel})
 * @property userId registered user id value
 */
data class InitializeAppResponse(
    @SerializedName("Consents")
    val consents: List<ConsentSituationModel>,
    @SerializedName("UserId")
    val userId: String
): Serializable
