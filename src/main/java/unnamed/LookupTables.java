/*
 * Bundles an EnumMap and a HashMap given to the constructor as two final lookup fields.
 */
package unnamed;

import java.util.EnumMap;
import java.util.HashMap;

public final class LookupTables {

    public final EnumMap enumLookup;
    public final HashMap nameLookup;

    public LookupTables(EnumMap map, HashMap hashmap, HashMap hashmap1) {
        enumLookup = map;
        nameLookup = hashmap1;
    }
}
