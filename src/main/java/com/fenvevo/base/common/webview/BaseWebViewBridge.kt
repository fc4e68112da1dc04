/*
 * Receives load progress, errors and parsed JSON messages from the web view helpers.
 */
package com.fenvevo.base.common.webview

import org.json.JSONObject

interface BaseWebViewBridge {
    fun showProgress()
    fun hideProgress()
    fun onReceiveError(description: String)
    fun onWebMessageReceived(jsonObject: JSONObject)
}
