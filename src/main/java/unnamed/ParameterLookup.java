package unnamed;

import android.graphics.Point;

/**
 * A till parameter kept for the session. padPosition: the cell of the till's keypad (column x,
 * row y); -1 on an axis means it is not configured (StoreClosureFragment.openStore then refuses to
 * open the store). It starts on the pad's first cell (0, 0), where the pad editor (Act_ConfigPad)
 * places a new button.
 */
public final class ParameterLookup {
    public static final ParameterLookup padPosition = new ParameterLookup(new Point(0, 0));

    public final Point value;

    public ParameterLookup(Point value) {
        this.value = value;
    }
}
