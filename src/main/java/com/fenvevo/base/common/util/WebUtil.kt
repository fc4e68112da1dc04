/*
 * Opens a web address in a Custom Tab when an installed browser can host one, and otherwise hands
 * it to UrlUtils. Support is decided by listing activities that handle browsable http views and
 * checking whether any of their packages also resolves the Custom Tabs service action.
 */
package com.fenvevo.base.common.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri

import javax.inject.Inject

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat

/**
 * Utility class to provide methods specific for the web
 */
class WebUtil @Inject constructor(
    private val urlUtils: UrlUtils
) {

    @Suppress("NestedBlockDepth")
    private fun isCustomTabSupported(context: Context): Boolean {
        val chromePackages = ArrayList<ResolveInfo>()
        val pm = context.packageManager
        val activityIntent = Intent()
            .setAction(Intent.ACTION_VIEW)
            .addCategory(Intent.CATEGORY_BROWSABLE)
            .setData(Uri.fromParts("http", "", null))
        // With flags 0, matching activities are returned without requiring the default category.
        val resolveInfos = pm.queryIntentActivities(activityIntent, 0)
        for (resolveInfo in resolveInfos) {
            val serviceIntent = Intent()
                .setAction("android.support.customtabs.action.CustomTabsService")
                .setPackage(resolveInfo.activityInfo.packageName)
            // A non-null service resolution marks this browser package as able to host Custom
            // Tabs.
            if (pm.resolveService(serviceIntent, 0) != null) {
                chromePackages.add(resolveInfo)
            }
        }
        return chromePackages.isNotEmpty()
    }

    /**
     * Opens a chrome tab.
     */
    fun openChromeTab(activity: Activity, uri: Uri) {
        if (isCustomTabSupported(activity)) {
            val builder = CustomTabsIntent.Builder()
            val mCustomTabsIntent = builder.build()
            // The intent from the default builder gets the target address before it is started.
            mCustomTabsIntent.intent.data = uri
            ContextCompat.startActivity(activity, mCustomTabsIntent.intent, mCustomTabsIntent.startAnimationBundle)
        } else {
            urlUtils.openUrl(activity, uri)
        }
    }
}
