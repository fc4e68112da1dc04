/*
 * Passes a click on the customer sheet's geolocation button to the activity's onClickGeolocation.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import fr.fendato.android.nd2.Act_Customer;

/**
 * Geolocation button of the customer sheet: the route to the customer (Act_Customer.onClickGeolocation).
 */
public final class MapActionListener implements View.OnClickListener {
    public final Act_Customer activity;
    public final Context context;
    public final int kind;

    public MapActionListener(Act_Customer activity, Context context, int kind) {
        this.activity = activity;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is handed on unchanged, so the activity's handler does all the work.
        this.activity.onClickGeolocation(view);
    }
}
