package unnamed;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import fr.fendato.android.nd2.Act_Customer;

import java.util.List;
import java.util.Locale;

/**
 * Resolves the map position for the customer or delivery address off the UI thread, then updates
 * the map on completion.
 */
public final class MapRefreshTask extends BackgroundTask {
    public final Act_Customer activity;
    public List addresses;
    public boolean connected;
    public final boolean useDelivery;

    public MapRefreshTask(Act_Customer act_Customer, Context context, ProgressMode progressMode, boolean z) {
        super(context, progressMode);
        this.activity = act_Customer;
        this.useDelivery = z;
    }

    @Override
    public final String doInBackground(Object... objArr) {
        double b;
        double b2;
        Act_Customer act_Customer = this.activity;
        // Only one of the two tables is read, chosen by useDelivery.
        if (!this.useDelivery) {
            b2 = act_Customer.customerData.customerTable.fieldByName("CUSLONGITUDE").asDouble();
            b = act_Customer.customerData.customerTable.fieldByName("CUSLATITUDE").asDouble();
        } else {
            b2 = act_Customer.customerData.deliveryTable.fieldByName("DELLONGITUDE").asDouble();
            b = act_Customer.customerData.deliveryTable.fieldByName("DELLATITUDE").asDouble();
        }
        this.connected = StringUtils2.isNetworkAvailable(this._myContext);
        // Offline, nothing is resolved and the result is still empty, so the offline message is
        // shown later.
        if (this.connected) {
            try {
                // stored coordinates are used as they are, otherwise the address is geocoded
                if (b2 != 0.0d && b != 0.0d) {
                    act_Customer.latitude = b;
                    act_Customer.longitude = b2;
                    act_Customer.markerPosition = new LatLng(b, b2);
                    return "";
                }
                Geocoder geocoder = new Geocoder(this._myContext, Locale.FRENCH);
                if (this.useDelivery) {
                    // At most five candidates are asked for, and only the first is used.
                    this.addresses = geocoder.getFromLocationName(act_Customer.deliveryAddress, 5);
                } else {
                    this.addresses = geocoder.getFromLocationName(act_Customer.customerAddress, 5);
                }
            } catch (Exception e) {
                return e.toString();
            }
        }
        return "";
    }

    @Override
    public final void onPostExecute(String str) {
        boolean equals = str.equals("");
        Act_Customer act_Customer = this.activity;
        if (!equals) {
            act_Customer.mapContainer.setVisibility(8);
            act_Customer.errorText.setText(2132018825);
        } else {
            // Checks the same table that doInBackground read, chosen by useDelivery.
            double b = this.useDelivery ? act_Customer.customerData.deliveryTable.fieldByName("DELLONGITUDE").asDouble() : act_Customer.customerData.customerTable.fieldByName("CUSLONGITUDE").asDouble();
            double b2 = this.useDelivery ? act_Customer.customerData.deliveryTable.fieldByName("DELLATITUDE").asDouble() : act_Customer.customerData.customerTable.fieldByName("CUSLATITUDE").asDouble();
            if (b != 0.0d && b2 != 0.0d) {
            } else {
                List list = this.addresses;
                if (list == null || list.size() <= 0) {
                    act_Customer.mapContainer.setVisibility(8);
                    act_Customer.errorText.setText(2132018825);
                } else {
                    act_Customer.latitude = ((Address) this.addresses.get(0)).getLatitude();
                    act_Customer.longitude = ((Address) this.addresses.get(0)).getLongitude();
                    act_Customer.markerPosition = new LatLng(((Address) this.addresses.get(0)).getLatitude(), ((Address) this.addresses.get(0)).getLongitude());
                    act_Customer.mapContainer.setVisibility(0);
                }
            }
            act_Customer.deliveryContainer.setVisibility(8);
            if (this.connected) {
                GoogleMap googleMap = act_Customer.googleMap;
                if (googleMap != null) {
                    // Zooms out first, then moves straight to the marker at street level.
                    googleMap.animateCamera(CameraUpdateFactory.zoomTo(10.0f), 2000, null);
                    if (act_Customer.markerPosition != null) {
                        act_Customer.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(act_Customer.markerPosition, 17.0f));
                        String e = act_Customer.customerData.customerTable.fieldByName("CUSNAME").asString();
                        String e2 = act_Customer.customerData.customerTable.fieldByName("CUSPHONE").asString();
                        String e3 = act_Customer.customerData.customerTable.fieldByName("CUSPORTABLEPHONE").asString();
                        StringBuilder sb = new StringBuilder("Adresse :");
                        // Snippet lists address, phone and mobile on separate lines.
                        ColumnRegistry.append4(sb, this.useDelivery ? act_Customer.deliveryAddress : act_Customer.customerAddress, "\nTel :", e2, "\nMobile :");
                        String sb2 = sb.append(e3).toString();
                        act_Customer.googleMap.addMarker(new MarkerOptions().position(act_Customer.markerPosition).title(e).snippet(sb2));
                    }
                }
            } else {
                act_Customer.mapContainer.setVisibility(8);
                act_Customer.errorText.setText(2132018668);
            }
            act_Customer.progressBar.setVisibility(8);
            ViewUtils2.scrollToTop(act_Customer.scrollView);
        }
        super.onPostExecute(str);
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        Act_Customer act_Customer = this.activity;
        // Stops the load task so it does not race this refresh on the same activity.
        act_Customer.loadTask.cancel(true);
        act_Customer.progressBar.setVisibility(0);
    }
}
