/*
 * Shows a web page in a full-screen WebView and closes with RESULT_OK once a page finishes loading
 * at one fixed success address. The page address comes from the intent extra keyed by URL.
 * onCreate turns on JavaScript and DOM storage, then installs the webViewClient field. That client
 * keeps every navigation inside the same view. The back key walks the page history before it
 * leaves the screen.
 */
package com.ralvelio.shop

import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.HttpAuthHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.ralvelio.R
import com.ralvelio.base.BaseMvpActivity

import kotlinx.android.synthetic.main.activity_browser.*

class PaymentConfigurationActivity : BaseMvpActivity() {

    companion object {
        val URL = "url"
    }

    val webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String?) {
            // The match is exact, so the same page with a query string or a trailing slash would
            // not close the screen.
            if (url == "https://payment-method-registration-core.liveloyalty.com/success") {
                setResult(RESULT_OK)
                finish()
            }
        }

        override fun onReceivedHttpAuthRequest(view: WebView, handler: HttpAuthHandler, host: String, realm: String) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm)
            handler.useHttpAuthUsernamePassword()
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            // Returning true after loading the request's address ourselves keeps every link inside
            // this WebView, but only the URL is reused.
            view.loadUrl(request.url.toString())
            return true
        }
        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        }
    }

    // Back steps through the WebView history first, and only leaves the activity once no earlier
    // page is left.
    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_browser)

        toolbar.setNavigationOnClickListener { finish() }

        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webChromeClient = object : WebChromeClient() {

        }
        webView.webViewClient = webViewClient
        // Without the extra, nothing is loaded and the WebView stays blank.
        intent?.getStringExtra(URL)?.let { webView.loadUrl(it) }
    }
}
