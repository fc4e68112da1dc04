/*
 * Holds the HashMap it is given by reference, without copying it.
 */
package unnamed;

import java.util.HashMap;

public final class MapHolder2 {

    public final HashMap map;

    public MapHolder2(HashMap map) {
        this.map = map;
    }
}
