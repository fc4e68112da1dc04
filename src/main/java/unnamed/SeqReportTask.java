package unnamed;

/**
 * Hands a notification code the reader sent unasked to the subscribers of the session's event bus.
 */
public final class SeqReportTask implements Runnable {
    public final int kind;
    public final ReaderSession session;
    public final IntHolder code;

    public SeqReportTask(int kind, ReaderSession session, IntHolder code) {
        this.kind = kind;
        this.session = session;
        this.code = code;
    }

    @Override
    public void run() {
        if (session.eventBus != null) {
            session.eventBus.post(code);
        }
    }
}
