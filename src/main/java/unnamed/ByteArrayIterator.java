/*
 * Iterates over the bytes of a ByteArrayHolder, yielding each as a boxed Byte through next; the
 * end is the array length read once at construction, and remove is unsupported.
 */
package unnamed;

import java.util.Iterator;

public final class ByteArrayIterator implements Iterator {
   public final ByteArrayHolder holder;
   public int index;
   public final int limit;

   public ByteArrayIterator(ByteArrayHolder holder) {
      this.holder = holder;
      this.index = 0;
      this.limit = holder.bytes.length;
   }

   /**
    * Reading past the end logs the exception message and returns 0 instead of throwing.
    */
   public final byte nextByte() {
      try {
         return this.holder.bytes[this.index++];
      } catch (ArrayIndexOutOfBoundsException e) {
         MessageLogger.error(e.getMessage());
         return 0;
      }
   }

   @Override
   public final boolean hasNext() {
      return this.index < this.limit;
   }

   @Override
   public final Object next() {
      return this.nextByte();
   }

   @Override
   public final void remove() {
      throw new UnsupportedOperationException();
   }
}
