package unnamed;

/**
 * What a payment-terminal protocol reports to the app: connection changes, log lines and the
 * outcome of a transaction. Subclasses take the hooks they need; the protocols call the notify
 * methods, each of which hands on to its hook.
 */
public abstract class ResultNotifier {
    public final int kind;

    public ResultNotifier(int kind) {
        this.kind = kind;
    }

    public void onConnectionChanged(TerminalConfig terminal, boolean isConnected) {
    }

    public void onCustomLog(String message) {
    }

    public void onDeviceStored(TerminalConfig terminal) {
    }

    public void onPaymentRequestReceived(TerminalConfig terminal, String payload) {
    }

    public void onTransactionCanceled(String message) {
    }

    public void onTransactionError(String code, String message) {
    }

    public void onTransactionSuccess(String response) {
    }

    public final void notifyStateChanged(TerminalConfig terminal, boolean isConnected) {
        onConnectionChanged(terminal, isConnected);
    }

    public final void info(String message) {
        onCustomLog(message);
    }

    public final void error(String code, String message) {
        onTransactionError(code, message);
    }

    public final void success(String response) {
        onTransactionSuccess(response);
    }
}
