package com.fenvevo.merchant.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

/**
 * Keeps the best fix from last-known locations and live updates, and stops listening after a burst
 * of updates or a delayed end request.
 */
public class LocationManagerImpl implements LocationListener, LocationManager {

    /**
     * Delay after calling end location scanning before the location scanning is really ended.
     */
    private static final long END_SCANNING_GRACE_PERIOD = 3000;

    /**
     * Used both as the update interval passed to the platform and as the age gap (two minutes)
     * beyond which one fix always beats another.
     */
    static final long LOCATION_SCAN_INTERVAL = DateUtils.MINUTE_IN_MILLIS * 2;

    @SuppressWarnings ("FieldCanBeLocal")
    private static final int MSG_ID_STOP = 0;

    /**
     * Stop requests go through this handler so a later startLocationScanning can cancel a pending
     * stop by removing the message.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == MSG_ID_STOP) {
                stopLocationUpdates();
            }
        }
    };

    /**
     * True between a start and the actual removal of updates; guards against registering the
     * listener twice.
     */
    private final AtomicBoolean mLocationScanningEnabled;
    private Location mLatestLocation;

    private android.location.LocationManager mLocationManager;
    private int mLocationUpdateCount;

    @Inject
    public LocationManagerImpl(final android.location.LocationManager lm) {
        this.mLocationManager = lm;
        this.mLocationScanningEnabled = new AtomicBoolean();

        // Seeds the best fix so getLatestLocation can return something before any update arrives.
        fetchBestLastKnownLocation();
        String.format("Starting up with initial location: %s", mLatestLocation);
    }

    @Override
    public boolean areLocationServicesEnabled() {
        return !getEnabledProviders().isEmpty();
    }

    @Override
    public boolean hasRecentLocation() {
        // Refreshes from the providers first, so a fix that appeared since the last call counts as
        // recent.
        fetchBestLastKnownLocation();
        return mLatestLocation != null;
    }

    @Override
    public Location getLatestLocation() {
        return fetchBestLastKnownLocation();
    }

    @Override
    public void onLocationChanged(final Location location) {
        String.format("Location changed! %s", location);

        if (isBetterLocation(location, mLatestLocation)) {
            mLatestLocation = location;
        }
        // Stops once the updates outnumber the enabled providers; with two providers, the third
        // update stops scanning.
        if (++mLocationUpdateCount > getEnabledProviders().size()) {
            stopLocationUpdates();
        }
    }

    @Override
    public void onProviderDisabled(final String provider) {
        // Intentionally left blank
    }

    @Override
    public void onProviderEnabled(final String provider) {
        // Intentionally left blank
    }

    @Override
    public void onStatusChanged(final String provider, final int status, final Bundle extras) {
        // Intentionally left blank
    }

    @Override
    public void startLocationScanning() {
        // Cancels a pending delayed stop, so an end followed by a start within the grace period
        // keeps scanning.
        mHandler.removeMessages(MSG_ID_STOP);

        // Already scanning: listeners are registered, so registering again is skipped.
        if (mLocationScanningEnabled.getAndSet(true)) {
            return;
        }

        requestLocationUpdates();
    }

    @Override
    public void requestLocationUpdates() {
        // Precondition: startLocationScanning must have run and no stop may have happened since.
        if (!mLocationScanningEnabled.get()) {
            throw new IllegalStateException("Location scanning was not started");
        }

        // Resets the counter that onLocationChanged uses to stop after a burst of updates.
        mLocationUpdateCount = 0;
        for (final String providerName : getEnabledProviders()) {
            String.format("> provider: %s", providerName);
            // A minimum distance of zero means updates are limited only by time.
            mLocationManager.requestLocationUpdates(providerName, LOCATION_SCAN_INTERVAL, 0.0f, this);
        }
    }

    @Override
    public void endLocationScanning() {
        // Delayed by the grace period so a quick restart can cancel it; repeated calls queue more
        // than one stop message.
        mHandler.sendEmptyMessageDelayed(MSG_ID_STOP, END_SCANNING_GRACE_PERIOD);
    }

    private void stopLocationUpdates() {
        mLocationManager.removeUpdates(this);
        // Cleared after removal so the next start registers listeners again.
        mLocationScanningEnabled.set(false);
    }

    private Location fetchBestLastKnownLocation() {
        // Asks every provider, including disabled ones, since a disabled provider may still hold a
        // last known fix.
        for (final String provider : getAllProviders()) {
            final Location location = mLocationManager.getLastKnownLocation(provider);
            if (location != null && isBetterLocation(location, mLatestLocation)) {
                mLatestLocation = location;
            }
        }
        return mLatestLocation;
    }

    private List<String> getEnabledProviders() {
        return getProviders(true);
    }

    private List<String> getAllProviders() {
        return getProviders(false);
    }

    /**
     * Returns an empty list when {@code LocationManager.getProviders} returns null or only the "passive" provider.
     */
    private List<String> getProviders(boolean enabledOnly) {
        final List<String> providers = mLocationManager.getProviders(enabledOnly);
        if (providers == null) {
            return Collections.emptyList();
        }
        // A list holding only the passive provider counts as no provider, so
        // areLocationServicesEnabled reports false.
        if (providers.size() == 1 && providers.get(0).equals(android.location.LocationManager.PASSIVE_PROVIDER)) {
            return Collections.emptyList();
        }
        return providers;
    }

    /**
     * Returns true when location should replace currentBestLocation; a null current best always
     * loses.
     */
    private static boolean isBetterLocation(final Location location, final Location currentBestLocation) {
        // A new location is always better than no location
        if (currentBestLocation == null) {
            return true;
        }

        // Check whether the new location fix is newer or older
        final long timeDelta = location.getTime() - currentBestLocation.getTime();
        final boolean isSignificantlyNewer = timeDelta > LOCATION_SCAN_INTERVAL;
        final boolean isSignificantlyOlder = timeDelta < -LOCATION_SCAN_INTERVAL;
        final boolean isNewer = timeDelta > 0;

        // If it's been more than two minutes since the current location, use the new location
        // because the user has likely moved
        if (isSignificantlyNewer) {
            return true;
            // If the new location is more than two minutes older, it must be worse
        } else if (isSignificantlyOlder) {
            return false;
        }

        // Check whether the new location fix is more or less accurate
        final int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        final boolean isLessAccurate = accuracyDelta > 0;
        final boolean isMoreAccurate = accuracyDelta < 0;
        // A fix more than 200 meters worse is taken only if it is newer and from the same
        // provider, never otherwise.
        final boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        // Check if the old and new location are from the same provider
        final boolean isFromSameProvider = currentBestLocation.getProvider().equals(location.getProvider());

        // Determine location quality using a combination of timeliness and accuracy
        if (isMoreAccurate) {
            return true;
        } else if (isNewer && !isLessAccurate) {
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            return true;
        }
        return false;
    }
}
