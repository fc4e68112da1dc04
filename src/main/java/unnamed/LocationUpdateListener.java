/*
 * Relays location provider events to a GeolocationTask. The first location that arrives while fine
 * or coarse location permission is granted is stored as the task customer's last location, and
 * updates for the wrapped listener are removed. Provider and status changes show a toast, and
 * disabled, out-of-service or temporarily unavailable providers also set the task's timedOut flag.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationProvider;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.content.PermissionChecker;

public final class LocationUpdateListener implements LocationListener {
    public final GeolocationTask owner;
    public final LocationManager locationManager;
    public final LocationListener listener;

    public LocationUpdateListener(GeolocationTask geolocationTask, LocationManager locationManager, LocationListener locationCallback) {
        this.owner = geolocationTask;
        this.locationManager = locationManager;
        this.listener = locationCallback;
    }

    @Override
    public final void onLocationChanged(Location location) {
        GeolocationTask geolocationTask = this.owner;
        // 0 is PERMISSION_GRANTED; the early return needs both permissions denied, so either one
        // granted is enough to keep the location.
        if (PermissionChecker.checkSelfPermission(GeolocationTask.contextOf(geolocationTask), "android.permission.ACCESS_FINE_LOCATION") != 0
                && PermissionChecker.checkSelfPermission(GeolocationTask.contextOf(geolocationTask), "android.permission.ACCESS_COARSE_LOCATION") != 0) {
            return;
        }
        // Updates for the wrapped listener stop before the location is stored, so that listener
        // receives no further fixes.
        this.locationManager.removeUpdates(this.listener);
        geolocationTask.customer.lastLocation = location;
    }

    @Override
    public final void onProviderDisabled(String provider) {
        GeolocationTask geolocationTask = this.owner;
        Toast.makeText(geolocationTask.customer.getApplicationContext(), 2132019994, Toast.LENGTH_SHORT).show();
        // A disabled provider counts as failure: timedOut is set as well as the toast shown.
        geolocationTask.timedOut = true;
    }

    @Override
    public final void onProviderEnabled(String provider) {
        // Enabling a provider only informs the user; task state is not touched.
        Toast.makeText(this.owner.customer.getApplicationContext(), 2132019995, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle bundle) {
        GeolocationTask geolocationTask = this.owner;
        Context context = geolocationTask.customer;
        // OUT_OF_SERVICE and TEMPORARILY_UNAVAILABLE both mark the task
        // failed; AVAILABLE only shows a toast.
        if (status != LocationProvider.OUT_OF_SERVICE) {
            if (status != LocationProvider.TEMPORARILY_UNAVAILABLE) {
                if (status == LocationProvider.AVAILABLE) {
                    Toast.makeText(context.getApplicationContext(), 2132019993, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Any other status value is ignored.
                return;
            }
            Toast.makeText(context.getApplicationContext(), 2132019996, Toast.LENGTH_SHORT).show();
            geolocationTask.timedOut = true;
            return;
        }
        // OUT_OF_SERVICE shows its own message and sets timedOut, like TEMPORARILY_UNAVAILABLE.
        Toast.makeText(context.getApplicationContext(), 2132019997, Toast.LENGTH_SHORT).show();
        geolocationTask.timedOut = true;
    }
}
