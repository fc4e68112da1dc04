package unnamed;

import android.app.Presentation;
import android.content.Context;
import android.view.Display;

/**
 * The till's customer screen on the presentation display the settings name; the till refreshes it
 * while that display is valid and dismisses it when it stops.
 */
public final class SecondaryDisplay extends Presentation {
    public SecondaryDisplay(Context context, Display display) {
        super(context, display);
    }
}
