/*
 * A scope node that never asks for dispatch, and that creates a new instance of itself for each
 * scope it is given.
 */
package unnamed;

public final class UnconfinedDispatcher extends TreeNodeBase {
    public UnconfinedDispatcher(AnnotatedType annotationClass) {
        super(annotationClass);
    }

    @Override
    public final boolean isDispatchNeeded() {
        return false;
    }

    @Override
    public final DelegatingScope withScope(AnnotatedType scope) {
        return new UnconfinedDispatcher(scope);
    }
}
