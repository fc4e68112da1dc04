/*
 * Gathers errors in an atomic reference, merging each new one with the stored one into a
 * CompositeException, until takeError swaps in the TERMINATED marker and further adds return
 * false.
 */
package unnamed;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

public final class ErrorHolder extends AtomicReference {
	public final boolean addError(Throwable e) {
		TerminationMarker terminated = ExceptionWrapper.TERMINATED;
		while (true) {
			Throwable current = (Throwable) get();
			if (current == ExceptionWrapper.TERMINATED) {
				return false;
			}
			Throwable update = current == null ? e : new CompositeException(current, e);
			do {
				// If the value changed meanwhile, the outer loop rereads it and rebuilds the
				// update.
				if (compareAndSet(current, update)) {
					return true;
				}
			} while (get() == current);
		}
	}

	public final Throwable takeError() {
		TerminationMarker local = ExceptionWrapper.TERMINATED;
		Throwable throwable = (Throwable) get();
		TerminationMarker terminated = ExceptionWrapper.TERMINATED;
		if (throwable != terminated) {
			return (Throwable) getAndSet(terminated);
		}
		return throwable;
	}
}
