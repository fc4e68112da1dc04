/*
 * Forwards result delivery and cancellation to a ResultLauncher held in a shared AtomicReference,
 * so the target can be set or cleared elsewhere; delivery calls ExceptionUtils.fail while the
 * reference is empty.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class DelegatingResultCallback extends ResultLauncher
{
	public final AtomicReference<ResultLauncher> delegateRef;

	public DelegatingResultCallback(AtomicReference<ResultLauncher> atomicReference) {
		this.delegateRef = atomicReference;
	}

	@Override
	public final void deliverResult(Object result) {
		ResultLauncher callbackOrNull = this.delegateRef.get();
		if (callbackOrNull != null) {
			callbackOrNull.deliverResult(result);
		} else {
			ExceptionUtils.fail("Operation cannot be started before fragment is in created state");
		}
	}

	@Override
	public final void cancelDelegate() {
		// getAndSet clears the reference, so repeated cancels reach the delegate at most once.
		ResultLauncher andSetOrNull = this.delegateRef.getAndSet(null);
		if (andSetOrNull != null) {
			andSetOrNull.cancelDelegate();
		}
	}
}
