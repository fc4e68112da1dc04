package unnamed;

import android.content.Context;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.linedisplay.LineDisplay;

/**
 * The customer display's connection, shared by every write (DisplayController.displayHolder):
 * opened on the first write and kept.
 */
public final class LineDisplayHolder {
    public LineDisplay display;

    public final void connect(Context context, String target, int model) throws Epos2Exception {
        LineDisplay lineDisplay = new LineDisplay(model, context);
        lineDisplay.connect(target, 15000);
        this.display = lineDisplay;
    }
}
