package com.ralvelio.auth.consents

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ralvelio.R

/**
 * Hosts the master-consents graph (updated terms, terms text, granular consents) in
 * activity_master_consents.
 */
class MasterConsentsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout holds the consents navigation graph; this activity adds no logic of its own.
        setContentView(R.layout.activity_master_consents)
    }
}
