/*
 * Fragment that shows a Google map and marks the device's current position on it. A non-cancelable
 * progress dialog opens when the fragment attaches and is dismissed by updatePosition.
 * onCreateView inflates the MapView, forwards lifecycle calls to it by hand and requests the map
 * asynchronously through a MapReadyListener given this fragment. map is never assigned in this
 * class, so it must hold a GoogleMap before updatePosition runs.
 */
package fr.fendato.android.google.navigation;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import fr.fendato.android.nd2.Act_DeliveryRoute;
import fr.fendato.android.nd2.R;

import unnamed.BaseFragment;
import unnamed.MapReadyListener;

public class MapFWK extends BaseFragment {

    /**
     * Not read by updatePosition, whose iconResId parameter shadows this field.
     */
    public final int iconResId = R.drawable.ic_driving_map; // the icon wanted on the map

    public Marker positionMarker;
    public GoogleMap map;
    public ProgressDialog progressDialog;
    public Act_DeliveryRoute deliveryRoute;

    @Override
    public final boolean usesOptionsMenu() {
        return false;
    }

    public final void updatePosition(Location location, int iconResId) {
        LatLng currentPosition = new LatLng(location.getLatitude(), location.getLongitude());
        // A null marker means this is the first position. The code creates the marker with its
        // image centred on the point (anchor 0.5, 0.5) and animates the camera there at zoom 6 and
        // tilt 60. Later calls only move the marker and leave the camera where it is.
        if (positionMarker == null) {
            MarkerOptions options = new MarkerOptions()
                    .position(currentPosition)
                    .title("Position actuelle")
                    .icon(BitmapDescriptorFactory.fromResource(iconResId));
            options.anchor(0.5f, 0.5f);
            positionMarker = map.addMarker(options);

            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(location.getLatitude(), location.getLongitude())) // Sets the new camera position
                    .tilt(60) // Sets the tilt of the camera to 60 degrees
                    .zoom(6) // Sets the zoom
                    .build(); // Creates a CameraPosition from the builder
            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } else {
            positionMarker.setPosition(currentPosition);
        }

        // Runs on every call; once the dialog is already dismissed, further calls have no visible
        // effect.
        progressDialog.dismiss();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Built in onAttach, which runs before onCreateView, so the dialog exists and is showing
        // before the map is even requested. setCancelable(false) keeps the user from closing it
        // before a position arrives.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getString(R.string.fetching_position_title));
        progressDialog.setMessage(getString(R.string.fetching_position_msg));
        progressDialog.show();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_map_fwk, container, false);
        MapView mapView = (MapView) v.findViewById(R.id.map);
        // MapView does not follow the fragment's lifecycle on its own, so onCreate gets the saved
        // state here, before getMapAsync is called.
        mapView.onCreate(savedInstanceState);

        // Gets to GoogleMap from the MapView and does initialization stuff
        mapView.onResume();
        // The callback fires later on the main thread, so map is still unset when onCreateView
        // returns.
        mapView.getMapAsync(new MapReadyListener(this));

        return v;
    }

}
