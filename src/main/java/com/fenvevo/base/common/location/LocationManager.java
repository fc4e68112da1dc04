package com.fenvevo.base.common.location;

import android.app.Activity;
import android.location.Location;

public interface LocationManager {

    /**
     * canHandle is true when location is unavailable and no resolution dialog was shown for it.
     */
    interface LocationStatusListener {
        void onStatus(boolean isEnabled, boolean canHandle);
    }

    interface LocationAvailableListener {
        void onLocationSuccess(Location location);

        void onLocationFailure(String message);
    }

    /**
     * Checks whether the location services are enabled.
     *
     * @param listener An instance of {@link LocationManager.LocationStatusListener}
     *                 which will be called if location services are enabled or not.
     */
    void areLocationServicesEnabled(LocationStatusListener listener, Activity activity);

    /**
     * Checks whether recent location is present.
     *
     * @return <code>true</code> if a location was received.
     */
    boolean hasRecentLocation();

    /**
     * Starts actual location scanning.
     */
    void startLocationScanning(boolean afterRecentLocationExpired);

    /**
     * Stops location scanning.
     */
    void endLocationScanning();

    /**
     * Returns latest location, it could be old.
     *
     * @return A {@link Location} object or <code>null</code> if there is no location yet.
     */
    Location getLatestLocation();

    /**
     * Result is delivered asynchronously through the listener; the location given to it may be
     * null.
     */
    void getLastKnownLocation(LocationAvailableListener listener);

    /**
     * Begins location updates; repeated calls while updates are active do nothing more in both
     * implementations.
     */
    void requestLocationUpdates();
}
