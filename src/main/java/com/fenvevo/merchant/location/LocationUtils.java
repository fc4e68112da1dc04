package com.fenvevo.merchant.location;

import com.fenvevo.android.logging.Log;
import com.fenvevo.merchant.CoreState;

/**
 * Static helpers that look up the LocationManager from CoreState on each call.
 */
public class LocationUtils {

    /**
     * Returns whether the location is available for use
     *
     * @return true if location is enabled for one of the providers and at least one of the enabled providers can
     * delivery the location
     */
    public static boolean isLocationAvailable() {
        // CoreState must already hold a LocationManager, or this call fails.
        LocationManager locationManager = CoreState.Instance().get(LocationManager.class);
        // check if location services is enabled
        if (!locationManager.areLocationServicesEnabled()) {
            Log.e("Could not get location, all location services are disabled");
            return false;
        }

        // check if a location is available
        if (!locationManager.hasRecentLocation()) {
            Log.e("No recent location available from enabled providers");
            return false;
        }

        return true;
    }

    public static boolean isLocationEnabled() {
        LocationManager locationManager = CoreState.Instance().get(LocationManager.class);
        // check if location services is enabled
        return locationManager.areLocationServicesEnabled();
    }

    public static void requestLocationUpdates() {
        LocationManager locationManager = CoreState.Instance().get(LocationManager.class);
        // Checks first because requestLocationUpdates registers nothing when no provider is
        // enabled.
        if (!locationManager.areLocationServicesEnabled()) {
            Log.e("Could not get location, all location services are disabled");
            return;
        }

        // Throws IllegalStateException unless startLocationScanning was called and scanning has
        // not stopped since.
        locationManager.requestLocationUpdates();
    }
}
