/*
 * Checks and requests Android runtime permissions for Bluetooth, camera, contacts, location,
 * notifications and external storage. Check methods combine the API level with ContextCompat grant
 * results. Most request methods go through requestPermission. It first shows an explanation dialog
 * through the dialog helper. When the user continues, it either asks the system for the
 * permissions or opens the settings screen through PermissionSettings, based on the system
 * rationale flag and the can-ask flags kept in PermissionPreferenceStorage. The set* methods write
 * those flags after results, and the Bluetooth request methods skip the dialog unless storage
 * reports the Bluetooth pair as denied more than once.
 */
package com.fenvevo.base.common.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.fenvevo.base.common.R;
import com.fenvevo.base.common.config.ConfigProvider;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import androidx.core.app.ActivityCompat;
import unnamed.CommonUtils2;
import androidx.core.content.ContextCompat;

public class PermissionManager implements PermissionUtils {

    private static final int VERSION_CODE_TIRAMISU = 33;

    /**
     * Shows the explanation dialog; its continue callback runs either the system request or the
     * settings step.
     */
    private final PermissionDialogHelper mPermissionDialogHelper;
    /**
     * Persisted per-permission flags. getCanAskPermission and canAskBluetoothPermissions read
     * them, and the set* methods at the end of the class write them.
     */
    private final PermissionPreferenceStorage mPermissionPreferenceStorage;
    private final PermissionSettings mPermissionSettings;
    /**
     * Only isSdk() is read, to decide whether fine location is added on API 31 and above.
     */
    private final ConfigProvider mConfigProvider;
    /**
     * Supplies the notification permission name or null. Every notification method treats null as
     * nothing to check, request or record.
     */
    private final NotificationPermissionCompatibility mNotificationPermissionCompatibility;

    /**
     * Built by the injector (see PermissionManager_Factory). All five collaborators are stored
     * once and never replaced.
     */
    @Inject
    public PermissionManager(PermissionDialogHelper permissionDialogHelper,
                             PermissionPreferenceStorage permissionPreferenceStorage,
                             PermissionSettings permissionSettings,
                             ConfigProvider configProvider,
                             NotificationPermissionCompatibility notificationPermissionCompatibility) {
        mPermissionDialogHelper = permissionDialogHelper;
        mPermissionPreferenceStorage = permissionPreferenceStorage;
        mPermissionSettings = permissionSettings;
        mConfigProvider = configProvider;
        mNotificationPermissionCompatibility = notificationPermissionCompatibility;
    }

    /**
     * True if the system advises a rationale for at least one permission; an empty array gives
     * false. Because of the short-circuit OR, permissions after the first true one are not
     * queried.
     */
    private Boolean canShowExplanation(Activity activity, String... permissions) {
        boolean result = false;

        for (String permission : permissions) {
            result = result
                    || ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }

        return result;
    }

    /**
     * Fragment counterpart of the Activity overload, with the same OR rule and the same false
     * result for an empty array.
     */
    private Boolean canShowExplanation(Fragment fragment, String... permissions) {
        boolean result = false;

        for (String permission : permissions) {
            result = result
                    || fragment.shouldShowRequestPermissionRationale(permission);
        }

        return result;

    }

    /**
     * True if storage still allows asking for any one of the permissions. For example, {CAMERA,
     * READ_CONTACTS} with only READ_CONTACTS allowed gives true; an empty array gives false.
     */
    private Boolean getCanAskPermission(String... permissions) {
        boolean result = false;

        for (String permission : permissions) {
            result = result
                    || mPermissionPreferenceStorage.canAskPermission(permission);
        }

        return result;
    }

    /**
     * Becomes false once storage reports the scan/connect pair as denied more than once. From then
     * on, the three-argument Bluetooth requests show the settings dialog instead of the system
     * prompt.
     */
    private boolean canAskBluetoothPermissions() {
        return !mPermissionPreferenceStorage.permissionDeniedMoreThanOnce(getBluetoothPermissionsList());
    }

