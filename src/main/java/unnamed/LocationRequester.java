/*
 * Forwards location fixes to the delivery route map: as a LocationListener, each fix it receives
 * goes to the map with the icon id fixed when it was built, and provider and status events do
 * nothing.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import fr.fendato.android.google.navigation.MapFWK;

/**
 * The delivery route map's position updates (Action kind 1 asks for them): each fix moves the
 * map's own marker, with the map's icon.
 */
public final class LocationRequester extends ContextWrapper implements LocationListener {
    public final MapFWK map;
    public final Context context;
    public final int iconResId;
    public LocationManager locationManager;

    public LocationRequester(MapFWK map, Context context, int iconResId) {
        // ContextWrapper hands every context call to the given context, so this listener acts as
        // that context.
        super(context);
        this.map = map;
        this.context = context;
        this.iconResId = iconResId;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each fix is passed on as it comes, with no filtering or throttling in between.
        map.updatePosition(location, iconResId);
    }

    /**
     * Provider and status changes never reach the map.
     */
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
