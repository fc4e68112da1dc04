package com.fenvevo.merchant.reader.tracking;

import android.os.Bundle;

import com.fenvevo.analyticskit.Analytics;

/**
 * The card-reader SDK's reader-monitoring events (its class is not in the tree): what the
 * Bluetooth scanner reports, sent to the analytics tracker it is given.
 */
public class ReaderMonitoringTracking {
    static final String EVENT_MAX_SCAN_ATTEMPTS_REACHED = "reader_bt_max_scan_attempts_reached";

    /** The scanner gave up after {@code attempts} rounds, having found {@code devices} readers. */
    public static void trackMaxScanAttemptsReached(Analytics tracker, int attempts, int devices, boolean aborted) {
        Bundle args = new Bundle();
        args.putInt("attempts", attempts);
        args.putInt("devices", devices);
        args.putBoolean("aborted", aborted);
        tracker.trackEvent(EVENT_MAX_SCAN_ATTEMPTS_REACHED, args);
    }
}
