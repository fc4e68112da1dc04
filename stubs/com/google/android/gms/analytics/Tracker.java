package com.google.android.gms.analytics;

/**
 * Stand-in for the Google Analytics tracker (see GoogleAnalytics): it only remembers its
 * configuration resource.
 */
public final class Tracker {

    public final int configResId;

    Tracker(int configResId) {
        this.configResId = configResId;
    }
}
