package unnamed;

import android.content.Context;

/**
 * A market (Marché) being placed: its commune is picked in the commune search (HelpListener kind 5)
 * and kept here by MarketSelectHandler.
 */
public final class MarketHelper {
    public final Context activity;
    public String zipCode;
    public String city;

    public MarketHelper(Context activity) {
        this.activity = activity;
    }
}