    /**
     * All-or-nothing check that stops at the first permission not granted. An empty array counts
     * as granted.
     */
    private boolean hasPermissions(@NonNull Context context,
                                   @NonNull String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shortcut to the Activity flow with a cancelable dialog.
     */
    private void requestPermission(final Activity activity,
                                   final int requestCode,
                                   final int imageResourceId,
                                   final int titleResourceId,
                                   final int explanationMessageResourceId,
                                   final int settingsRequestCode,
                                   final String... permissions) {

        requestPermission(activity, requestCode, imageResourceId, titleResourceId,
                explanationMessageResourceId, settingsRequestCode, true, permissions);

    }

    /**
     * Shortcut to the Fragment flow with a cancelable dialog.
     */
    private void requestPermission(final Fragment fragment,
                                   final int requestCode,
                                   final int imageResourceId,
                                   final int titleResourceId,
                                   final int explanationMessageResourceId,
                                   final int settingsRequestCode,
                                   final String... permissions) {

        requestPermission(fragment, requestCode, imageResourceId, titleResourceId,
                explanationMessageResourceId, settingsRequestCode, true, permissions);

    }

    /**
     * The dialog is hosted by the fragment's activity. Both checks run when the continue button is
     * clicked, not when the dialog is built, so they see the state at that moment.
     */
    private void requestPermission(final Fragment fragment,
                                   final int requestCode,
                                   final int imageResourceId,
                                   final int titleResourceId,
                                   final int explanationMessageResourceId,
                                   final int settingsRequestCode,
                                   final boolean cancelable,
                                   final String... permissions) {

        mPermissionDialogHelper.showPermissionExplanationDialog(fragment.getActivity(),
                () -> {
                    // The system rationale flag is false both before the first request and after
                    // the user blocks further prompts. The stored can-ask flag tells these apart;
                    // when both are false, a system request would show nothing, so settings is
                    // opened instead.
                    if (canShowExplanation(fragment, permissions)
                            || getCanAskPermission(permissions)) {

                        fragment.requestPermissions(permissions, requestCode);

                    } else {
                        // -1 means no settings request code was given, so the overload without a
                        // code is used.
                        if (settingsRequestCode != -1) {
                            mPermissionSettings.startSettingsActivity(fragment, settingsRequestCode);

                        } else {
                            mPermissionSettings.startSettingsActivity(fragment);
                        }
                    }
                },
                imageResourceId,
                titleResourceId,
                explanationMessageResourceId,
                cancelable
        );

    }

    /**
     * Same decision as the Fragment flow. ActivityCompat.requestPermissions delivers the result to
     * the activity under requestCode.
     */
    private void requestPermission(final Activity activity,
                                   final int requestCode,
                                   final int imageResourceId,
                                   final int titleResourceId,
                                   final int explanationMessageResourceId,
                                   final int settingsRequestCode,
                                   final boolean cancelable,
                                   final String... permissions) {

        mPermissionDialogHelper.showPermissionExplanationDialog(activity,
                new PermissionExplanationDialogListener() {
                    @Override
                    public void onPermissionContinueButtonClicked() {
                        if (canShowExplanation(activity, permissions)
                                || getCanAskPermission(permissions)) {

                            ActivityCompat.requestPermissions(activity, permissions, requestCode);

                        } else {
                            if (settingsRequestCode != -1) {
                                mPermissionSettings.startSettingsActivity(activity, settingsRequestCode);

                            } else {
                                mPermissionSettings.startSettingsActivity(activity);
                            }
                        }
                    }
                },
                imageResourceId,
                titleResourceId,
                explanationMessageResourceId,
                cancelable
        );

    }

    /**
     * Shown once Bluetooth asking is blocked. The dialog cannot be dismissed, and continuing opens
     * settings with requestCode, which the public callers pass as their deniedCode.
     */
    private void handleBtPermissionsDenial(final Activity activity,
                                           final int requestCode) {
        mPermissionDialogHelper.showPermissionExplanationDialog(
                activity,
                () -> mPermissionSettings.startSettingsActivity(activity, requestCode),
                R.drawable.vector_permission_nearby_devices_explanation,
                R.string.sumup_nearby_devices_permission_request_title,
                R.string.sumup_nearby_devices_permission_request_text,
                false
        );
    }

    /**
     * requireActivity throws if the fragment is not attached, so this must run while it is.
     */
    private void handleBtPermissionsDenial(final Fragment fragment,
                                           final int requestCode) {
        mPermissionDialogHelper.showPermissionExplanationDialog(
                fragment.requireActivity(),
                () -> mPermissionSettings.startSettingsActivity(fragment, requestCode),
                R.drawable.vector_permission_nearby_devices_explanation,
                R.string.sumup_nearby_devices_permission_request_title,
                R.string.sumup_nearby_devices_permission_request_text,
                false
        );
    }

    /**
     * BLUETOOTH_SCAN and BLUETOOTH_CONNECT are runtime permissions only from API 31 (S), so below
     * that level every Bluetooth request returns early.
     */
    private boolean shouldNotRequestBtPermissions() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S;
    }

