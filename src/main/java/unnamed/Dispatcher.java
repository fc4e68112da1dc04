/*
 * Schedules asynchronous calls. readyCalls holds waiting calls and runningCalls holds calls in
 * flight. promoteAndExecute moves ready calls to running while fewer than 64 are running and the
 * call's host has fewer than 5. It then submits them to a lazily created thread pool. finished
 * lowers the host count, removes the call and promotes again, so each completion can start waiting
 * work. The deque changes happen under this object's lock, while submission and failure callbacks
 * run outside it.
 */
package unnamed;

import java.io.InterruptedIOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class Dispatcher {
    public ExecutorService executorService;
    public final ArrayDeque<QueuedCall> readyCalls = new ArrayDeque();
    public final ArrayDeque<QueuedCall> runningCalls = new ArrayDeque();
    public final ArrayDeque runningSyncCalls = new ArrayDeque();

    public Dispatcher() {
    }

    public final synchronized ExecutorService getExecutorService() {
        if (this.executorService == null) {
            // Zero core threads, no thread limit and a 60-second idle timeout; the
            // SynchronousQueue hands each task straight to a thread instead of queueing it.
            this.executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue(), new NamedThreadFactory(HttpUtils.clientName + " Dispatcher", false));
        }
        return this.executorService;
    }

    /**
     * Searches running calls before ready ones and returns the first whose request host matches,
     * or null.
     */
    public final QueuedCall findCallForHost(String str) {
        Iterator it = this.runningCalls.iterator();
        while (it.hasNext()) {
            QueuedCall queuedCall = (QueuedCall) it.next();
            if (StringUtils3.areEqual(queuedCall.call.request.url.host, str)) {
                return queuedCall;
            }
        }
        it = this.readyCalls.iterator();
        while (it.hasNext()) {
            QueuedCall queuedCall2 = (QueuedCall) it.next();
            if (StringUtils3.areEqual(queuedCall2.call.request.url.host, str)) {
                return queuedCall2;
            }
        }
        return null;
    }

    public final <T> void removeCall(ArrayDeque<T> arrayDeque, T t) {
        synchronized (this) {
            // A call not in the deque throws AssertionError and skips promotion; after a removal,
            // promotion runs outside the lock so freed slots are refilled.
            if (arrayDeque.remove(t)) {
            } else {
                throw new AssertionError("Call wasn't in-flight!");
            }
        }
        promoteAndExecute();
    }

    public final void finished(QueuedCall queuedCall) {
        // The host count drops before removal so the promotion that follows sees the freed
        // per-host slot.
        queuedCall.hostCallCount.decrementAndGet();
        removeCall(this.runningCalls, queuedCall);
    }

    public final void promoteAndExecute() {
        // Calls picked under the lock are collected here and submitted after the lock is released.
        ArrayList arrayList = new ArrayList();
        synchronized (this) {
            Iterator it = this.readyCalls.iterator();
            while (it.hasNext()) {
                QueuedCall queuedCall = (QueuedCall) it.next();
                // Example: at 64 running the scan stops; at 63, a call whose host already has 5
                // stays in readyCalls while later calls for other hosts may still be promoted.
                if (this.runningCalls.size() < 64) {
                    if (queuedCall.hostCallCount.get() < 5) {
                        it.remove();
                        // This increment is undone in finished or in the shutdown path below.
                        queuedCall.hostCallCount.incrementAndGet();
                        arrayList.add(queuedCall);
                        this.runningCalls.add(queuedCall);
                    }
                } else {
                    break;
                }
            }
            // Running-call count; the result is not used.
            synchronized (this) {
                this.runningCalls.size();
                this.runningSyncCalls.size();
            }
        }
        boolean isShutdown = getExecutorService().isShutdown();
        Executor executor;
        InterruptedIOException interruptedIOException;
        int size;
        int i;
        QueuedCall queuedCall2;
        // On a shut-down pool, each promoted call is undone (host count, running deque) and failed
        // with an InterruptedIOException without a cause; no further promotion is triggered.
        if (isShutdown) {
            size = arrayList.size();
            i = 0;
            while (i < size) {
                queuedCall2 = (QueuedCall) arrayList.get(i);
                queuedCall2.hostCallCount.decrementAndGet();
                synchronized (this) {
                    this.runningCalls.remove(queuedCall2);
                }
                interruptedIOException = new InterruptedIOException("executor rejected");
                interruptedIOException.initCause(null);
                queuedCall2.call.handleFailure(interruptedIOException);
                queuedCall2.callback.onFailure(interruptedIOException);
                i++;
            }
            return;
        }
        size = arrayList.size();
        for (i = 0; i < size; i++) {
            QueuedCall queuedCall3 = (QueuedCall) arrayList.get(i);
            executor = getExecutorService();
            HttpCall call = queuedCall3.call;
            try {
                try {
                    // A successful submission skips the finished call below, so the running call
                    // is finished elsewhere.
                    executor.execute(queuedCall3);
                    continue;
                } catch (RejectedExecutionException e) {
                    InterruptedIOException interruptedIOException2 = new InterruptedIOException("executor rejected");
                    interruptedIOException2.initCause(e);
                    queuedCall3.call.handleFailure(interruptedIOException2);
                    queuedCall3.callback.onFailure(interruptedIOException2);
                }
            } catch (Throwable th) {
                call.client.dispatcher.finished(queuedCall3);
                throw th;
            }
            call.client.dispatcher.finished(queuedCall3);
        }
    }
}
