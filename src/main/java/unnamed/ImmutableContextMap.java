/*
 * Implements an OpenTelemetry Context as a copy-on-write list of key/value pairs. get scans keys
 * by identity, with returns either this instance or a new one holding a replaced or appended pair,
 * and toString renders the pairs in braces. Methods here never write into an existing instance's
 * array, so the shared EMPTY instance is a valid starting point for building up maps.
 */
package unnamed;

import io.opentelemetry.context.Context;

import java.util.Arrays;

// Keys and values are stored as alternating pairs in a single array.
public final class ImmutableContextMap implements Context {
    public static final ImmutableContextMap EMPTY = new ImmutableContextMap(new Object[0]);
    public final Object[] entries;

    public ImmutableContextMap(Object[] entries) {
        this.entries = entries;
    }

    /**
     * Keys are compared with == rather than equals, and i steps by two so only key slots are
     * tested. An absent key, or an empty array, yields null.
     */
    public final Object get(c63 key) {
        int i = 0;
        while (true) {
            Object[] current = this.entries;
            if (i >= current.length) {
                return null;
            }
            if (current[i] == key) {
                return current[i + 1];
            }
            i += 2;
        }
    }

    /**
     * Returns the same instance when the key is already bound to the identical value. Otherwise it
     * clones and replaces the value, or grows the array by two and appends the pair. For example,
     * a map with two pairs (length 4) given a new key becomes length 6, with the pair at indices 4
     * and 5.
     */
    public final ImmutableContextMap with(c63 key, ud3 value) {
        Object[] copy;
        int i = 0;
        while (true) {
            Object[] current = this.entries;
            if (i >= current.length) {
                Object[] grown = Arrays.copyOf(current, current.length + 2);
                grown[grown.length - 2] = key;
                grown[grown.length - 1] = value;
                return new ImmutableContextMap(grown);
            } else if (current[i] == key) {
                if (current[i + 1] == value) {
                    return this;
                }
                copy = (Object[]) current.clone();
                copy[i + 1] = value;
                return new ImmutableContextMap(copy);
            } else {
                i += 2;
            }
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("{");
        int i = 0;
        while (true) {
            Object[] current = this.entries;
            if (i >= current.length) {
                break;
            }
            sb.append(current[i]);
            sb.append('=');
            sb.append(current[i + 1]);
            sb.append(", ");
            i += 2;
        }
        // The trailing ", " is trimmed only when at least one pair was appended, so an empty map
        // prints as {}.
        if (sb.length() > 1) {
            sb.setLength(sb.length() - 2);
        }
        sb.append('}');
        return sb.toString();
    }
}
