/*
 * Gathers the device and host-app details into one immutable object: create reads the app's
 * version from the package manager, the private constructor fills in model, manufacturer, device,
 * OS release and preferred ABI from Build, and the getters only read the stored fields.
 */
package com.fenvevo.base.common.config.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The phone or tablet and the app the SDK runs in, as sent with backend calls and observability
 * records. Built once from the system and the package manager.
 */
public class DeviceInformation {
    private final String deviceId;
    private final String deviceModel;
    private final String deviceManufacturer;
    private final String deviceName;
    private final String systemName;
    private final String systemVersion;
    private final String preferredAbi;
    private final String bundleIdentifier;
    private final String appVersionName;
    private final int appVersionCode;

    private DeviceInformation(String deviceId, String bundleIdentifier, String appVersionName, int appVersionCode) {
        this.deviceId = deviceId;
        this.deviceModel = Build.MODEL;
        this.deviceManufacturer = Build.MANUFACTURER;
        this.deviceName = Build.DEVICE;
        // The system name is a fixed value, because every other field comes from Android's own
        // Build and package APIs.
        this.systemName = "Android";
        this.systemVersion = Build.VERSION.RELEASE;
        // The first entry of SUPPORTED_ABIS is the device's most preferred ABI, and an empty array
        // gives an empty string instead of an index error.
        this.preferredAbi = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        this.bundleIdentifier = bundleIdentifier;
        this.appVersionName = appVersionName;
        this.appVersionCode = appVersionCode;
    }

    public static DeviceInformation create(Context context, String deviceId) {
        // An empty name and version 0 stay in place when the lookup fails, so a failed lookup
        // still yields an object.
        String versionName = "";
        int versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // the app's own package is always installed
        }
        // The bundle identifier is the app's package name, read again from the context rather than
        // from the PackageInfo.
        return new DeviceInformation(deviceId, context.getPackageName(), versionName, versionCode);
    }

    public String getDeviceId() { return deviceId; }
    public String getDeviceModel() { return deviceModel; }
    public String getDeviceManufacturer() { return deviceManufacturer; }
    public String getDeviceName() { return deviceName; }
    public String getSystemName() { return systemName; }
    public String getSystemVersion() { return systemVersion; }
    public String getPreferredAbi() { return preferredAbi; }
    public String getBundleIdentifier() { return bundleIdentifier; }
    public String getAppVersionName() { return appVersionName; }
    public int getAppVersionCode() { return appVersionCode; }
}
