/*
 * Stores the delivered map on the shared MapFWK, logs it, then starts a new thread running
 * ActivityRunnable kind 2 for the delivery route; the map is assigned before that thread starts.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import fr.fendato.android.google.navigation.MapFWK;
import fr.fendato.android.nd2.Act_DeliveryRoute;

public final class MapReadyListener implements OnMapReadyCallback {
    public final MapFWK mapFwk;

    public MapReadyListener(MapFWK mapFwk) {
        this.mapFwk = mapFwk;
    }


    @Override
    public final void onMapReady(GoogleMap googleMap) {
        this.mapFwk.map = googleMap;
        Act_DeliveryRoute deliveryRoute = this.mapFwk.deliveryRoute;
        Log.d("MapNDE", "Map created");
        new Thread(new ActivityRunnable(deliveryRoute, 2)).start();
    }
}
