/*
 * Forwards WebView page-load events to an optional bridge: progress is shown when a page starts
 * and hidden when it finishes, and the error callback passes its description on. While no bridge
 * is set, or after it is set to null, events are ignored.
 */
package com.fenvevo.base.common.webview

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient

import javax.inject.Inject

class BaseChromeClient @Inject constructor() : WebViewClient() {
    private var baseWebViewBridge: BaseWebViewBridge? = null

    override fun onPageFinished(view: WebView?, url: String) {
        super.onPageFinished(view, url)
        baseWebViewBridge?.hideProgress()
    }

    override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        baseWebViewBridge?.showProgress()
    }

    override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String,
            failingUrl: String?
    ) {
        baseWebViewBridge?.onReceiveError(description)
    }

    fun setWebViewBridge(webViewBridge: BaseWebViewBridge?) {
        this.baseWebViewBridge = webViewBridge
    }
}
