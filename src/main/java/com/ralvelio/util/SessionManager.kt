/*
 * Keeps the login state and user id in one SharedPreferences file and moves a user id over from an
 * older file. Writes use apply, so reads see them at once while saving to disk happens later.
 */
package com.ralvelio.util

import android.content.Context
import android.content.SharedPreferences

import com.ralvelio.BuildConfig

class SessionManager(context: Context) {
    companion object {
        val PREF_NAME = BuildConfig.PREF_NAME
        val OLD_PREF_NAME = BuildConfig.OLD_PREF_NAME

        // All Shared Preferences Keys
        private const val IS_LOGIN = "IsLoggedIn"
        private const val IS_LOGIN_FINISHED = "is_login_finished"

        // User id keys (current and legacy)
        const val KEY_USER_ID = "userId"
        const val OLD_KEY_USER_ID = "user_id"

        const val PRIVATE_MODE = 0
    }

    // Shared Preferences
    var pref: SharedPreferences

    var oldPref: SharedPreferences

    init {
        // Both file names come from BuildConfig, and mode 0 keeps each file private to the app.
        pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE)

        oldPref = context.getSharedPreferences(OLD_PREF_NAME, PRIVATE_MODE)
    }

    fun startLogin() {
        val editor: SharedPreferences.Editor = pref.edit()
        editor.putBoolean(IS_LOGIN_FINISHED, false)
        editor.apply()
    }

    fun finishLogin() {
        val editor: SharedPreferences.Editor = pref.edit()
        editor.putBoolean(IS_LOGIN_FINISHED, true)
        editor.apply()
    }

    val isLoginFinished: Boolean get() {
        // Defaults to true when the flag was never written, so the login reads as unfinished only
        // after startLogin and before finishLogin.
        return pref.getBoolean(IS_LOGIN_FINISHED, true)
    }


    // Check for login
    val isLogin: Boolean get() {
        return pref.getBoolean(IS_LOGIN, false)
    }

    fun setupUserInfo(isLoggedIn: Boolean, userId: String) {
        val editor: SharedPreferences.Editor = pref.edit()
        editor.putString(KEY_USER_ID, userId)
        editor.putBoolean(IS_LOGIN, isLoggedIn)
        editor.apply()
    }

    /**
     * Get stored session data
     */
    val userId: String? get() {
        return pref.getString(KEY_USER_ID, null)
    }

    fun rewriteUserId() {
        val editor: SharedPreferences.Editor = oldPref.edit()
        // The old id is read before its key is removed, then copied into the current file and
        // marked as logged in. If there is no old id, only the removal happens.
        val oldUserId = this.oldUserId
        editor.remove(OLD_KEY_USER_ID)
        editor.apply()
        if (oldUserId != null) {
            setupUserInfo(true, oldUserId)
        }
    }

    val oldUserId: String? get() {
        return oldPref.getString(OLD_KEY_USER_ID, null)
    }

    /**
     * Clear session details
     */
    fun logoutUser() {
        // Only the id and the login flag are removed; the login-finished flag is kept.
        val editor: SharedPreferences.Editor = pref.edit()
        editor.remove(KEY_USER_ID)
        editor.remove(IS_LOGIN)
        editor.apply()
    }
}
