package unnamed;

import com.fenvevo.reader.core.pinplus.CommunicationFailedException;

/**
 * Runs one of several deferred actions, chosen by kind; target must have the type that kind
 * expects or the cast throws. The library kinds R8 had merged in (0 to 4) are in
 * TaskRunnable2LibraryParts.
 */
public final class TaskRunnable2 implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        Object target = this.target;
        switch (this.kind) {
            default:
                // Any kind above 4 is treated as a reader timeout.
                ReaderSession readerSession = (ReaderSession) target;
                try {
                    // A failed acknowledgement is passed to onError, but the timeout is still
                    // counted below.
                    readerSession.setState(readerSession.state.acknowledgeTimeout());
                    // The command goes out again, as the reader library's transport resends it.
                    readerSession.handler.post(new DeferredTask(readerSession, 0));
                } catch (CommunicationFailedException e) {
                    readerSession.handleCommunicationFailure(e);
                }
                QualityCounters qualityCounters = readerSession.qualityCollector.b;
                // Counters may be absent, in which case the timeout is not recorded.
                if (qualityCounters != null) {
                    qualityCounters.timeoutCount++;
                    return;
                }
                return;
        }
    }
}
