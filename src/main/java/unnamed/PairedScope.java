/*
 * Type wrapper holding a core type (first) and a second type. Substitution, core replacement and
 * attribute changes rebuild only the core and keep second as it is. Nullability changes are
 * applied to both, and first is the delegate.
 */
package unnamed;

import java.util.Objects;

public final class PairedScope extends DelegatingScope {
    public final AnnotatedType first;
    public final AnnotatedType second;

    public PairedScope(final AnnotatedType first, final AnnotatedType second) {
        super();
        this.first = first;
        this.second = second;
    }

    @Override
    public final TypeBuilder withExtra(TypeParameters type) {
        // Both withExtra and wrapRequest pass straight to withAttributes.
        return this.withAttributes(type);
    }

    @Override
    public final AnnotatedType makeNullable(boolean nullable) {
        return this.withNullability(nullable);
    }

    @Override
    public final AnnotatedType substitute(final ItemList3 attributes) {
        // Only the core is substituted; the second type is carried over untouched.
        AnnotatedType newCore = this.first.substitute(attributes);
        AnnotatedType newOrigin = this.second;
        return new PairedScope(newCore, newOrigin);
    }

    @Override
    public final AnnotatedType getDelegate() {
        return this.first;
    }

    @Override
    public final AnnotatedType wrapRequest(TypeParameters newAttributes) {
        return this.withAttributes(newAttributes);
    }

    @Override
    public final DelegatingScope wrapCore(final AnnotatedType newCore) {
        AnnotatedType newOrigin = this.second;
        return new PairedScope(newCore, newOrigin);
    }

    @Override
    public final PairedScope withNullability(boolean newNullability) {
        // Nullability is applied to both halves, unlike every other rebuild in this class.
        final AnnotatedType newCore = this.first.makeNullable(newNullability);
        final AnnotatedType newOrigin = this.second.makeNullable(newNullability);
        return new PairedScope(newCore, newOrigin);
    }

    @Override
    public final PairedScope withAttributes(final TypeParameters newAnnotations) {
        // Throws NullPointerException if either half is null; only the core receives the new
        // attributes.
        final AnnotatedType newCore = Objects.requireNonNull(this.first).wrapRequest(newAnnotations);
        final AnnotatedType newOrigin = Objects.requireNonNull(this.second);
        return new PairedScope(newCore, newOrigin);
    }
}
