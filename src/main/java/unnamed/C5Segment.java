/*
 * Writes a C5 segment as its code, then the fixed text "01", then the wrapped value's text.
 */
package unnamed;

public final class C5Segment extends SegmentEncoder {
    public final SegmentValue value;

    public C5Segment(SegmentValue segmentValue) {
        super("C5");
        this.value = segmentValue;
    }

    @Override
    public final void appendTo(StringBuilder sb) {
        sb.append(this.code);
        sb.append("01");
        sb.append(this.value.getValue());
    }
}
