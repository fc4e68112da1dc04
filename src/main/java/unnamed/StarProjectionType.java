/*
 * Represents a star projection: its kind is always out-variance, and refining returns the same
 * object. The upper bound is computed lazily from the source parameter on first request and reused
 * after that.
 */
package unnamed;

public final class StarProjectionType extends Argument {
    public final Parameter2 source;
    public final Lazy upperBoundLazy;

    public StarProjectionType(Parameter2 source) {
        // getClass() makes the constructor throw NullPointerException on a null source.
        source.getClass();
        this.source = source;

        // Builds the lazy holder without computing the bound; ComputeUpperBound receives this
        // object, and the work runs on the first getValue().
        Lazy lazyValue = LazyFactory.lazy(LazyMode.PUBLICATION, new ComputeUpperBound(this, 11));

        this.upperBoundLazy = lazyValue;
    }

    @Override
    public final KotlinType getUpperBound() {
        Lazy lazy = this.upperBoundLazy;

        return (KotlinType) lazy.getValue();
    }

    @Override
    public final Argument refine(TypeParameters typeParameters) {
        // Rejects null with NullPointerException; otherwise the type parameters do not change the
        // result.
        typeParameters.getClass();

        return this;
    }

    @Override
    public final Variance getProjectionKind() {
        return Variance.OUT_VARIANCE;
    }

    @Override
    public final boolean isStarProjection() {
        return true;
    }
}
