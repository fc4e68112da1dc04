/*
 * Logs a receipt_screen analytics event whenever this broadcast arrives, naming the package of the
 * app picked in the share chooser.
 */
package com.fenvevo.merchant.reader.receiver

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.fenvevo.analyticskit.Analytics

import javax.inject.Inject

class ShareReceiptReceiver : Hilt_ShareReceiptReceiver() {
    @Inject
    lateinit var analytics: Analytics

    override fun onReceive(context: Context, intent: Intent) {
        // Runs first so Hilt injects analytics; reading the lateinit field earlier would throw.
        super.onReceive(context, intent)
        // A missing chosen-component extra yields "unknown"; the result is always reported as
        // success.
        val sharedAppName: String = intent.getParcelableExtra<ComponentName>(
            "android.intent.extra.CHOSEN_COMPONENT"
        )?.packageName ?: "unknown"
        analytics.trackEvent(
            "receipt_screen",
            Bundle().apply {
                putString("screen", "receipt_screen")
                putString("action", "share_receipt")
                putString("share_result", "success")
                putString("shared_app_name", sharedAppName)
            }
        )
    }
}
