/*
 * Static helpers that query the device through the PackageManager, system services and the default
 * Bluetooth adapter, and launch dial, share, email and clipboard actions. No state is held between
 * calls. Each query takes the context it is given, except initialize and
 * startIntentDialSupportAction, which read the CoreState singleton. That singleton must therefore
 * already hold a context and a UserModel before either of them is called.
 */
package com.fenvevo.merchant.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.adyen.adyenpos.receiver.BluetoothState;
import com.fenvevo.android.logging.Log;
import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Models.UserModel;

import java.util.List;

/**
 * Utility and helper methods for operations involving the device's operating system.
 */
public class OSUtils {

    public static boolean isContactPickerAvailable(Context context) {
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Email.CONTENT_URI);
        PackageManager packageManager = context.getPackageManager();
        // resolveActivity returns null when no installed activity can pick an email contact.
        boolean isAvailable = packageManager.resolveActivity(i, 0) != null;

        boolean isBrandHTC = Build.MANUFACTURER.equals("HTC");
        boolean isBrandSony = Build.MANUFACTURER.equals("Sony");

        // HTC and Sony devices are reported as having no picker even when one resolves. The
        // manufacturer check is case-sensitive, so only those exact spellings match.
        if (isBrandHTC || isBrandSony)
            isAvailable = false;

        return isAvailable;
    }

    public static boolean isBTLECapable(final Context context) {
        final PackageManager pm = context.getPackageManager();
        final boolean isBTLECapable = pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        return isBTLECapable;
    }

    public static boolean isPackageEnabled(final Context context, final String packageName) {
        try {
            // An uninstalled package throws NameNotFoundException, which is logged and turned into
            // false.
            return context.getPackageManager().getApplicationInfo(packageName, 0).enabled;
        }
        catch (PackageManager.NameNotFoundException e) {
            Log.e("package name not found: " + packageName);
        }
        return false;
    }

    public static boolean isStoreVersion(final Context context) {
        String installer = null;
        try {
            final PackageManager manager = context.getPackageManager();
            // The installer name is null when the app was installed without a known installer.
            // Catching Throwable means any failure also leaves it null, so the method returns true
            // only for a non-empty installer name.
            installer = manager.getInstallerPackageName(context.getPackageName());
        }
        catch (Throwable e) {
            Log.e("Exception getting installer package name: ", e);
        }
        return !TextUtils.isEmpty(installer);
    }

    public static void initialize() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) CoreState.Instance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // 1048576 is 1024 × 1024 bytes per megabyte, so 524288000 available bytes logs as 500.0.
        // The value is only logged, not stored.
        double availableMegs = (double) mi.availMem / 1048576.0;
        Log.i("#### Available memory in mega bytes: " + availableMegs + " ####");
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on hardware without Bluetooth, which is reported as
        // disabled.
        if (adapter == null) {
            return false;
        }
        return adapter.isEnabled();
    }

    /**
     * Check if an intent is available on Android for an action or class
     *
     * @param context       The {@link Context}.
     * @param intent        The intent to check.
     *
     * @return True if the intent can be handled by an existing app on the device, false otherwise.
     */
    public static boolean isIntentTypeSupported(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();

        // MATCH_DEFAULT_ONLY keeps only activities accepting CATEGORY_DEFAULT, the same ones
        // startActivity would resolve for an implicit intent.
        List<ResolveInfo> resolvedActionToIntent  = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return resolvedActionToIntent.size() > 0;
    }

    /**
     * start ACTION_DIAL with support phone number
     *
     * @param activity      The activity used to start the action.
     */
    public static void startIntentDialSupportAction(Activity activity) {
        UserModel userModel = CoreState.Instance().get(UserModel.class);
        String supportPhoneNumber = userModel.getSupportPhoneNumber();
        // ACTION_DIAL only opens the dialer with the number filled in and places no call, so it
        // needs no call permission.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(String.format("tel:%s", supportPhoneNumber)));
        activity.startActivity(intent);
    }

    public static void setAdyenBluetoothStateReceiver(Context context, boolean enabled) {
        PackageManager packageManager = context.getPackageManager();
        // This switches the manifest-declared receiver on or off, and the setting persists across
        // app restarts. DONT_KILL_APP keeps the running process alive while the change is applied.
        packageManager.setComponentEnabledSetting(new ComponentName(context, BluetoothState.class),
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED :
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    public static void shareTo(Activity activity, String packageName, String textToShare) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, textToShare);
        // setPackage limits resolution to that single app. If it has no ACTION_SEND activity for
        // text/plain, startActivity throws ActivityNotFoundException.
        intent.setPackage(packageName);
        intent.setType("text/plain");
        activity.startActivity(intent);
    }

    public static void shareToEmail(Activity activity, String subject, String body) {
        // ACTION_SENDTO with a mailto URI and an empty address matches only email apps and leaves
        // the recipient blank.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "", null));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);

        // The chooser carries an empty title. The new-task flag is set on the chooser intent, not
        // on the wrapped email intent.
        Intent chooserIntent = Intent.createChooser(intent, "");
        chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        activity.startActivity(chooserIntent);
    }

    /**
     * Copy provided data to clipboard
     *
     * @param context the application context
     * @param text the data that should be copied to clipboard
     */
    public static void copyToClipboard(final Context context, final String text) {
        final String clipboardLabel = "";

        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is left empty; only the plain-text content matters here.
        ClipData clip = ClipData.newPlainText(clipboardLabel, text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Checks if a package is installed and accessible from Android
     *
     * @param context   The application context
     * @param packageName The packages name to check
     * @return true if the package is installed and accessible
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Any PackageInfo returned means the package is installed and visible to this app.
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        }
        catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
