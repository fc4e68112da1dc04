/*
 * Bridges a subscription's callbacks to a report loader: errors are forwarded to its queue, and a
 * new subscription stores itself, builds the loader's key handler, and flushes the queue's pending
 * requests to the queue handler.
 */
package unnamed;

import android.os.Build;

import java.util.ArrayList;
import java.util.concurrent.locks.ReadWriteLock;

public final class ReportSubscriber extends FidelityQuery {
	public final ReportLoader reportLoader;
	public ReportSubscriber(ReportLoader reportLoader) {
		this.reportLoader = reportLoader;
	}

	@Override
	public final void onError(Throwable t) {
		reportLoader.queue.reportError(t);
	}

	@Override
	public final void onSubscribe(Subscription s) {
		reportLoader.subscription = s;
		// The scheduler is chosen by platform level: SchedulerFactory from API 34 upward, the
		// legacy ViewUtils2 scheduler below it.
		reportLoader.handler = new KeyHandler(reportLoader.subscription, reportLoader.queue.executor,reportLoader.queue.clock, Build.VERSION.SDK_INT >= 34 ? SchedulerFactory.createScheduler() : ViewUtils2.createLegacyScheduler());
		final var queue = reportLoader.queue;
		final var pendingRequests = new ArrayList<>();
		final var data = (ReadWriteLock) queue.lock;
		// Setting the state and draining pending happen under one write lock, so no request is
		// added between the copy and the clear.
		data.writeLock().lock();
		try {
			queue.state = 1;
			pendingRequests.addAll(queue.pending);
			queue.pending.clear();
		} finally {
			data.writeLock().unlock();
		}
		
		// Posted after unlocking, with a local copy of the drained requests and the new state.
		queue.handler.post(new QueueMessage(pendingRequests, queue.state, null));
	}
}
