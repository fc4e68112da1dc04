/*
 * Adapts a fixed Thread to ThreadBase, returning it unchanged from getThread.
 */
package unnamed;

public final class ThreadWrapper extends ThreadBase {
   public final Thread thread;

   public ThreadWrapper(Thread thread) {
      this.thread = thread;
   }

   @Override
   public final Thread getThread() {
      return this.thread;
   }
}
