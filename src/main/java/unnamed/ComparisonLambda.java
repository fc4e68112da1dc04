/*
 * A single function object whose invoke branches on kind: kinds 0 to 2 add NOT_NULL parameters
 * named by the captured string to a SignatureBuilder, and any other kind renders a type-projection
 * Argument with the captured TypeRenderer.
 */
package unnamed;

public final class ComparisonLambda extends BaseFunction implements Callback3 {
    public final Object value;
    public final int kind;

    public ComparisonLambda(Object p1, int p2) {
        super(1);
        this.kind = p2;
        this.value = p1;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        Object obj2 = this.value;
        switch (i) {
            case 0:
                SignatureBuilder type = (SignatureBuilder) obj;
                // getClass fails with a NullPointerException on a null builder before any
                // parameter is added.
                type.getClass();
                type.parameter((String) obj2, Qualifiers.NOT_NULL);
                return unit;
            // Kind 1 declares three parameters of the same type and returns boolean; kind 2 below
            // does the same with two.
            case 1:
                SignatureBuilder type2 = (SignatureBuilder) obj;
                type2.getClass();
                String str = (String) obj2;
                TypeQualifiers notNull = Qualifiers.NOT_NULL;
                type2.parameter(str, notNull);
                type2.parameter(str, notNull);
                type2.parameter(str, notNull);
                type2.returns(PrimitiveType.BOOLEAN);
                return unit;
            case 2:
                SignatureBuilder type3 = (SignatureBuilder) obj;
                type3.getClass();
                String str2 = (String) obj2;
                TypeQualifiers notNull2 = Qualifiers.NOT_NULL;
                type3.parameter(str2, notNull2);
                type3.parameter(str2, notNull2);
                type3.returns(PrimitiveType.BOOLEAN);
                return unit;
            default:
                Argument argument = (Argument) obj;
                argument.getClass();
                // A star projection renders as * without reading the type or using the renderer.
                if (argument.isStar()) {
                    return "*";
                }
                String rendered = ((TypeRenderer) obj2).renderType(argument.getType());
                // Invariant arguments render bare; any other variance is prefixed with its string
                // form and a space, so variance V and rendered type T give "V T".
                if (argument.getVariance() == ProjectionKind.INVARIANT) {
                    return rendered;
                }
                return argument.getVariance() + " " + rendered;
        }
    }
}
