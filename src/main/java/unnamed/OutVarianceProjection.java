/*
 * Represents a type argument with out variance; its type is the element type read from an
 * ElementRef at construction. It reports itself as a star projection. It returns itself from
 * substitute, so substitution never changes it.
 */
package unnamed;

public final class OutVarianceProjection extends Argument {
    public final SimpleTypeRef type;

    public OutVarianceProjection(ElementRef elementRef) {
        super();

        SimpleTypeRef elementType = elementRef.getElementType();
        this.type = elementType;
    }

    @Override
    public final VarianceKind getVariance() {
        return VarianceKind.OUT_VARIANCE;
    }

    @Override
    public final BaseType getType() {
        return this.type;
    }

    @Override
    public final boolean isStarProjection() {
        return true;
    }

    @Override
    public final Argument substitute(TypeParameters typeParameters) {
        return this;
    }
}
