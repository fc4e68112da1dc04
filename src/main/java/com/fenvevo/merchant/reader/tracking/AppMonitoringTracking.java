package com.fenvevo.merchant.reader.tracking;

import android.os.Bundle;

import com.fenvevo.analyticskit.Analytics;

/**
 * The card-reader SDK's app-monitoring events (its class is not in the tree): what its RPC client
 * reports, sent to the analytics tracker it is given.
 */
public class AppMonitoringTracking {
    static final String EVENT_CERTIFICATE_EXCEPTION = "app_certificate_exception_caught";

    public static void trackCertificateExceptionCaught(Analytics tracker, String message) {
        Bundle args = new Bundle();
        args.putString("message", message);
        tracker.trackEvent(EVENT_CERTIFICATE_EXCEPTION, args);
    }
}
