/*
 * Releasable job that exposes its parent and tells whether it can handle a given throwable.
 */
package unnamed;

public interface ErrorHandlingJob extends Releasable {
   CancelableJob getParent();

   boolean canHandle(Throwable cause);
}
