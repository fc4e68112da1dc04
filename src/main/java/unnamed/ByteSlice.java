/*
 * Points at a run of bytes inside a larger array without copying it. The offset and length are
 * stored unchecked, so readers must stay within bytes[offset, offset + length).
 */
package unnamed;

public final class ByteSlice {
   public final byte[] bytes;
   public final int offset;
   public final int length;

   public ByteSlice(byte[] bytes, int offset, int length) {
      this.bytes = bytes;
      this.offset = offset;
      this.length = length;
   }
}
