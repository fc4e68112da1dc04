/*
 * Lifecycle states of a request: pending, running, waiting for size, complete, failed or cleared.
 */
package unnamed;

public enum RequestState2 {
   PENDING,
   RUNNING,
   WAITING_FOR_SIZE,
   COMPLETE,
   FAILED,
   CLEARED
}