    /**
     * Coarse location is always included. Fine location is added always below API 31, and from 31
     * only when shouldRequestFineLocationForSdk agrees. For example, API 33 outside SDK mode gives
     * [COARSE]; API 30 gives [COARSE, FINE].
     */
    private @NonNull List<String> getLocationPermissionsList(@NonNull Context context) {
        final ArrayList<String> permissions = new ArrayList<String>() {{
            add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (shouldRequestFineLocationForSdk(context)) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
        } else {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        return permissions;
    }

    /**
     * The two API 31 Bluetooth permissions as literal strings. A fresh array is built on every
     * call.
     */
    private @NonNull String[] getBluetoothPermissionsList(){
        return new String[] {"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"};
    }

    /*
     * When running as an SDK, fine location is still requested if the host app targets below API 31.
     */
    private boolean shouldRequestFineLocationForSdk(Context context) {
        // Outside SDK mode, fine location is never added on API 31 and above.
        if (!mConfigProvider.isSdk()) {
            return false;
        }
        try {
            // Reads the target SDK of the package the context belongs to. A target of 30 gives
            // true; 31 or higher gives false.
            final int targetSdkVersion = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).targetSdkVersion;
            return targetSdkVersion < Build.VERSION_CODES.S;
        } catch (final PackageManager.NameNotFoundException e) {
            // Logs and falls back to true, so the list then includes fine location.
            CommonUtils2.logErrorWithTag("package: %s not found. Still requesting \"fine location\" permission just in case", context.getPackageName());
            return true;
        }
    }

    @Override
    public PermissionSettings getPermissionSettings() {
        return mPermissionSettings;
    }

    /**
     * Below API 31 this reports true without checking. Otherwise both scan and connect must be
     * granted.
     */
    @Override
    public boolean hasBluetoothPermissions(@NonNull Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true;
        }
        return hasPermissions(context, getBluetoothPermissionsList());
    }

