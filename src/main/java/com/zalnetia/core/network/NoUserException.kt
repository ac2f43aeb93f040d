package com.zalnetia.core.network

import androidx.room.EmptyResultSetException

/**
 * No user is stored: the current-user reads of AuthDao fail with it, so every request that needs
 * the stored user ends in this error and the screens go to registration.
 */
class NoUserException(message: String) : EmptyResultSetException(message)
