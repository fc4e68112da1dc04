/*
 * On completion, wakes the thread recorded at construction with LockSupport.unpark. The unpark is
 * skipped when completion runs on that same thread.
 */
package unnamed;

import java.util.concurrent.locks.LockSupport;

public final class UnparkCompletion extends CoroutineTask {
    public final Thread waitingThread;
    public final ReferenceCounter continuation;

    public UnparkCompletion(TaskContext context, Thread thread, ReferenceCounter continuation) {
        super(context, true);
        this.waitingThread = thread;
        this.continuation = continuation;
    }

    @Override
    public final void onComplete(Object obj) {
        if (!StringUtils3.areEqual(Thread.currentThread(), this.waitingThread)) {
            LockSupport.unpark(this.waitingThread);
        }
    }
}