    @Override
    public boolean hasCameraPermission(@NonNull Context context) {
        return ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Below API 29 (Q) this reports true without checking the grant.
     */
    @Override
    public boolean hasContactsPermission(@NonNull Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return true;
        } else {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) ==
                    PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Checks the same list the location requests ask for, so the answer varies with API level and
     * SDK mode exactly as getLocationPermissionsList does.
     */
    @Override
    public boolean hasLocationPermissions(@NonNull Context context) {
        final List<String> permissions = getLocationPermissionsList(context);
        return hasPermissions(context, permissions.toArray(new String[0]));
    }

    /**
     * A null permission name yields true, so callers see notifications as allowed.
     */
    @Override
    public boolean hasNotificationPermissions(@NonNull Context context) {
        final String notificationPermissionManifestTag =
                mNotificationPermissionCompatibility.notificationPermissionManifestTag();
        return notificationPermissionManifestTag != null ?
                hasPermissions(context, notificationPermissionManifestTag) : true;
    }

    /**
     * From API 33 this reports true without checking. Below that, the actual grant decides.
     */
    @Override
    public boolean hasWriteExternalStoragePermission(@NonNull Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks the system directly, with no explanation dialog and no storage check. The result
     * arrives under requestCode.
     */
    @Override
    public void requestBluetoothPermissions(@NonNull Activity activity,
                                            int requestCode) {
        if (shouldNotRequestBtPermissions()) {
            return;
        }
        ActivityCompat.requestPermissions(
                activity,
                getBluetoothPermissionsList(),
                requestCode
        );
    }

    @Override
    public void requestBluetoothPermissions(@NonNull Fragment fragment,
                                            int requestCode) {
        if (shouldNotRequestBtPermissions()) {
            return;
        }
        fragment.requestPermissions(
                getBluetoothPermissionsList(),
                requestCode
        );
    }


    /**
     * On API 31 and above, asks directly while storage still allows it. Otherwise it shows the
     * non-dismissible settings dialog, which uses deniedCode for the settings launch.
     */
    @Override
    public void requestBluetoothPermissions(@NonNull Activity activity,
                                            int requestCode,
                                            int deniedCode) {
        if (shouldNotRequestBtPermissions()) {
            return;
        }
        if (canAskBluetoothPermissions()) {
            requestBluetoothPermissions(activity, requestCode);
        } else {
            handleBtPermissionsDenial(activity, deniedCode);
        }
    }

    /**
     * Fragment version of the same choice between a direct request and the settings dialog.
     */
    @Override
    public void requestBluetoothPermissions(@NonNull Fragment fragment,
                                            int requestCode,
                                            int deniedCode) {
        if (shouldNotRequestBtPermissions()) {
            return;
        }
        if (canAskBluetoothPermissions()) {
            requestBluetoothPermissions(fragment, requestCode);
        } else {
            handleBtPermissionsDenial(fragment, deniedCode);
        }
    }

    /**
     * Camera explanation dialog is cancelable. With -1 as the settings code, the fallback opens
     * settings without a request code.
     */
    @Override
    public void requestCameraPermission(@NonNull Activity activity,
                                        int requestCode) {

        requestPermission(activity,
                requestCode,
                R.drawable.vector_permission_camera_explanation,
                R.string.sumup_verification_camera_permission_request_title,
                R.string.sumup_camera_permission_request_text,
                -1,
                android.Manifest.permission.CAMERA
        );
    }

    @Override
    public void requestCameraPermission(@NonNull Activity activity,
                                        int requestCode,
                                        int settingsRequestCode) {

        requestPermission(activity,
                requestCode,
                R.drawable.vector_permission_camera_explanation,
                R.string.sumup_verification_camera_permission_request_title,
                settingsRequestCode,
                requestCode,
                android.Manifest.permission.CAMERA
        );
    }

    @Override
    public void requestCameraPermission(@NonNull Fragment fragment,
                                        int requestCode,
                                        int settingsRequestCode) {

        requestPermission(fragment,
                requestCode,
                R.drawable.vector_permission_camera_explanation,
                R.string.sumup_verification_camera_permission_request_title,
                settingsRequestCode,
                -1,
                android.Manifest.permission.CAMERA
        );
    }

    @Override
    public void requestContactsPermission(@NonNull Activity activity,
                                          int requestCode,
                                          int settingsRequestCode) {
        requestPermission(activity,
                requestCode,
                R.drawable.vector_permission_contacts_explanation,
                R.string.sumup_contacts_permission_request_title,
                settingsRequestCode,
                -1,
                Manifest.permission.READ_CONTACTS
        );
    }

    @Override
    public void requestContactsPermission(@NonNull Fragment fragment,
                                          int requestCode,
                                          int settingsRequestCode) {
        requestPermission(fragment,
                requestCode,
                R.drawable.vector_permission_contacts_explanation,
                R.string.sumup_contacts_permission_request_title,
                settingsRequestCode,
                -1,
                Manifest.permission.READ_CONTACTS
        );
    }

    /**
     * Forwards with a cancelable dialog.
     */
    @Override
    public void requestLocationPermissions(@NonNull Activity activity,
                                           int requestCode,
                                           int settingsRequestCode) {
        requestLocationPermissions(
                /* activity */ activity,
                /* requestCode */ requestCode,
                /* settingsRequestCode */ settingsRequestCode,
                /* cancelable */ true
        );
    }

    /**
     * The location list is computed before the dialog opens. The click therefore uses the list for
     * the API level and SDK mode at call time.
     */
    @Override
    public void requestLocationPermissions(@NonNull Activity activity,
                                           int requestCode,
                                           int settingsRequestCode,
                                           boolean cancelable) {

        final List<String> permissions = getLocationPermissionsList(activity);
        requestPermission(
                /* activity */ activity,
                /* requestCode */ requestCode,
                /* imageResourceId */ R.drawable.vector_permission_location_explanation,
                /* titleResourceId */ R.string.sumup_location_permission_request_title,
                /* explanationMessageResourceId */ R.string.sumup_location_permission_request_text,
                /* settingsRequestCode */ -1,
                /* cancelable */ cancelable,
                /* permissions */ permissions.toArray(new String[0])
        );
    }

    /**
     * requireContext throws if the fragment is not attached. The list is built from its context,
     * and the dialog is always cancelable.
     */
    @Override
    public void requestLocationPermissions(@NonNull Fragment fragment,
                                           int requestCode,
                                           int settingsRequestCode) {
        if (fragment == null) {
            return;
        }

        final List<String> permissions = getLocationPermissionsList(fragment.requireContext());
        requestPermission(
                /* fragment */ fragment,
                /* requestCode */ requestCode,
                /* imageResourceId */ R.drawable.vector_permission_location_explanation,
                /* titleResourceId */ R.string.sumup_location_permission_request_title,
                /* explanationMessageResourceId */ R.string.sumup_location_permission_request_text,
                /* settingsRequestCode */ -1,
                /* cancelable */ true,
                /* permissions */ permissions.toArray(new String[0])
        );
    }

    /**
     * Does nothing when no notification permission name is supplied. Otherwise the caller provides
     * the title and message resources, while the image is fixed.
     */
    @Override
    public void requestPostNotificationPermissions(
            final @NonNull Activity activity,
            final int requestCode,
            final int titleRes,
            final int messageRes
    ) {
        final String notificationPermissionManifestTag =
                mNotificationPermissionCompatibility.notificationPermissionManifestTag();
        if (notificationPermissionManifestTag != null) {
            requestPermission(
                    /* activity */ activity,
                    /* requestCode */ requestCode,
                    /* imageResourceId */ R.drawable.vector_permission_notification_explanation,
                    /* titleResourceId */ titleRes,
                    /* explanationMessageResourceId */ messageRes,
                    /* settingsRequestCode */ -1,
                    /* cancelable */ true,
                    /* permissions */ notificationPermissionManifestTag
            );
        }
    }

    /**
     * Cancelable storage explanation. The settings fallback runs without a request code.
     */
    @Override
    public void requestWriteExternalStoragePermission(
            @NonNull Activity activity,
            int requestCode
    ) {
        requestPermission(activity,
                requestCode,
                R.drawable.vector_permission_storage_explanation,
                R.string.sumup_label_external_storage,
                R.string.sumup_external_storage_permission_request_text,
                /* settingsrequestCode */ -1,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        );
    }

    @Override
    public void requestWriteExternalStoragePermission(
            @NonNull Fragment fragment,
            int requestCode
    ) {
        requestPermission(fragment,
                requestCode,
                R.drawable.vector_permission_storage_explanation,
                R.string.sumup_label_external_storage,
                R.string.sumup_external_storage_permission_request_text,
                /* settingsrequestCode */ -1,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        );
    }

    /**
     * Records both Bluetooth permissions as denied, which feeds canAskBluetoothPermissions. This
     * is a no-op below API 31, where they are never requested.
     */
    @Override
    public void setBluetoothPermissionDenied() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return;
        }
        mPermissionPreferenceStorage.setPermissionDenied(getBluetoothPermissionsList());
    }

    /**
     * Stores the current rationale flag as the can-ask flag for one permission. For example, true
     * keeps later requests on the system prompt, while false combined with a false rationale at
     * click time sends them to settings.
     */
    @Override
    public void setCanAskPermission(Activity activity, String permission) {
        final Boolean shouldShowExplanation = canShowExplanation(activity, permission);

        mPermissionPreferenceStorage.setCanAskPermission(permission, shouldShowExplanation);
    }

    /**
     * A null permission name leaves nothing to record.
     */
    @Override
    public void setNotificationPermissionDenied() {
        final String notificationPermissionManifestTag =
                mNotificationPermissionCompatibility.notificationPermissionManifestTag();
        if (notificationPermissionManifestTag == null) {
            return;
        }
        mPermissionPreferenceStorage.setPermissionDenied(notificationPermissionManifestTag);
    }
}
