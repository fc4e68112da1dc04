/*
 * Iterable with two modes set by the constructor used: kind 0 holds a character sequence and a
 * two-argument function, and kind 1 holds a nullary function and a callback; iterator picks its
 * iterator type from kind.
 */
package unnamed;

import java.util.Iterator;

public final class SequenceIterable2 implements IterableSource {
   public final Object source;
   public final AnyFunction config;
   public final int kind;

   public SequenceIterable2(CharSequence source, BinaryFunction config) {
      this.kind = 0;
      // A null source is rejected here, while the other constructor null-checks config instead.
      source.getClass();
      this.source = source;
      this.config = config;
   }

   public SequenceIterable2(NullaryFunction source, Callback3 config) {
      this.kind = 1;
      config.getClass();
      this.source = source;
      this.config = config;
   }

   @Override
   public final Iterator iterator() {
      switch(this.kind) {
      case 0:
         return new RegexMatchIterator(this);
      default:
         return new SequenceIterator(this);
      }
   }
}
