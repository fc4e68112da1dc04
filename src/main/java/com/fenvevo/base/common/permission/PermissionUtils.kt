package com.fenvevo.base.common.permission

import android.app.Activity
import android.content.Context
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

/**
 * Permission checks and requests; the default implementations below only forward or do nothing
 * unless overridden.
 */
interface PermissionUtils {

    /**
     * Utilities which help deal with low-level application settings such as permission dialogs
     */
    fun getPermissionSettings(): PermissionSettings

    /**
     * Indicate we want permission to write to external storage.
     */
    fun requestWriteExternalStoragePermission(activity: Activity, requestCode: Int)

    fun requestWriteExternalStoragePermission(fragment: Fragment, requestCode: Int)

    /**
     * Stores whether the app may ask the user about that permission.
     */
    fun setCanAskPermission(activity: Activity, permissionType: String)

    /**
     * Indicate we want to request contact permissions.
     *
     * @param activity Activity which requests permission
     * @param requestCode Request code of caller
     * @param textId Message that should be shown within the Dialog
     */
    fun requestContactsPermission(activity: Activity, requestCode: Int, @StringRes textId: Int)

    /**
     * Indicate we want to request contact permissions.
     *
     * @param fragment Fragment which requests permission
     * @param requestCode Request code of caller
     * @param textId Message that should be shown within the Dialog
     */
    fun requestContactsPermission(fragment: Fragment, requestCode: Int, @StringRes textId: Int)

    /**
     * Indicate we want to request location permissions.
     *
     * @param activity Activity which requests permission
     * @param requestCode Request code of caller.
     * @param requestCodeForSettings Request code the Settings activity is called with.
     * @param shouldBeCancelableDialog determines if the dialog will be closed when touching outside the edges of the dialog
     */
    fun requestLocationPermissions(activity: Activity, requestCode: Int, requestCodeForSettings: Int, shouldBeCancelableDialog: Boolean)

    /**
     * Indicate we want to request location permissions.
     *
     * @param activity Activity which requests permission
     * @param requestCode Request code of caller.
     * @param requestCodeForSettings Request code the Settings activity is called with.
     */
    fun requestLocationPermissions(activity: Activity, requestCode: Int, requestCodeForSettings: Int)

    /**
     * Fragment variant; unlike the activity variant it has no cancelable-dialog flag.
     */
    fun requestLocationPermissions(fragment: Fragment, requestCode: Int, requestCodeForSettings: Int)

    /**
     * Indicate we want the push notification permission.
     *
     * @param activity Activity which requests permission
     * @param requestCode Request code of caller
     * @param textTitle default dialog title
     * @param textDescription default dialog message
     */
    fun requestPostNotificationPermissions(activity: Activity, requestCode: Int, textTitle: Int, textDescription: Int)

    /**
     * Variant without a text id; the message shown, if any, is decided by the implementation.
     */
    fun requestCameraPermission(activity: Activity, requestCode: Int)

    fun requestCameraPermission(activity: Activity, requestCode: Int, @StringRes textId: Int)

    fun requestCameraPermission(fragment: Fragment, requestCode: Int, @StringRes textId: Int)

    /**
     * These checks take a Context so they can be called without an activity or fragment.
     */
    fun hasBluetoothPermissions(context: Context): Boolean

    fun hasCameraPermission(context: Context): Boolean

    fun hasContactsPermission(context: Context): Boolean

    fun hasLocationPermissions(context: Context): Boolean

    fun hasNotificationPermissions(context: Context): Boolean

    fun hasWriteExternalStoragePermission(context: Context): Boolean

    /**
     * Requests bluetooth permissions.
     */
    fun requestBluetoothPermissions(activity: Activity, requestCode: Int)

    /**
     * Requests bluetooth permissions.
     */
    fun requestBluetoothPermissions(fragment: Fragment, requestCode: Int)

    /**
     * Requests bluetooth permissions with a request code for the settings screen.
     * By default [requestCodeForSettings] is ignored and the two-argument variant is used.
     */
    fun requestBluetoothPermissions(activity: Activity, requestCode: Int, requestCodeForSettings: Int) {
        // The default drops requestCodeForSettings, so no settings request code is used unless an
        // implementation overrides this.
        requestBluetoothPermissions(activity, requestCode)
    }

    /**
     * Requests bluetooth permissions with a request code for the settings screen.
     * By default [requestCodeForSettings] is ignored and the two-argument variant is used.
     */
    fun requestBluetoothPermissions(fragment: Fragment, requestCode: Int, requestCodeForSettings: Int) {
        requestBluetoothPermissions(fragment, requestCode)
    }

    /**
     * No-op by default; implementations that track denials override it.
     */
    fun setBluetoothPermissionDenied() {}

    /**
     * No-op by default; implementations that track denials override it.
     */
    fun setNotificationPermissionDenied() {}

    companion object {
        /**
         * Request code to ask for notification permission
         */
        const val REQUEST_CODE_PUSH_NOTIFICATION_PERMISSION = 22
        /**
         * Negative sentinel marking that no request code was given, since valid request codes are
         * not negative.
         */
        const val NO_REQUEST_CODE = -1
    }
}
