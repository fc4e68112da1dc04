/*
 * Tracks the device location through the platform LocationManager, keeping the best fix seen in
 * mLatestLocation by the age and accuracy rules of isBetterLocation. The constructor seeds that
 * fix from every provider's cached location, requestLocationUpdates registers this object on each
 * enabled provider, and onLocationChanged folds new fixes into the same field. Scanning stops once
 * updates outnumber enabled providers, while endLocationScanning queues MSG_ID_STOP on mHandler
 * after a 3 s grace period, which a new request cancels. An AtomicBoolean keeps the listener from
 * being registered twice while scanning.
 */
package com.fenvevo.base.common.location;

import android.app.Activity;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.fenvevo.base.common.config.ConfigProvider;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import unnamed.ExceptionUtils;

public class AndroidLocationManager  implements LocationManager, LocationListener {

    /**
     * The delay (in milliseconds) between location probes.
     */
    public static final long LOCATION_SCAN_INTERVAL = 2 * 60 * 1000;

    public static final int LOCATION_RESOLUTION_REQUEST_CODE = 10;

    /**
     * Set by the first requestLocationUpdates call and cleared by stopLocationUpdates; while it is
     * true, further requests leave the existing registrations alone.
     */
    private final AtomicBoolean mLocationScanningEnabled;

    private final AndroidLocationManagerHandler mHandler;

    public static final int MSG_ID_STOP = 0;

    private static final long END_SCANNING_GRACE_PERIOD = 3000;

    private android.location.LocationManager mLocationManager;
    private ConfigProvider mConfigProvider;
    private Location mLatestLocation;
    private int mLocationUpdateCount;

    @Inject
    public AndroidLocationManager(android.location.LocationManager locationManager, ConfigProvider configProvider) {
        mLocationManager = locationManager;
        mConfigProvider = configProvider;
        mLocationScanningEnabled = new AtomicBoolean();
        // Seeding here lets hasRecentLocation return true right after construction if any provider
        // holds a cached fix, so startLocationScanning(false) then skips scanning.
        fetchBestLastKnownLocation();
        String.format("Starting up with initial location: %s", mLatestLocation);
        mHandler = new AndroidLocationManagerHandler(this);
    }

    /**
     * Get the last known {@link Location} and checks if one of the available
     * {@link LocationProvider}s has a better {@link Location} which it uses instead.
     */
    private Location fetchBestLastKnownLocation() {
        // All providers are read, enabled or not, since a disabled one can still hold a cached
        // fix; a list holding only the passive provider counts as empty.
        for (String provider : SystemLocationServicesUtils.getAllProviders(mLocationManager)) {
            Location location = mLocationManager.getLastKnownLocation(provider);

            if (location != null && isBetterLocation(location, mLatestLocation)) {
                mLatestLocation = location;
            }
        }

        return mLatestLocation;
    }

    private static boolean isBetterLocation(Location location, Location currentBestLocation) {
        if (currentBestLocation == null) {
            // A new location is always better than no location
            return true;
        }

        // With the 120000 ms window, a fix 150000 ms newer wins outright and one 150000 ms older
        // loses outright; only fixes within the window reach the accuracy checks.
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        boolean isSignificantlyNewer = timeDelta > LOCATION_SCAN_INTERVAL;
        boolean isSignificantlyOlder = timeDelta < -LOCATION_SCAN_INTERVAL;
        boolean isNewer = timeDelta > 0;

        // If it's been more than two minutes since the current location, use the new location
        // because the user has likely moved.
        if (isSignificantlyNewer) {
            return true;
            // If the new location is more than two minutes older, it must be worse
        } else if (isSignificantlyOlder) {
            return false;
        }

        // getAccuracy is a radius in meters, so smaller is better; the int cast truncates, so 10.7
        // minus 10.2 gives 0 and the two count as equally accurate.
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        // Check if the old and new location are from the same provider
        boolean isFromSameProvider = currentBestLocation.getProvider().equals(location.getProvider());

        // Determine location quality using a combination of timeliness and accuracy
        if (isMoreAccurate) {
            return true;
        } else if (isNewer && !isLessAccurate) {
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            // Example: a same-provider fix 30 s newer and 150 m less accurate still wins, while
            // one 250 m less accurate does not.
            return true;
        }

        return false;
    }

    @Override
    public boolean hasRecentLocation() {
        return mLatestLocation != null;
    }

    @Override
    public void startLocationScanning(boolean afterRecentLocationExpired) {
        if (!afterRecentLocationExpired) {
            if (hasRecentLocation()) {
                return;
            }
        }
        requestLocationUpdates();
    }

    @Override
    public void endLocationScanning() {
        // Stopping is deferred: the message waits 3000 ms and requestLocationUpdates removes it,
        // so a quick end-then-start keeps the current registrations.
        mHandler.sendEmptyMessageDelayed(MSG_ID_STOP, END_SCANNING_GRACE_PERIOD);
    }

    @Override
    public Location getLatestLocation() {
        // Re-reads every provider's cached fix on each call, so the result can improve without a
        // scan; it stays null while no provider has a fix.
        return fetchBestLastKnownLocation();
    }

    @Override
    public void getLastKnownLocation(LocationAvailableListener listener) {
        // Answers synchronously and passes null to onLocationSuccess when no cached fix exists;
        // onLocationFailure is not called here.
        listener.onLocationSuccess(fetchBestLastKnownLocation());
    }

    @Override
    public void requestLocationUpdates() {
        mHandler.removeMessages(MSG_ID_STOP);

        if (!mLocationScanningEnabled.getAndSet(true)) {
            if (mLocationScanningEnabled.get()) {
                // Counting restarts with each registration, so onLocationChanged measures only
                // this scan's updates.
                mLocationUpdateCount = 0;

                for (String enabledProvider : SystemLocationServicesUtils.getEnabledProviders(mLocationManager)) {
                    new StringBuilder("> provider: ").append(enabledProvider);
                    mLocationManager.requestLocationUpdates(
                            enabledProvider,
                            LOCATION_SCAN_INTERVAL,
                            0,
                            this
                    );
                }
            } else {
                ExceptionUtils.reportError("Location scanning was not started");
            }
        }
    }

    public void stopLocationUpdates() {
        mLocationManager.removeUpdates(this);
        mLocationScanningEnabled.set(false);
    }

    @Override
    public void areLocationServicesEnabled(LocationStatusListener listener, Activity activity) {
        // A register app is reported enabled without querying providers; otherwise the status
        // follows whether any provider other than a lone passive one is enabled.
        if (mConfigProvider.isRegisterApp()) {
            listener.onStatus(true, false);
        } else {
            List<String> enabledProviders = SystemLocationServicesUtils.getEnabledProviders(mLocationManager);
            listener.onStatus(!enabledProviders.isEmpty(), true);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        String.format("Location changed! %s", location);

        if (isBetterLocation(location, mLatestLocation)) {
            mLatestLocation = location;
        }

        mLocationUpdateCount++;

        int enabledProviderCount = SystemLocationServicesUtils.getEnabledProviders(mLocationManager).size();

        // If we got location updates from all providers, stop the location scan
        if (mLocationUpdateCount > enabledProviderCount) {
            stopLocationUpdates();
        }

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
    }

    @Override
    public void onProviderEnabled(String s) {
    }

    @Override
    public void onProviderDisabled(String s) {
    }

    @Override
    public void onFlushComplete(int i) {
    }
}
