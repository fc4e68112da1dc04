/*
 * A plain mutable holder for a list of items, two boolean flags and a payload object.
 */
package unnamed;

import java.util.ArrayList;

public final class StateHolder {
    public final ArrayList<Object> items = new ArrayList<>();
    public boolean dirty;
    public boolean loaded;
    public Object payload;
}
