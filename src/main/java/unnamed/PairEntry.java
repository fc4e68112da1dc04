/*
 * Map entry that reports its own stored key but reads and writes its value through a wrapped
 * entry.
 */
package unnamed;

import java.util.Map;
import java.util.Objects;

public final class PairEntry implements Map.Entry {
    public final Map.Entry delegate;
    public final Object key;

    public PairEntry(Object obj, Map.Entry entry) {
        this.key = obj;
        this.delegate = entry;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.delegate.getValue();
    }

    @Override
    public final Object setValue(Object v) {
        // A null value is rejected with NullPointerException before it reaches the wrapped entry;
        // otherwise the wrapped entry's old value is returned.
        Objects.requireNonNull(v);
        return this.delegate.setValue(v);
    }
}
