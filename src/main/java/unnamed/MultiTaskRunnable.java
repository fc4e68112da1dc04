package unnamed;

import com.fenvevo.reader.core.pinplus.CommunicationFailedException;

/**
 * Runs one of several unrelated tasks chosen by kind; payload must be of the type that kind
 * expects, or the cast throws ClassCastException. The library kinds R8 had merged in (0 to 3) are
 * in MultiTaskRunnableLibraryParts.
 */
public final class MultiTaskRunnable implements Runnable {

    public final int kind;
    public final Object payload;

    public MultiTaskRunnable(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (kind) {
            default:
                ReaderSession readerSession = (ReaderSession)payload;

                try {
                    // A communication failure goes to the session's error handler instead of
                    // propagating; once handleError returns, the counter below is still
                    // incremented.
                    readerSession.setState(readerSession.state.responseTimeout());
                } catch (CommunicationFailedException e) {
                    readerSession.handleCommunicationFailure(e);
                }

                QualityCounters counters = readerSession.qualityCollector.b;
                // The count is only kept when a counters object exists.
                if (counters != null) {
                    counters.count++;
                }
        }
    }
}
