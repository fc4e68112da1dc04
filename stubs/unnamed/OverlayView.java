/*
 * Stand-in for the Honeywell SwiftDecoder Mobile SDK's overlay view, drawn over the camera preview
 * (its library is not served by any registry; R8 left it under this name). It draws nothing; it only
 * keeps whether it runs.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public class OverlayView extends View {

    public Object listener;
    public boolean running;
    public Context context;

    public OverlayView(Context context) {
        super(context);
    }

    public void initialize() {
        running = true;
    }

    public void release() {
        running = false;
    }
}
