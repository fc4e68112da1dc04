/*
 * Holds a max height and width plus lists of heights, widths and spans, with no logic of its own.
 */
package unnamed;

import java.util.ArrayList;

public final class MeasureCache {
    public int maxHeight;
    public int maxWidth;
    public ArrayList heights;
    public ArrayList widths;
    public ArrayList spans;
}
