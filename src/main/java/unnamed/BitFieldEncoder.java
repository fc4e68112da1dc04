/*
 * Encodes a width segment under code C6 by appending the code, the fixed text 01 and the width
 * converted by CommonUtils.intToHex.
 */
package unnamed;

public final class BitFieldEncoder extends SegmentEncoder {
    public final int width;

    public BitFieldEncoder(int i) {
        super("C6");
        this.width = i;
    }

    @Override
    public final void appendTo(StringBuilder sb) {
        sb.append(this.code);
        sb.append("01");
        sb.append(CommonUtils.intToHex(this.width));
    }
}
