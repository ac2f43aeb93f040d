/*
 * Holds state that auth-flow fragments share through activityViewModels; every field starts null
 * except authMethod, which defaults to LOG_IN.
 */
package com.ralvelio.auth

import androidx.lifecycle.ViewModel
import com.zalnetia.api.models.response.InitializeAppResponse

class AuthSharedViewModel : ViewModel() {

    var initializeAppResponse: InitializeAppResponse? = null
    var authMethod: AuthMethod = AuthMethod.LOG_IN
    var phone: String? = null
    var birthday: Long? = null
    var consentId: Long? = null
    var userId: String? = null
    var store: Long? = null

}
