package com.fenvevo.merchant.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The legacy SDK's permission helpers for the audio-jack reader setup: the microphone (the cable
 * reader talks through the headset jack) and the app's system settings page.
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    public static boolean hasMicrophonePermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** The answer comes back to the activity's onRequestPermissionsResult with requestCode. */
    public static void requestMicrophonePermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, requestCode);
    }

    /** Opens this app's page of the system settings, where a refused permission can be granted. */
    public static void startSettingsActivity(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
