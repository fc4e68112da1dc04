/*
 * Controls one request's lifecycle: clearing, pausing, recycling, state queries and equivalence
 * checks.
 */
package unnamed;

public interface Request {
   void clear();

   boolean isResourceSet();

   void recycle();

   void pause();

   boolean isCancelled();

   boolean isRunning();

   boolean isComplete();

   boolean isEquivalentTo(Request other);
}
