package unnamed;

import fr.fendato.android.nd2.ActVision360;

/**
 * Runnable posted to the UI thread by the Vision 360 loading steps: shows the message in the
 * screen's progress dialog (the callers pass kind 0).
 */
public final class MessageUpdater implements Runnable {
    public final int kind;
    public final Object target;
    public final String message;

    public MessageUpdater(int kind, Object target, String message) {
        this.kind = kind;
        this.target = target;
        this.message = message;
    }

    @Override
    public final void run() {
        ((ActVision360) this.target).progressDialog.setMessage(this.message);
    }
}
