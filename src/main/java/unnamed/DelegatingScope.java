/*
 * Abstract type whose error type, arguments, item list, member and mark flag are all read from a
 * delegate that the subclass supplies. Both refinement entry points ignore the given type
 * parameters. They return a new wrapper that wrapCore builds around the current delegate.
 */
package unnamed;

import java.util.List;

public abstract class DelegatingScope extends AnnotatedType {

    public abstract AnnotatedType getDelegate();

    @Override
    public final ErrorType getErrorType() {
        return getDelegate().getErrorType();
    }

    @Override
    public final List getArguments() {
        return getDelegate().getArguments();
    }

    @Override
    public ItemList3 getItemList() {
        return getDelegate().getItemList();
    }

    @Override
    public final ExecutableMember getMember() {
        return getDelegate().getMember();
    }

    @Override
    public boolean isMarked() {
        return getDelegate().isMarked();
    }

    @Override
    public TypeBuilder refineBuilder(TypeParameters typeParameters) {
        return wrapRequest(typeParameters);
    }

    @Override
    public RefinableType refineTarget(TypeParameters typeParameters) {
        return wrapRequest(typeParameters);
    }

    /**
     * The parameter is not read, so the result depends only on getDelegate() and the subclass's
     * wrapCore.
     */
    public AnnotatedType wrapRequest(TypeParameters kotlinTypeRefiner) {
        AnnotatedType type = getDelegate();
        return wrapCore(type);
    }

    public abstract DelegatingScope wrapCore(AnnotatedType annotatedType);
}
