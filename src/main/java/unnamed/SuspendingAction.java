/*
 * A suspending action that gets a sink and a continuation, and returns an Object result.
 */
package unnamed;

public interface SuspendingAction {
	public Object invoke(SuspendSink suspendSink, Continuation2 continuation2);
}
