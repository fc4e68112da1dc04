package com.fenvevo.base.common.location;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenvevo.analyticskit.Analytics;

import javax.inject.Inject;
import javax.inject.Singleton;

import unnamed.CommonUtils2;

/**
 * Utility class used for tracking malfunctioning location services.
 * It will report an error message event to the analytics tracker when the calls to measure
 * the availability of them are numerous enough so one can confidently argue that location services
 * are malfunctioning.
 */
@Singleton
public class LocationServicesHealthTracker {

    /**
     * Time window (in milliseconds) during which availability check invocations are counted.
     */
    private static final int AVAILABILITY_CHECK_INVOCATIONS_COUNT_DURATION_MS = 30 * 1000;

    /**
     * Checks needed within one 30-second window before a malfunction event is sent.
     */
    private static final int AVAILABILITY_CHECK_MALFUNCTION_THRESHOLD = 30;

    /**
     * Message id for the pending end of a window; a pending message means a window is open.
     */
    private static final int AVAILABILITY_CHECK_MESSAGE = 42;

    private static final String EVENT_APP_MONITORING = "app_monitoring";

    private static final String PARAM_LOCATION_SERVICES_MALFUNCTION = "location_services_malfunction";

    /**
     * Main-looper handler, so the window callback runs on the main thread; the counter is not
     * synchronized.
     */
    private final Handler mAvailabilityCheckingInvocationsHandler = new Handler(Looper.getMainLooper());

    private int mAvailabilityInvocationsCounter = 0;

    private final Runnable mAvailabilityCheckCounterCallback = new Runnable() {
        @Override
        public void run() {
            // Means that during last "window" we reached the threshold for malfunction calls to the
            // availability services.
            if (mAvailabilityInvocationsCounter >= AVAILABILITY_CHECK_MALFUNCTION_THRESHOLD) {
                CommonUtils2.logError("Availability check malfunction threshold reached (actual invocations: " + mAvailabilityInvocationsCounter + "). Reporting failure");

                reportMalfunctionThresholdReached();
            }
        }
    };

    private final Analytics mAnalyticsTracker;

    @Inject
    public LocationServicesHealthTracker(Analytics analyticsTracker) {
        mAnalyticsTracker = analyticsTracker;
    }

    private void reportMalfunctionThresholdReached() {
        trackLocationServicesMalfunction("Availability check malfunction threshold reached");
    }

    private void trackLocationServicesMalfunction(String malfunctionMessage) {
        Bundle params = new Bundle();
        params.putString(PARAM_LOCATION_SERVICES_MALFUNCTION, malfunctionMessage);

        mAnalyticsTracker.trackEvent(EVENT_APP_MONITORING, params);
    }

    /**
     * Reports that location services' availability check has been triggered. Should be called on
     * each such occurrence.
     * <p/>
     * Will continuously measure location services' availability check rate during application
     * normal execution.
     */
    public void reportCheckingLocationServices() {
        // The first call opens a window and resets the counter to 0, without counting itself. So a
        // window reports only after 31 calls: the opening call plus 30 more.
        if (mAvailabilityCheckingInvocationsHandler.hasMessages(AVAILABILITY_CHECK_MESSAGE)) {
            mAvailabilityInvocationsCounter++;
        } else {
            mAvailabilityInvocationsCounter = 0;

            final Message message = Message.obtain(
                    mAvailabilityCheckingInvocationsHandler,
                    mAvailabilityCheckCounterCallback
            );
            message.what = AVAILABILITY_CHECK_MESSAGE;

            mAvailabilityCheckingInvocationsHandler.sendMessageDelayed(message, AVAILABILITY_CHECK_INVOCATIONS_COUNT_DURATION_MS);
        }
    }
}
