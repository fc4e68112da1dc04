/*
 * Holds a named byte payload with child points, an owning format and an attribute map that is
 * created on first use. putAttribute allocates an EnumMap keyed by AttributeKey when none exists.
 * putAllAttributes adopts the given map object itself when none exists, so later puts write into
 * the caller's map.
 */
package unnamed;

import java.util.EnumMap;
import java.util.Map;

public final class ResourceNode {
    public final byte[] data;
    public final String name;
    public final ScanFormat owner;
    public ScanPoint[] children;
    public Map attributes;

    public ResourceNode(String name, byte[] data, ScanPoint[] children, ScanFormat owner) {
        this(name, data, children, owner, 0);
    }

    /**
     * The fifth argument is not stored, so both constructors give the same result.
     */
    public ResourceNode(String name, byte[] data, ScanPoint[] children, ScanFormat owner, int reserved) {
        this.name = name;
        this.data = data;
        this.children = children;
        this.owner = owner;
        this.attributes = null;
    }

    public final void putAttribute(AttributeKey key, Object o) {
        if (this.attributes == null) {
            this.attributes = new EnumMap<>(AttributeKey.class);
        }
        this.attributes.put(key, o);
    }

    public final void putAllAttributes(Map map) {
        if (map != null) {
            if (this.attributes == null) {
                this.attributes = map;
            } else {
                this.attributes.putAll(map);
            }
        }
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
