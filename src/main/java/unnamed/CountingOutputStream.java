/*
 * Output stream that stores nothing and only adds each written length to byteCount, so the total
 * written size can be measured without keeping the bytes.
 */
package unnamed;

import java.io.OutputStream;

public final class CountingOutputStream extends OutputStream {
   public long byteCount;

   @Override
   public final void write(byte[] bytes) {
      this.byteCount += (long)bytes.length;
   }

   @Override
   public final void write(int value) {
      ++this.byteCount;
   }

   @Override
   public final void write(byte[] bytes, int offset, int length) {
      // Same range rules as OutputStream.write; the end < 0 test catches int overflow, e.g. offset
      // 10 with length Integer.MAX_VALUE wraps negative and throws.
      if(offset >= 0 && offset <= bytes.length && length >= 0) {
         int end = offset + length;
         if(end <= bytes.length && end >= 0) {
            this.byteCount += (long)length;
         } else {
            throw new IndexOutOfBoundsException();
         }
      } else {
         throw new IndexOutOfBoundsException();
      }
   }
}
