/*
 * Tracks the stack of deferred adapters being resolved during one registry lookup. pop removes the
 * innermost entry. When the stack empties, pop clears the registry's lookup stack and, on success,
 * publishes the pending adapters to the shared cache. decorate appends the resolution path to an
 * exception message once, so a nested failure reports the types and fields that led to it.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;

public final class ConverterErrorTracker {
    public final AdapterRegistry owner;
    public final ArrayDeque stack;


    public final ArrayList pendingTypes;
    public boolean isResolving;

    public ConverterErrorTracker(AdapterRegistry owner) {
        super();
        this.owner = owner;
        this.pendingTypes = new ArrayList();
        this.stack = new ArrayDeque();
    }

    public final void pop(boolean success) {
        this.stack.removeLast();
        if (this.stack.isEmpty()) {
            this.owner.lookupStack.remove();
            // Pending adapters are published only when the outermost lookup succeeded; a failed
            // lookup leaves the cache unchanged.
            if (success) {
                synchronized (this.owner.adapterCache) {
                    int size = this.pendingTypes.size();

                    int i = 0;
                    while (i < size) {
                        DeferredJsonAdapter adapter = (DeferredJsonAdapter)this.pendingTypes.get(i);
                        ValueAdapter replace = (ValueAdapter)this.owner.adapterCache.put(adapter.annotations, adapter.delegate);
                        // If the cache already held an adapter for that key, the existing one
                        // wins: it is put back, and the deferred adapter delegates to it, so all
                        // callers share that instance.
                        if (replace != null) {
                            adapter.delegate = replace;
                            this.owner.adapterCache.put(adapter.annotations, replace);
                        }

                        ++i;
                    }

                }
            }
        }

    }

    public final IllegalArgumentException decorate(IllegalArgumentException original) {
        // The flag is set on the first call, so only that call can rewrite the message; later
        // calls return the exception unchanged.
        if (!this.isResolving) {
            isResolving = true;
            ArrayDeque stack = this.stack;
            // A single top-level entry with no field name adds no path, so the original exception
            // is returned.
            if (stack.size() == 1 && ((DeferredJsonAdapter) stack.getFirst()).fieldName == null) return original;
            StringBuilder errorMessage = new StringBuilder(original.getMessage());
            Iterator it = stack.descendingIterator();
            DeferredJsonAdapter adapter;
            while (it.hasNext()) {
                adapter = (DeferredJsonAdapter) it.next();
                errorMessage.append("\nfor ")
                        .append(adapter.type);
                if (adapter.fieldName != null) {
                    errorMessage.append(' ')
                            .append(adapter.fieldName);
                }
            }
            return new IllegalArgumentException(errorMessage.toString(), original);
        }
        return original;
    }
}
