/*
 * Mutable holder for a count, label, enum-keyed map and flag set.
 */
package unnamed;

import java.util.EnumMap;
import java.util.Set;

public final class ParseState implements ParsedData {
    public int count;
    public String label;
    public EnumMap valueMap;
    public Set flags;
}
