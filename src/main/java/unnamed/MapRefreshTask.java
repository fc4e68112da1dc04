/*
 * Background task that finds where a customer or its delivery address lies and shows it on the
 * activity's map. onPreExecute cancels the activity's loadTask and shows progress. doInBackground
 * uses stored coordinates or geocodes the address, saving connected and addresses for later.
 * onPostExecute reads those fields on the main thread to place a marker or show an error.
 * useDelivery picks the delivery table and address over the customer ones throughout.
 */
package unnamed;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import fr.fendato.android.nd2.Act_Customer;

import java.util.List;
import java.util.Locale;

public final class MapRefreshTask extends BackgroundTask {
    public final Act_Customer activity;
    /**
     * This stays null unless geocoding ran. It holds up to five matches, of which only the first
     * is used.
     */
    public List addresses;
    /**
     * This is set in the background and read after it, deciding between drawing the map and
     * showing the no-network message.
     */
    public boolean connected;
    public final boolean useDelivery;

    public MapRefreshTask(Act_Customer act_Customer, Context context, ProgressMode progressMode, boolean useDelivery) {
        super(context, progressMode);
        this.activity = act_Customer;
        this.useDelivery = useDelivery;
    }

    @Override
    public final String doInBackground(Object... params) {
        double latitude;
        double longitude;
        Act_Customer act_Customer = this.activity;
        if (!this.useDelivery) {
            longitude = act_Customer.customerData.customerTable.fieldByName("CUSLONGITUDE").asDouble();
            latitude = act_Customer.customerData.customerTable.fieldByName("CUSLATITUDE").asDouble();
        } else {
            longitude = act_Customer.customerData.deliveryTable.fieldByName("DELLONGITUDE").asDouble();
            latitude = act_Customer.customerData.deliveryTable.fieldByName("DELLATITUDE").asDouble();
        }
        // Without a network, nothing is looked up and "" is returned. onPostExecute still treats
        // that as success and then shows its offline message.
        this.connected = StringUtils2.isNetworkAvailable(this._myContext);
        if (this.connected) {
            try {
                // stored coordinates are used as they are, otherwise the address is geocoded
                if (longitude != 0.0d && latitude != 0.0d) {
                    act_Customer.latitude = latitude;
                    act_Customer.longitude = longitude;
                    act_Customer.markerPosition = new LatLng(latitude, longitude);
                    return "";
                }
                // French locale; at most five candidate addresses are requested for the stored
                // address text.
                Geocoder geocoder = new Geocoder(this._myContext, Locale.FRENCH);
                if (this.useDelivery) {
                    this.addresses = geocoder.getFromLocationName(act_Customer.deliveryAddress, 5);
                } else {
                    this.addresses = geocoder.getFromLocationName(act_Customer.customerAddress, 5);
                }
            } catch (Exception e) {
                // The exception's text is never empty, since it includes the class name. A failure
                // therefore always reaches the error branch in onPostExecute.
                return e.toString();
            }
        }
        return "";
    }

    @Override
    public final void onPostExecute(String result) {
        // Only an empty result counts as success; any exception text means failure.
        boolean succeeded = result.equals("");
        Act_Customer act_Customer = this.activity;
        if (!succeeded) {
            act_Customer.mapContainer.setVisibility(View.GONE);
            act_Customer.errorText.setText(2132018825);
        } else {
            // Checks the same table that doInBackground read, chosen by useDelivery.
            double longitude = this.useDelivery ? act_Customer.customerData.deliveryTable.fieldByName("DELLONGITUDE").asDouble() : act_Customer.customerData.customerTable.fieldByName("CUSLONGITUDE").asDouble();
            double latitude = this.useDelivery ? act_Customer.customerData.deliveryTable.fieldByName("DELLATITUDE").asDouble() : act_Customer.customerData.customerTable.fieldByName("CUSLATITUDE").asDouble();
            // Stored coordinates need nothing here, because doInBackground already set
            // markerPosition from them.
            if (longitude != 0.0d && latitude != 0.0d) {
            } else {
                List list = this.addresses;
                // No geocoding result (or no network, which leaves addresses null) hides the map.
                // Offline, that message is then replaced by the offline one below.
                if (list == null || list.size() <= 0) {
                    act_Customer.mapContainer.setVisibility(View.GONE);
                    act_Customer.errorText.setText(2132018825);
                } else {
                    // Only the first match is used, and it also becomes the marker position.
                    act_Customer.latitude = ((Address) this.addresses.get(0)).getLatitude();
                    act_Customer.longitude = ((Address) this.addresses.get(0)).getLongitude();
                    act_Customer.markerPosition = new LatLng(((Address) this.addresses.get(0)).getLatitude(), ((Address) this.addresses.get(0)).getLongitude());
                    act_Customer.mapContainer.setVisibility(View.VISIBLE);
                }
            }
            // The delivery container is hidden on every successful run, whatever the map outcome.
            act_Customer.deliveryContainer.setVisibility(View.GONE);
            if (this.connected) {
                GoogleMap googleMap = act_Customer.googleMap;
                if (googleMap != null) {
                    // An animated zoom to 10 over 2000 ms is started. When a marker position
                    // exists, it is followed at once by an instant move to it at zoom 17.
                    googleMap.animateCamera(CameraUpdateFactory.zoomTo(10.0f), 2000, null);
                    if (act_Customer.markerPosition != null) {
                        act_Customer.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(act_Customer.markerPosition, 17.0f));
                        String name = act_Customer.customerData.customerTable.fieldByName("CUSNAME").asString();
                        String phone = act_Customer.customerData.customerTable.fieldByName("CUSPHONE").asString();
                        String mobile = act_Customer.customerData.customerTable.fieldByName("CUSPORTABLEPHONE").asString();
                        StringBuilder sb = new StringBuilder("Adresse :");
                        // The snippet reads "Adresse :", the address, "\nTel :", the phone,
                        // "\nMobile :" and the mobile number, built through
                        // ColumnRegistry.append4. The title is CUSNAME.
                        ColumnRegistry.append4(sb, this.useDelivery ? act_Customer.deliveryAddress : act_Customer.customerAddress, "\nTel :", phone, "\nMobile :");
                        String snippet = sb.append(mobile).toString();
                        act_Customer.googleMap.addMarker(new MarkerOptions().position(act_Customer.markerPosition).title(name).snippet(snippet));
                    }
                }
            } else {
                act_Customer.mapContainer.setVisibility(View.GONE);
                act_Customer.errorText.setText(2132018668);
            }
            act_Customer.progressBar.setVisibility(View.GONE);
            ViewUtils2.scrollToTop(act_Customer.scrollView);
        }
        // This runs last on both paths, after the activity's views are updated.
        super.onPostExecute(result);
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        Act_Customer act_Customer = this.activity;
        // The activity's current loadTask is cancelled before showing progress, so the two tasks
        // do not both update the screen.
        act_Customer.loadTask.cancel(true);
        act_Customer.progressBar.setVisibility(View.VISIBLE);
    }
}
