/*
 * Hosts the receipts screens under a toolbar whose navigation button steps back through the
 * fragment navigation graph, and shows one shared progress bar while any caller key still reports
 * work in progress.
 */
package com.ralvelio.main.receipts

import android.os.Bundle
import androidx.navigation.Navigation
import com.zalnetia.translation.AppStrings
import com.ralvelio.R
import com.ralvelio.base.BaseMvpActivity
import com.ralvelio.util.extensions.atLeastOneTrue
import com.ralvelio.util.extensions.setVisible
import kotlinx.android.synthetic.main.activity_receipts.*

class ReceiptsActivity : BaseMvpActivity(){

    var progressMap = hashMapOf<String, Boolean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_receipts)

        toolbar.title = AppStrings.myPageReceipts
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener {
            // navigateUp() returning false means there is no back stack left, so the activity
            // finishes.
            if (!Navigation.findNavController(this, R.id.fragment).navigateUp()) finish()
        }
    }

    override fun showProgress(visible: Boolean, key: String?) {
        // A null key is stored under the empty-string key, so callers that pass null share one
        // entry.
        progressMap.put(key ?: "", visible)
        progressBar.setVisible(progressMap.atLeastOneTrue())
        // The empty click listener makes the bar take taps while it is visible.
        progressBar.setOnClickListener {}
    }

}
