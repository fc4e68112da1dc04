/*
 * Exposes a send method to page JavaScript that parses each message as JSON and passes the object
 * to the bridge; malformed text produces an error message instead. Nothing happens while no bridge
 * is set.
 */
package com.fenvevo.base.common.webview

import android.webkit.JavascriptInterface

import javax.inject.Inject

import org.json.JSONException
import org.json.JSONObject

class BaseJSInterface @Inject constructor() {

    var baseWebViewBridge: BaseWebViewBridge? = null

    @JavascriptInterface
    fun send(jsonString: String) {
        try {
            val jsonObject = JSONObject(jsonString)
            baseWebViewBridge?.onWebMessageReceived(jsonObject)
        } catch (e: JSONException) {
            baseWebViewBridge?.onReceiveError("Error performing action")
        }
    }

    fun setWebViewBridge(webViewBridge: BaseWebViewBridge?) {
        this.baseWebViewBridge = webViewBridge
    }
}
