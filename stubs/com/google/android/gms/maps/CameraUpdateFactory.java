package com.google.android.gms.maps;

/*
 * Stand-in for the Google Maps SDK (com.google.android.gms:play-services-maps draws through Google
 * Play services' map module, which the Robolectric host lacks): a map with no tiles behind it that
 * keeps its type, camera and markers, so the app's map code runs and can be checked.
 */

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, null, zoom);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(null, latLng, zoom);
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position, null, Float.NaN);
    }
}
