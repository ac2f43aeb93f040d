package com.zalnetia.core.network

import com.zalnetia.api.models.ResponseStatus
import java.io.IOException

/**
 * A failed answer of the server, made from its ErrorResponse body: status.code is the server's
 * ErrorCode (for example "8" or "48") and httpCode the HTTP status. An IOException, so the OkHttp
 * interceptor can throw it and it reaches the Rx error handlers.
 */
class ApiException(val status: ResponseStatus, val httpCode: Int) : IOException(status.message)
