package unnamed;

/**
 * Sends a frame to the reader over the session's link.
 */
public final class SendCommandTask implements Runnable {
    public final int kind;
    public final ReaderSession session;
    public final byte[] frame;

    public SendCommandTask(int kind, ReaderSession session, byte[] frame) {
        this.kind = kind;
        this.session = session;
        this.frame = frame;
    }

    @Override
    public void run() {
        session.connection.send(frame);
    }
}
