package unnamed;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The delivery route map's points (Act_DeliveryRoute, drawn by Action kind 1): the tour's
 * deliveries, as the delivery control lists them (DeliveryExporter kind 1), placed by their address
 * through the geocoder as the customer map does (MapRefreshTask); variant 0 once delivered (green
 * marker), 1 before (red). The addresses the geocoder cannot place are kept in pending.
 */
public final class RouteData {
    public final ArrayList<Item> items = new ArrayList<>();
    public final ArrayList<String> pending = new ArrayList<>();

    /** One point: type 0 a delivery (1 is drawn with the intel marker). */
    public static final class Item {
        public LatLng position;
        public int type;
        public int variant;
        public String title;
    }

    public static RouteData load(Context context) {
        RouteData data = new RouteData();
        DeliveryExporter tour = new DeliveryExporter(context, 1);
        try {
            // Any filter other than 0 and 1 lists every order of the tour.
            tour.buildExportQuery(2);
            Geocoder geocoder = new Geocoder(context, Locale.FRENCH);
            boolean connected = StringUtils2.isNetworkAvailable(context);
            ClientDataSet rows = tour.table;
            rows.moveTo(0);
            while (!rows.isAfterLast()) {
                Item item = new Item();
                item.type = 0;
                item.variant = rows.getField("OBTISDELIVERY").asInt() == 1 ? 0 : 1;
                item.title = rows.getField("NAME").asString();
                String address = rows.getField("ADDRESS").asString();
                List<Address> found = null;
                if (connected) {
                    try {
                        found = geocoder.getFromLocationName(address, 1);
                    } catch (Exception e) {
                        found = null;
                    }
                }
                if (found != null && !found.isEmpty()) {
                    item.position = new LatLng(found.get(0).getLatitude(), found.get(0).getLongitude());
                } else {
                    data.pending.add(address);
                }
                data.items.add(item);
                rows.moveNext();
            }
        } finally {
            DatabaseHelper.closeAll(tour);
        }
        return data;
    }
}
