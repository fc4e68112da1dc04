/*
 * Opens the system app-details settings screen for this app's package, from an Activity or a
 * Fragment, with or without a request code for a result. Each entry point builds the same intent
 * through getSettingsActivityIntent and then starts it. If no activity can handle the intent, the
 * ActivityNotFoundException is logged and the call returns without throwing.
 */
package com.fenvevo.base.common.permission

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.Fragment
import javax.inject.Inject
import unnamed.CommonUtils2

class AppPermissionSettings @Inject constructor() : PermissionSettings  {
    override fun startSettingsActivity(activity: Activity) {
        val intent = getSettingsActivityIntent(activity)
        try {
            activity.startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            CommonUtils2.logErrorFormatted("Could not start Settings app.", ex)
        }
    }

    override fun startSettingsActivity(activity: Activity, requestCode: Int) {
        val intent = getSettingsActivityIntent(activity)
        try {
            activity.startActivityForResult(intent, requestCode)
        } catch (ex: ActivityNotFoundException) {
            CommonUtils2.logErrorFormatted("Could not start Settings app.", ex)
        }
    }

    override fun startSettingsActivity(fragment: Fragment, requestCode: Int) {
        // requireActivity throws if the fragment is not attached, so this overload must be called
        // while it is attached; the activity supplies the package name.
        val context = fragment.requireActivity()
        val intent = getSettingsActivityIntent(context)
        try {
            fragment.startActivityForResult(intent, requestCode)
        } catch (ex: ActivityNotFoundException) {
            CommonUtils2.logErrorFormatted("Could not start Settings app.", ex)
        }
    }

    override fun startSettingsActivity(fragment: Fragment) {
        val context = fragment.requireActivity()
        val intent = getSettingsActivityIntent(context)
        try {
            fragment.startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            CommonUtils2.logErrorFormatted("Could not start Settings app.", ex)
        }
    }

    private fun getSettingsActivityIntent(activity: Activity): Intent {
        return Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // The package-scheme URI names this app, so the details screen opens for it rather
            // than for another app.
            data = Uri.fromParts("package", activity.packageName, null)
        }
    }
}
