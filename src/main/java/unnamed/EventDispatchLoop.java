/*
 * Drains pending nodes from a queue and hands each one to the bus until the queue stays empty.
 * When the queue is empty the loop waits on it for up to one second, then polls once more under
 * this object's lock. If the queue is still empty, the loop clears running and ends. An interrupt
 * logs a warning, and the finally block clears running on every exit.
 */
package unnamed;

import java.util.logging.Level;

import org.greenrobot.eventbus.EventBus;

public final class EventDispatchLoop implements Runnable {
   /**
    * volatile, so the value cleared on exit is seen by other threads.
    */
   public volatile boolean running;
   public final EventBus bus;
   public final NameResolver queue;

   public EventDispatchLoop(EventBus bus) {
      this.bus = bus;
      this.queue = new NameResolver(7);
   }

   @Override
   public final void run() {
      try {
         while(true) {
            NameResolver queue = this.queue;
            QueueNode pending;
            synchronized(queue) {
               if ((QueueNode) queue.head == null) {
                  queue.wait(1000L);
               }

               pending = queue.removeFirst();
            }

            if (pending == null) {
               synchronized(this) {
                  pending = this.queue.removeFirst();
                  if (pending == null) {
                     this.running = false;
                     return;
                  }
               }
            }

            this.bus.b(pending);
         }
      } catch (InterruptedException e) {
         this.bus.q.d(Level.WARNING, Thread.currentThread().getName() + " was interruppted", e);
         return;
      } finally {
         this.running = false;
      }

   }
}
