/*
 * Abstract dispatcher base that keeps user counts in one long and calls shutdown once the total
 * drops to zero or below. Shutdown requires that a regular user has registered at some point. It
 * can also run queued tasks one at a time from an optional unconfined queue.
 */
package unnamed;

public abstract class ReferenceCounter extends TaskDispatcher {
   public static final int NO_FLAGS = 0;
   public long useCount;
   public boolean shared;
   public TaskQueue unconfinedQueue;

   public abstract void shutdown();

   // the upper 32 bits count unconfined users, the lower bits regular users
   public final void incrementCount(boolean unconfined) {
      this.useCount += unconfined ? 4294967296L : 1L;
      if (!unconfined) {
         this.shared = true;
      }
   }

   public final void decrementCount(boolean unconfined) {
      this.useCount -= unconfined ? 4294967296L : 1L;
      // With only unconfined users, shared stays false, so shutdown is never called. For example,
      // one unconfined increment and one decrement give a count of 0 but no shutdown.
      if (this.useCount <= 0L && this.shared) {
         this.shutdown();
      }
   }

   public final boolean runNextTask() {
      TaskQueue queue = this.unconfinedQueue;
      if (queue == null) {
         return false;
      } else {
         // Returns false when there is no queue or it is empty; otherwise it runs one task on the
         // calling thread and reports true.
         QueuedTask task = (QueuedTask)(queue.isEmpty() ? null : queue.removeFirst());
         if (task == null) {
            return false;
         } else {
            task.run();
            return true;
         }
      }
   }

   public abstract long getPendingCount();
}
