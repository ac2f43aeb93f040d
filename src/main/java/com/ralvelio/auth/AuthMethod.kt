/*
 * Selects whether the auth flow logs in or registers a user.
 */
package com.ralvelio.auth

enum class AuthMethod {
    LOG_IN,
    REGISTER
}
