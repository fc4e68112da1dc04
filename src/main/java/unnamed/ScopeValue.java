/*
 * Holds preference values keyed by NameKey in insertion order, with a guard whose frozen flag
 * turns every write into a failure report. Writes go through setPreferenceValue, which stores its
 * own copies of sets and byte arrays. asMap hands out an unmodifiable snapshot that copies byte
 * arrays again, so neither side can change the other's arrays. equals and hashCode compare byte
 * arrays by content and other values through StringUtils3.areEqual and hashCode.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ScopeValue {
    public final LinkedHashMap entries;
    public final ExportCallback3 guard;

    public final Map asMap() {
        final Iterable values = this.entries.entrySet();
        // The size hint is raised to at least 16 before the map is built.
        final int size = MapHelper.mapCapacity(CollectionHelper.collectionSizeOrDefault(values, 10));
        int capacity = size;
        if (size < 16) {
            capacity = 16;
        }
        final Map mutableMap = new LinkedHashMap<Object, Object>(capacity);
        final Iterator iterator = values.iterator();
        while (iterator.hasNext()) {
            final Map.Entry next = (Map.Entry) iterator.next();
            final Object value = next.getValue();
            IndexPair pair;
            // byte arrays are copied so callers cannot change the stored value
            if (value instanceof byte[]) {
                final byte[] array = (byte[]) value;
                pair = new IndexPair(next.getKey(), Arrays.copyOf(array, array.length));
            }
            else {
                pair = new IndexPair(next.getKey(), next.getValue());
            }
            mutableMap.put(pair.first, pair.second);
        }
        final Map map = Collections.unmodifiableMap(mutableMap);
        return map;
    }

    public final void warnIfMutated() {
        // Reads the guard's frozen flag; when it is set, ExceptionUtils.fail is called before any
        // change is made to entries.
        if (!((AtomicBoolean) this.guard.frozen).get()) {
            return;
        }
        ExceptionUtils.fail("Do mutate preferences once returned to DataStore.");
    }

    public final void putPreference(final NameKey nameKey, final Object o) {
        this.setPreferenceValue(nameKey, o);
    }

    public final void setPreferenceValue(final NameKey nameKey, final Object o) {
        this.warnIfMutated();
        // A null value removes the key, so entries never hold null through this path; this lets
        // equals treat a null lookup as a missing key.
        if (o == null) {
            this.warnIfMutated();
            this.entries.remove(nameKey);
        }
        else if (o instanceof Set) {
            final LinkedHashMap entries = this.entries;
            final Set unmodifiableSet = Collections.unmodifiableSet(IterableHelper.toSet((Set) o));
            entries.put(nameKey, unmodifiableSet);
        }
        else if (o instanceof byte[]) {
            final LinkedHashMap entries2 = this.entries;
            final byte[] array = (byte[]) o;
            entries2.put(nameKey, Arrays.copyOf(array, array.length));
        }
        else {
            this.entries.put(nameKey, o);
        }
    }

    @Override
    public final boolean equals(final Object o) {
        if (!(o instanceof ScopeValue)) {
            return false;
        }
        final LinkedHashMap entries = ((ScopeValue)o).entries;
        final LinkedHashMap entries2 = this.entries;
        // If both objects share the same map, the result is true at once. Otherwise the sizes must
        // match, and each key of the other map must map in this one to a value equal by content,
        // so two byte arrays holding 1,2,3 match even as different objects.
        if (entries != entries2) {
            if (entries.size() != entries2.size()) {
                return false;
            }
            if (!entries.isEmpty()) {
                final Iterator iterator = entries.entrySet().iterator();
                while (iterator.hasNext()) {
                    final Map.Entry entry = (Map.Entry) iterator.next();
                    final Object value = entry.getKey();
                    final Object value2 = entry.getValue();
                    final Object value3 = entries2.get(value);
                    if (value3 != null) {
                        if (value2 instanceof byte[]) {
                            if (value3 instanceof byte[] && Arrays.equals((byte[])value2, (byte[])value3)) {
                                continue;
                            }
                        }
                        else if (StringUtils3.areEqual(value2, value3)) {
                            continue;
                        }
                    }
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Sums the hashes of the values only and ignores the keys, so the result does not depend
        // on order; byte arrays use their content hash, which keeps it consistent with equals.
        final Iterator iterator = this.entries.entrySet().iterator();
        int n = 0;
        while (iterator.hasNext()) {
            final Object value = ((Map.Entry) iterator.next()).getValue();
            n += value instanceof byte[] ? Arrays.hashCode((byte[]) value) : value.hashCode();
        }
        return n;
    }

    @Override
    public final String toString() {
        // Each entry is formatted by PreferenceEntryFormatter, and the entries are joined with a
        // comma and newline inside braces.
        return IterableHelper.joinToString(this.entries.entrySet(), ",\n", "{\n", "\n}", PreferenceEntryFormatter.INSTANCE, 24);
    }

    public ScopeValue(final boolean b) {
        this(new LinkedHashMap(), b);
    }

    public ScopeValue(final LinkedHashMap entries, final boolean b) {
        this.entries = entries;
        this.guard = new ExportCallback3(b);
    }
}
