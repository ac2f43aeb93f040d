package com.zalnetia.core.network

import java.io.IOException

/**
 * Thrown by the OkHttp client before a request is sent while the device has no connection.
 */
class NoNetworkException : IOException("No network connection")
