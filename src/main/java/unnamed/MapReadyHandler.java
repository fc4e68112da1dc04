/*
 * Map-ready callback whose kind picks the target. Kind 0 stores the GoogleMap on the
 * CustomerLoadTask's activity for later use. Any other kind centres the map on the KeyHandler's
 * coordinates and places a marker there.
 */
package unnamed;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import fr.fendato.android.nd2.CustomerLoadTask;

public final class MapReadyHandler implements OnMapReadyCallback {
    public final int kind;
    public final Object target;

    public MapReadyHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        Object target = this.target;
        switch (this.kind) {
            case 0:
                ((CustomerLoadTask) target).customerActivity.googleMap = googleMap;
                return;
            default:
                KeyHandler keyHandler = (KeyHandler) target;
                LatLng latLng = new LatLng(keyHandler.getLatitude(), keyHandler.getLongitude());
                // A 2-second animated zoom to level 10 is started first, then moveCamera places
                // the camera on the point at zoom 17. The marker uses the same LatLng, so it sits
                // at the camera centre.
                googleMap.animateCamera(CameraUpdateFactory.zoomTo(10.0f), 2000, null);
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17.0f));
                googleMap.addMarker(new MarkerOptions().position(latLng));
                return;
        }
    }
}
