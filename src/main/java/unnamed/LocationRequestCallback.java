package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * The location listener a GeolocationTask hands to its update listener: a fix it receives becomes
 * the customer screen's last location, which ends the task's wait.
 */
public final class LocationRequestCallback implements LocationListener {
    public final GeolocationTask task;

    public LocationRequestCallback(GeolocationTask task) {
        this.task = task;
    }

    @Override
    public void onLocationChanged(Location location) {
        task.customer.lastLocation = location;
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
