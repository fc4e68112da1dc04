package unnamed;

/**
 * Run on the till's UI thread when the payment terminal's connection changes: the till's monitor
 * icon shows the new state, as the till sets it when it binds the terminal.
 */
public final class ResultRunnable implements Runnable {
    public final PaymentWebDialog listener;
    public final boolean connected;
    public final int kind;

    public ResultRunnable(PaymentWebDialog listener, boolean connected, int kind) {
        this.listener = listener;
        this.connected = connected;
        this.kind = kind;
    }

    @Override
    public void run() {
        this.listener.storeOrder.monitorIcon.setImageResource(this.connected ? 2131231196 : 2131231197);
    }
}
