package com.ralvelio.auth.registration

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ralvelio.R
import com.ralvelio.util.SessionManager

/**
 * Hosts the auth graph (choice, phone, PIN, terms and consents) in activity_registration.
 */
class RegistrationActivity : AppCompatActivity() {

    /**
     * Keys for the phone, birthday and user id values; readers and writers must use these exact
     * strings.
     */
    companion object {
        const val PHONE_KEY = "phone"
        const val BIRTHDAY_KEY = "birthday"
        const val USER_ID_KEY = "user_id"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registration)
    }

    /**
     * false marks a login in progress, so the splash screen sends an unfinished login back here;
     * true marks it finished.
     */
    fun setAuthorized(authorized: Boolean) {
        // Each call creates its own SessionManager, so the activity keeps no login state of its
        // own.
        if (authorized) SessionManager(this).finishLogin() else SessionManager(this).startLogin()
    }
}
