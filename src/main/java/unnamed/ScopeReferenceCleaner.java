/*
 * Reference queue with its own daemon thread that reports scopes collected while still open. The
 * thread blocks in remove() and takes the dequeued reference out of scopeRefs. If the mapped
 * ScopeRef is not closed, it logs a SEVERE message with that scope's creation trace. Iteration
 * walks the entries of scopes through ScopeIterator.
 */
package unnamed;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;

public final class ScopeReferenceCleaner extends ReferenceQueue implements Runnable, Iterable {
   public final ConcurrentHashMap scopes;
   public final ConcurrentHashMap scopeRefs;

   static {
      new ScopeCleanerState();
      new AtomicLong();
   }

   public ScopeReferenceCleaner(ConcurrentHashMap scopes) {
      this.scopes = scopes;
      // Both fields hold the same map, so an entry the cleaner thread removes also disappears from
      // iterator() and toString().
      this.scopeRefs = scopes;
      Thread thread = new Thread(this);
      thread.setName("weak-ref-cleaner-strictcontextstorage");
      thread.setPriority(1);
      // A daemon thread never keeps the JVM running; priority 1 is the lowest, and there is no
      // context class loader.
      thread.setDaemon(true);
      thread.setContextClassLoader(null);
      thread.start();
   }

   @Override
   public final Iterator iterator() {
      return new ScopeIterator(this, this.scopes.entrySet().iterator());
   }

   @Override
   public final void run() {
      try {
         // The loop ends on interruption, seen either by this flag check or by remove() throwing
         // InterruptedException.
         while(!Thread.interrupted()) {
            Reference reference = this.remove();
            ScopeRef scope;
            if(reference != null) {
               scope = (ScopeRef)this.scopeRefs.remove(reference);
            } else {
               scope = null;
            }

            // Closed scopes are dropped silently, and a reference with no map entry yields null
            // and is skipped.
            if(scope != null && !scope.closed) {
               ScopeLog.logger.log(Level.SEVERE, "Scope garbage collected before being closed.", ScopeLog.creationTrace(scope));
            }
         }
      } catch (InterruptedException ignored) {
      }

   }

   @Override
   public final String toString() {
      return this.scopes.toString();
   }
}
