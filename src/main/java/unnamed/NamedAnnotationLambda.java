package unnamed;

/**
 * Callback that fills a SignatureBuilder for the stored name, choosing the signature shape by
 * mode, and always returns UnitValue.INSTANCE.
 */
public final class NamedAnnotationLambda extends BaseFunction implements Callback3 {
    public final int mode;
    public final String name;

    public NamedAnnotationLambda(String str, int i) {
        super(1);
        this.mode = i;
        this.name = str;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.mode;
        UnitValue unit = UnitValue.INSTANCE;
        String str = this.name;
        switch (i) {
            case 0:
                // Mode 0 declares parameters under the name with two primary qualifiers and a
                // boolean primitive return type.
                SignatureBuilder signatureBuilder = (SignatureBuilder) obj;
                signatureBuilder.getClass();
                signatureBuilder.parameters(str, new TypeQualifier[]{Qualifiers.primary, Qualifiers.primary});
                signatureBuilder.returnsPrimitive(PrimitiveKind.BOOLEAN);
                return unit;
            default:
                // Every other mode calls signature with the name, a primary and a secondary
                // qualifier; getClass() throws on a null builder.
                SignatureBuilder defaultBuilder = (SignatureBuilder) obj;
                defaultBuilder.getClass();
                defaultBuilder.signature(str, Qualifiers.primary, Qualifiers.secondary);
                return unit;
        }
    }
}
