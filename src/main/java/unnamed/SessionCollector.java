/*
 * Flow collector that stores each emitted SessionEvent in a shared AtomicReference, overwriting
 * the previous one, and returns Unit. Two collectors are equal when ReferenceKey wrappers of their
 * holders are equal, and hashCode also depends only on the holder.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class SessionCollector implements SuspendSink {
   public final AtomicReference latest;

   public SessionCollector(AtomicReference holder) {
      this.latest = holder;
   }

   @Override
   public final Object emit(Object value, Continuation2 continuation) {
      // Any non-null value that is not a SessionEvent fails this cast with ClassCastException.
      SessionEvent event = (SessionEvent) value;
      this.latest.set(event);
      CoroutineState2 state = CoroutineState2.COROUTINE_SUSPENDED;
      return UnitValue.INSTANCE;
   }

   @Override
   public final boolean equals(Object other) {
      if (other instanceof SuspendSink && other instanceof SessionCollector) {
         ReferenceKey key = new ReferenceKey(this.latest);
         SessionCollector collector = (SessionCollector) other;
         return key.equals(new ReferenceKey(collector.latest));
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      AtomicReference latest = this.latest;
      // A null holder contributes 0; every other term is fixed for the run, so the hash varies
      // only with the holder.
      int hash = (latest != null ? latest.hashCode() : 0) * 31;
      return (((((AtomicReference.class.hashCode() + hash) * 31 + 113762) * 31 - 869290769) * 31 + 1237) * 31 + 2) * 31
            + 2;
   }
}
