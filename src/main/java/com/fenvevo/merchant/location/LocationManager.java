/*
 * Declares the location contract: checking provider availability, reading the best recent fix, and
 * starting, refreshing or ending scanning.
 */
package com.fenvevo.merchant.location;

import android.location.Location;

public interface LocationManager {

    public boolean areLocationServicesEnabled();

    public boolean hasRecentLocation();

    public Location getLatestLocation();

    public void startLocationScanning();

    public void requestLocationUpdates();

    public void endLocationScanning();

}
