/*
 * Immutable spec that pairs either a key name or a collection of values with an optional scope, a
 * transformer and the value checks. The convenience constructors fill in a default transformer and
 * copy the handler array. The full constructor keeps the varargs array itself, so later changes to
 * a caller's array show through.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;

public final class ValueSpec {
    public final Name key;
    public final NamePattern scope;
    public final Collection values;
    public final NameFilter transformer;
    public final ValueCheck[] handlers;

    public ValueSpec(Name key, NamePattern scope, Collection values, NameFilter transformer, ValueCheck... handlers) {
        this.key = key;
        this.scope = scope;
        this.values = values;
        this.transformer = transformer;
        this.handlers = handlers;
    }

    public ValueSpec(Name key, ValueCheck[] handlers) {
        // A key-only spec uses ReflectionFunction.NULL_RESULT as its transformer.
        this(key, handlers, ReflectionFunction.NULL_RESULT);
    }

    public ValueSpec(Collection values, ValueCheck[] handlers) {
        this(values, handlers, Defaults.DEFAULT_TRANSFORMER);
    }

    public ValueSpec(Collection values, ValueCheck[] handlers, NameFilter transformer) {
        // Specs built from values leave key and scope null, and specs built from a key leave
        // values and scope null.
        this(null, null, values, transformer, Arrays.copyOf(handlers, handlers.length));
    }

    public ValueSpec(Name key, ValueCheck[] handlers, NameFilter transformer) {
        this(key, null, null, transformer, Arrays.copyOf(handlers, handlers.length));
    }
}
