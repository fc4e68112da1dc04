/*
 * An immutable, left-nested list of context elements. Each node pairs one element with everything
 * added before it, in left. Lookup and removal walk from the newest element towards the innermost
 * left. Fold visits from the innermost left outward, and equality compares contents by key
 * regardless of order.
 */
package unnamed;

import java.io.Serializable;

public final class CombinedContext implements ExecutionContext, Serializable {
    public final ExecutionContext left;
    public final ContextElement element;

    public CombinedContext(ContextElement contextElement, ExecutionContext executionContext) {
        // Calling getClass on a null reference throws NullPointerException, so both arguments are
        // rejected when null.
        executionContext.getClass();
        contextElement.getClass();
        this.left = executionContext;
        this.element = contextElement;
    }

    /**
     * Counts the elements in the chain. This node and the innermost non-combined left give the
     * starting 2, and each further nested CombinedContext adds one. For example, a node whose left
     * is another node, whose left is a plain element, returns 3.
     */
    private final int size() {
        int i = 2;
        CombinedContext combinedContext = this;
        while (true) {
            ExecutionContext context = combinedContext.left;
            combinedContext = context instanceof CombinedContext ? (CombinedContext) context : null;
            if (combinedContext == null) {
                return i;
            }
            i++;
        }
    }

    @Override // unnamed.ExecutionContext
    public final Object fold(Object obj, PairFunction operation) {
        // The left side is folded first, so the operation sees elements from oldest to newest.
        return operation.invoke(this.left.fold(obj, operation), this.element);
    }

    @Override // unnamed.ExecutionContext
    public final ContextElement get(ContextKey key) {
        key.getClass();
        CombinedContext combinedContext = this;
        while (true) {
            // The newest element is checked first, so a key present twice resolves to the outer
            // occurrence.
            ContextElement found = combinedContext.element.get(key);
            if (found != null) {
                return found;
            }
            ExecutionContext context = combinedContext.left;
            if (!(context instanceof CombinedContext)) {
                return context.get(key);
            }
            combinedContext = (CombinedContext) context;
        }
    }

    public final int hashCode() {
        // A sum is independent of order, matching equals, which compares elements by key rather
        // than by position.
        return this.left.hashCode() + this.element.hashCode();
    }

    @Override // unnamed.ExecutionContext
    public final ExecutionContext minusKey(ContextKey key) {
        key.getClass();
        ContextElement element = this.element;
        ContextElement found = element.get(key);
        ExecutionContext context = this.left;
        // When this node's element holds the key, it is dropped by returning left unchanged.
        if (found != null) {
            return context;
        }
        ExecutionContext minusKey = context.minusKey(key);
        // If nothing was removed further left, this node is reused. If left shrank to the empty
        // context, the element stands alone. Otherwise a new node is built over the shorter left.
        return minusKey == context ? this : minusKey == EmptyContext.INSTANCE ? element : new CombinedContext(element, minusKey);
    }

    @Override // unnamed.ExecutionContext
    public final ExecutionContext plus(ExecutionContext context) {
        return DrawableUtils2.plusContext(this, context);
    }

    public final String toString() {
        // The fold builds the text from the oldest element onward, and the result is wrapped in
        // square brackets.
        return MessageFormatter.appendAndFinish(new StringBuilder("["), (String) fold("", new ContextFoldLambda(0)), ']');
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof CombinedContext) {
                CombinedContext combinedContext = (CombinedContext) obj;
                // Sizes must match first. Then every element of this chain must be found, equal,
                // by its key in the other, so the same elements in another order still compare
                // equal.
                if (combinedContext.size() == size()) {
                    CombinedContext combinedContext2 = this;
                    while (true) {
                        ContextElement element = combinedContext2.element;
                        if (!StringUtils3.areEqual(combinedContext.get(element.getKey()), element)) {
                            return false;
                        }
                        ExecutionContext context = combinedContext2.left;
                        if (context instanceof CombinedContext) {
                            combinedContext2 = (CombinedContext) context;
                        } else {
                            context.getClass();
                            // The innermost left of a chain is taken to be a single element, and
                            // it gets the same key lookup.
                            ContextElement lastElement = (ContextElement) context;
                            return StringUtils3.areEqual(combinedContext.get(lastElement.getKey()), lastElement);
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }
}
