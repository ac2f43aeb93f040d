/*
 * Shows a payment-method registration page inside the fragment and goes back to the shop offer
 * screen once the page reaches a fixed success address. onCreate reads the page address from the
 * arguments. onViewCreated fills the lateinit webView, sets it up and calls showWebPage.
 * showWebPage installs a client that shows the progress bar when a navigation starts and hides it
 * when a page finishes. Because webView is only set in onViewCreated, showWebPage cannot run
 * before that point.
 */
package com.ralvelio.shop.fragments

import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.navigation.fragment.findNavController

import com.ralvelio.R
import com.ralvelio.base.BaseMvpFragment

class WebPaymentMethodFragment : BaseMvpFragment() {
    companion object {
        const val URL_ID = "url_id"
        private val TAG = "WebPaymentMethodFrag"
    }
    var webURL: String = ""
    override val layoutId: Int = R.layout.fragment_shop_web_view

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If there are no arguments or no URL_ID key, webURL falls back to "".
        webURL = arguments?.getString(URL_ID) ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This is the only place the lateinit webView gets its value.
        webView = requireView().findViewById(R.id.storeWebView_onXML)

        with(webView.settings) {
            javaScriptEnabled = true
            // Together with loadWithOverviewMode, this zooms the page out so its width fits the
            // screen.
            useWideViewPort = true
            loadWithOverviewMode = true
            domStorageEnabled = true
        }

        this.showWebPage(webURL)
    }


    // Returns to the shop offer screen once the registration page reports success
    fun showWebPage(myurl: String) {
        // Each call replaces the previous client.
        webView.webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // requireView throws if the fragment's view is gone when a navigation starts.
                requireView().findViewById<ProgressBar>(R.id.loading_process_bar).visibility = View.VISIBLE
                // The default result is false, so the WebView goes on to load the address itself.
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun onPageFinished(view: WebView, url: String) {
                Log.d(TAG, "dm:: onPageFinished  url = $url")
                requireView().findViewById<ProgressBar>(R.id.loading_process_bar).visibility = View.GONE

                // The match is exact, so only this string, with nothing added, triggers the
                // return.
                if (url == "https://payment-method-registration.liveloyalty.com/success") {
                    // The labelled this reaches the fragment, not the anonymous client, so that
                    // its NavController is the one used.
                    this@WebPaymentMethodFragment.findNavController().navigate(R.id.action_webPaymentMethodFragment_to_shopOfferFragment)
                }
                super.onPageFinished(view, url)
            }
        }
        webView.loadUrl(myurl)
    }

    lateinit var webView: WebView

}
