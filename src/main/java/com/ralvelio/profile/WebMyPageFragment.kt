/*
 * Shows the URL passed in the fragment arguments inside a WebView with JavaScript and DOM storage
 * on, and shows a progress bar while pages load. onCreate reads the URL, onViewCreated sets up the
 * WebView and starts loading, and the WebViewClient goes to the profile screen once the fixed
 * success URL finishes loading, but only while the view has not been destroyed.
 */
package com.ralvelio.profile

import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.navigation.fragment.findNavController

import com.ralvelio.R
import com.ralvelio.base.BaseMvpFragment
import com.ralvelio.main.MainActivity

class WebMyPageFragment: BaseMvpFragment()  {
    override val layoutId: Int = R.layout.fragment_shop_web_view
    lateinit var webView: WebView
    /**
     * Filled in onCreate from the URL_ID argument, which runs before onViewCreated loads it; empty
     * when the argument is missing.
     */
    var webURL: String = ""
    /**
     * Cleared in onDestroyView, so a page that finishes late does not call findNavController after
     * the view is gone.
     */
    var isFragmentNotDestroyed: Boolean = true

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        webURL = arguments?.getString(URL_ID) ?: ""
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isFragmentNotDestroyed = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navigateUpOnBack()
        (activity as MainActivity).setToolbarLogo(true)
        // Must run before showWebPage, which reads the lateinit webView; reading it earlier throws
        // UninitializedPropertyAccessException.
        webView = requireView().findViewById(R.id.storeWebView_onXML)
        val settings: WebSettings = webView.settings
        settings.javaScriptEnabled = true
        // Together with loadWithOverviewMode, the page is laid out at its own viewport width and
        // zoomed out to fit the screen.
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.domStorageEnabled = true
        showWebPage(webURL)
    }

    fun showWebPage(myurl: String) {
        // A new client is set on each call, replacing any earlier one.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // The page may finish loading after the fragment's view is gone
                val progressBar = this@WebMyPageFragment.view?.findViewById<ProgressBar>(R.id.loading_process_bar)
                progressBar?.visibility = View.GONE
                // Exact string match, so the same address with a query string or a trailing slash
                // does not navigate.
                if (isFragmentNotDestroyed && url == "https://payment-method-registration.vendor.example/success") {
                    findNavController().navigate(R.id.action_webMyPageFragment_to_profile)
                }
                super.onPageFinished(view, url)
            }
            // Shows the progress bar for every navigation inside the WebView; returning the
            // default result lets the WebView load the URL itself.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                val progressBar = this@WebMyPageFragment.view?.findViewById<ProgressBar>(R.id.loading_process_bar)
                progressBar?.visibility = View.VISIBLE
                return super.shouldOverrideUrlLoading(view, url)
            }
        }
        webView.loadUrl(myurl)
    }



    companion object {
        const val URL_ID = "url_id"
        const val TAG = "WebPaymentMethodFrag"
    }
}
