package unnamed;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

/**
 * The host of a TooltipAction: the screen whose current delivery (its DeliveryData header row,
 * read by CsvImporter kind 3) the tooltip's ticket print is for.
 */
public final class TooltipHost {
    public final Context context;
    public final Screen activity;

    public TooltipHost(Screen activity) {
        this.context = activity;
        this.activity = activity;
    }

    /** A screen holding a delivery's data. */
    public abstract static class Screen extends FragmentActivity {
        public DeliveryData session;
    }
}
