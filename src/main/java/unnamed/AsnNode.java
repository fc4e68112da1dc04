/*
 * Tree node for a length-prefixed encoding. Kind 0 is a constructed node whose value is a Vector
 * of child AsnNodes; any other kind is primitive, and its value is a byte[]. encodedLength adds
 * up, for each child, the prefix, the length field and the content, recursing into constructed
 * children. toBytes allocates exactly that many bytes and writes the children in order. A node's
 * own prefix and length field are written by its parent, never by the node itself.
 */
package unnamed;

import java.util.Arrays;
import java.util.Vector;

public final class AsnNode {
    /**
     * Must be set on every child before encoding, since both encodedLength and toBytes read
     * prefix.length; the constructor leaves it null.
     */
    public byte[] prefix;
    public Object value;

    public final int kind;

    public AsnNode(int kind) {
        this.kind = kind;
        this.prefix = null;
    }

    /**
     * A constructed node with no children yields null. A primitive node returns its value array
     * itself.
     */
    public final byte[] toBytes() {
        switch (this.kind) {
            case 0: {
                byte[] result = null;
                int encodedLength = encodedLength();
                if (encodedLength != 0) {
                    int index = 0;
                    result = new byte[encodedLength];
                    // Children are written back to back in order, each as prefix, length field and
                    // content, so the array size must equal encodedLength() exactly or this loop
                    // overruns or leaves trailing zeros.
                    for (int i = 0; i < ((Vector) this.value).size(); i++) {
                        AsnNode child = (AsnNode) ((Vector) this.value).elementAt(i);
                        byte[] bBytes = child.toBytes();
                        // A null child result, such as from an empty constructed child, counts as
                        // zero content bytes.
                        int contentLength = bBytes != null ? bBytes.length : 0;
                        System.arraycopy(child.prefix, 0, result, index, child.prefix.length);
                        index += child.prefix.length;
                        // short form for lengths up to 127, else 0x80 | count and the length big-endian
                        int lengthSize = LengthCodec.sizeOf(contentLength);
                        // Example: contentLength 300 with lengthSize 3 writes 0x82, then 300 >> 8
                        // = 0x01, then 0x2C.
                        result[index++] = lengthSize == 1 ? (byte) contentLength : (byte) (0x80 | (lengthSize - 1));
                        for (int k = lengthSize - 2; k >= 0; k--) {
                            result[index++] = (byte) (contentLength >> (8 * k));
                        }
                        // Copies the child's content right after its length field.
                        for (int aByte = 0; aByte < contentLength; aByte++) {
                            int j = index + 1;
                            result[index] = bBytes[aByte];
                            index = j;
                        }
                    }
                }
                return result;
            }
            default:
                return (byte[]) this.value;
        }
    }

    /**
     * Returns the size of this node's content only, excluding its own prefix and length field.
     * Example: one primitive child with a 1-byte prefix and 3 content bytes, where sizeOf(3) is 1,
     * gives 5.
     */
    public int encodedLength() {
        int result;
        // A null or empty Vector gives 0, which makes toBytes return null.
        if (this.value == null || ((Vector) this.value).size() == 0) {
            result = 0;
        } else {
            result = 0;
            for (int i = 0; i < ((Vector) this.value).size(); i++) {
                int intSize;
                AsnNode component = (AsnNode) ((Vector) this.value).elementAt(i);
                switch (component.kind) {
                    case 0: { // constructed
                        // get the innder's component encode length
                        int encodedLen = component.encodedLength();
                        // get the prefix's length
                        intSize = component.prefix.length + encodedLen;
                        // update size with length size
                        intSize += LengthCodec.sizeOf(encodedLen);
                        break;
                    }
                    default: { // primitive
                        byte[] content = (byte[]) component.value;
                        int contentLength;
                        if (content != null) {
                            contentLength = content.length;
                        } else {
                            contentLength = 0;
                        }
                        // get the prefix's length
                        intSize = component.prefix.length + contentLength;
                        // update size with length size
                        intSize += LengthCodec.sizeOf(contentLength);
                        break;
                    }
                }
                result += intSize;
            }
        }
        return result;
    }

    @Override
    public final String toString() {
        // The Vector's toString calls each child's toString, so nested nodes print recursively.
        switch (this.kind) {
            case 0:
                return StringBuilders.of("ConstructedObject{_vals=").append((Vector) this.value).append('}').toString();
            default:
                return StringBuilders.of("PrimitiveObject{_val=").append(Arrays.toString((byte[]) this.value)).append('}').toString();
        }
    }
}
