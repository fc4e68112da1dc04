/*
 * Holds device and application details for diagnostics and renders them on one bracketed line
 * through toString. The fields are written through setters and read only by that string.
 */
package com.adyen.library;

/**
 * A POJO for application diagnose info.
 */
public class AppInfo {
    private String devicePlatform;
    private String deviceName;
    private String deviceVersion;
    private String appName;
    private String libVersion;

    private String staffMember;

    public void setDevicePlatform(final String devicePlatform) {
        this.devicePlatform = devicePlatform;
    }

    public void setDeviceName(final String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceVersion(final String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public void setAppName(final String appName) {
        this.appName = appName;
    }

    public void setLibVersion(final String libVersion) {
        this.libVersion = libVersion;
    }

    @Override
    public String toString() {
        // A field that was never set prints as the text null, because appending a null String to a
        // StringBuffer appends that word.
        return new StringBuffer().append("AppInfo [devicePlatform=").append(devicePlatform).append(", deviceName=").append(deviceName)
                .append(", deviceVersion=").append(deviceVersion).append(", appName=").append(appName).append(", libVersion=").append(libVersion)
                .append(", staffMember=").append(staffMember).append("]").toString();
    }
}
