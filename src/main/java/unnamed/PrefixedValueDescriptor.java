/*
 * Encodes one segment by appending the inherited prefix, which the constructor passes to the
 * superclass as "C7", then the fixed marker "01", then the value source's current value.
 */
package unnamed;

public final class PrefixedValueDescriptor extends  SegmentEncoder {
    public PrefixedValueDescriptor(final ValueSource valueSource) {
        super("C7");
        this.valueSource = valueSource;
    }

    public final  ValueSource valueSource;

    @Override
    public final void append(final StringBuilder stringBuilder) {
        stringBuilder.append(prefix);
        stringBuilder.append("01");
        stringBuilder.append(valueSource.getValue());
    }
}
