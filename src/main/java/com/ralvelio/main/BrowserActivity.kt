/*
 * Shows a web page in a WebView, with JavaScript and DOM storage enabled, taking its address from
 * the URL extra. Links followed inside the page load in the same WebView. HTTP auth challenges are
 * answered from stored credentials. The back key walks the WebView history before closing the
 * activity, while the toolbar's navigation button finishes the activity at once.
 */
package com.ralvelio.main

import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.HttpAuthHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import com.ralvelio.R
import com.ralvelio.base.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_browser.*

class BrowserActivity : BaseMvpActivity() {

    // Back returns to the previous page while history exists. For example, after following two
    // links, two presses return to the first page and a third leaves.
    override fun onBackPressed() {
        if (findViewById<WebView>(R.id.webView).canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_browser)

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }

        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webChromeClient = object : WebChromeClient() {

        }
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            }

            override fun onReceivedHttpAuthRequest(
                view: WebView,
                handler: HttpAuthHandler,
                host: String,
                realm: String
            ) {
                // Answers the challenge with credentials previously stored for this WebView, if
                // any; without them the super call cancels the request.
                val credentials = if (handler.useHttpAuthUsernamePassword()) view.getHttpAuthUsernamePassword(host, realm) else null
                // Index 0 holds the username and index 1 the password, in the order
                // getHttpAuthUsernamePassword returns them.
                if (credentials != null) handler.proceed(credentials[0], credentials[1])
                else super.onReceivedHttpAuthRequest(view, handler, host, realm)
            }

            override fun onPageFinished(view: WebView, url: String?) {
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // The page is loaded explicitly, so true tells the WebView not to start the same
                // navigation a second time.
                view.loadUrl(request.url.toString())
                return true
            }
        }

        // With no intent or no URL extra, nothing is loaded and the WebView stays blank.
        intent?.let {
            it.getStringExtra(URL)?.let { url ->
                webView.loadUrl(url)
            }
        }
    }

    companion object {
        val URL = "url"
    }

}
