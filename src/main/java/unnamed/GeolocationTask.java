/*
 * Opens a directions view from the device's current position to a customer's stored coordinates.
 * onPreExecute registers GPS updates with a listener given this task, and doInBackground waits on
 * the activity's lastLocation and this task's timedOut flag. onPostExecute then builds the view
 * intent from whatever location was obtained. The task and the activity share lastLocation, which
 * other code sets while the wait runs.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.widget.Toast;

import fr.fendato.android.nd2.Act_Customer;

public final class GeolocationTask extends BackgroundTask
{
    public final Act_Customer customer;
    /**
     * Volatile so that a write from another thread ends the wait loop in doInBackground.
     */
    public volatile boolean timedOut;
    
    public GeolocationTask(final Act_Customer customer, final Act_Customer act_Customer, final ProgressMode progressMode) {
        super(act_Customer, progressMode, 2132020006);
        this.customer = customer;
    }
    
    /**
     * Static access to the inherited context, for code that holds only the task.
     */
    public static Context contextOf(final GeolocationTask task) {
        return task._myContext;
    }
    
    /**
     * The wait is measured in elapsed real time from the start of this call. lastLocation and
     * timedOut must be written from other code to end the loop.
     */
    @Override
    public final String doInBackground(final Object... array) {
        // busy-waits until a location is known, 20 s of real time pass or the flag is set
        final long start = SystemClock.elapsedRealtime();
        while (!this.timedOut && this.customer.lastLocation == null && SystemClock.elapsedRealtime() - start <= 20000L) {}
        return null;
    }
    
    @Override
    public final void onPostExecute(final String s) {
        super.onPostExecute(s);
        final Act_Customer customer = this.customer;
        final Location lastLocation = customer.lastLocation;
        double latitude = 0.0;
        double longitude;
        // Without a fix a long toast is shown and the start point becomes 0.0,0.0; directions are
        // still launched.
        if (lastLocation == null) {
            Toast.makeText(customer.getApplicationContext(), 2132020005, Toast.LENGTH_LONG).show();
            longitude = (latitude = 0.0);
        }
        else {
            latitude = lastLocation.getLatitude();
            longitude = customer.lastLocation.getLongitude();
        }
        // Example: a fix at 48.85, 2.35 and a customer at 45.76, 4.83 give saddr=48.85,2.35 and
        // daddr=45.76,4.83.
        customer.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://maps.google.com/maps?saddr=" + latitude + "," + longitude + "&daddr=" + customer.latitude + "," + customer.longitude)));
        StringUtils2.overrideActivityTransition(customer);
    }
    
    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        final LocationManager locationManager = (LocationManager)this._myContext.getSystemService("location");
        // Zero minimum time and distance ask for every update the GPS provider delivers.
        locationManager.requestLocationUpdates("gps", 0L, 0.0f, new LocationUpdateListener(this, locationManager, new LocationRequestCallback(this)));
    }
}
