/*
 * Encodes a constructed TLV element as hex text. The children are encoded first in list order, and
 * their joined hex forms the value. The value's byte length is written in short or long form in
 * front of it.
 */
package unnamed;

import java.util.ArrayList;

public abstract class ConstructedTlv extends SegmentEncoder {
    public final ArrayList<SegmentEncoder> children = new ArrayList<>();

    public ConstructedTlv(String str) {
        super(str);
    }

    @Override
    public final void appendTo(StringBuilder tvBuilder) {
        String hexTv = collectChildrenText();
        int tvHexLength = hexTv.length();
        // Two hex characters make one byte, and encodedLengthSize gives the number of length
        // bytes. Example: 300 hex characters give 150 bytes; with two length bytes the header is
        // 0x81 then 0x96, filled from the last byte backwards.
        int tvBinaryLength = tvHexLength / 2;
        int lengthByteCount = AppContextHolder.encodedLengthSize(tvBinaryLength);
        byte[] lengthBytes;

        if (lengthByteCount == 1) {
            lengthBytes = new byte[]{(byte) tvBinaryLength};
        } else {
            // long form: first byte is 0x80 | count, followed by the length big-endian
            int extraLengthBytes = lengthByteCount - 1;
            lengthBytes = new byte[lengthByteCount];
            lengthBytes[0] = (byte) ((extraLengthBytes & 0x0F) | 0x80);
            for (int i = 0; i < extraLengthBytes; i++) {
                lengthBytes[lengthByteCount - 1 - i] = (byte) (tvBinaryLength & 0xFF);
                tvBinaryLength >>= 8;
            }
        }

        String lengthHex = CommonUtils.bytesToHex(lengthBytes);
        ColumnRegistry.append3(tvBuilder, this.tag, lengthHex, hexTv);
    }

    public final String collectChildrenText() {
        StringBuilder builder = new StringBuilder();
        for (SegmentEncoder child : children) {
            child.appendTo(builder);
        }
        return builder.toString();
    }

    /**
     * Each call re-encodes every child.
     */
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        appendTo(builder);
        return builder.toString();
    }
}
