/*
 * Logs each terminal callback it overrides through EventLogger2, with the tag "TPE", the
 * callback's name as the event and the session's current user. The session is looked up afresh
 * from the stored context on every call.
 */
package unnamed;

import android.content.Context;

public abstract class TpeEventLogger extends ResultNotifier {
    public final Context context;

    public TpeEventLogger(Context context) {
        super(22);
        this.context = context;
    }

    @Override
    public void onConnectionChanged(TerminalConfig tpe, boolean isConnected) {
        // The connection flag is logged as the text true or false.
        String state = String.valueOf(isConnected);
        Context ctx = this.context;
        EventLogger2.log(ctx, "TPE", "onConnectionChanged", state, SessionManager.getInstance(ctx).currentUser);
    }

    @Override
    public final void onCustomLog(String message) {
        Context ctx = this.context;
        EventLogger2.log(ctx, "TPE", "onCustomLog", message, SessionManager.getInstance(ctx).currentUser);
    }

    @Override
    public void onDeviceStored(TerminalConfig config) {
        // The config's string form gets a literal <true> suffix.
        String stored = config + "<true>";
        Context ctx = this.context;
        EventLogger2.log(ctx, "TPE", "onDeviceStored", stored, SessionManager.getInstance(ctx).currentUser);
    }

    @Override
    public void onPaymentRequestReceived(TerminalConfig terminal, String payload) {
        Context ctx = this.context;
        EventLogger2.log(ctx, "TPE", "onPaymentRequestReceived", payload, SessionManager.getInstance(ctx).currentUser);
    }

    @Override
    public void onTransactionCanceled(String message) {
        Context ctx = this.context;
        EventLogger2.log(ctx, "TPE", "onTransactionCanceled", message, SessionManager.getInstance(ctx).currentUser);
    }

    @Override
    public void onTransactionError(String code, String message) {
        // concat3 is given the code, a " - " separator and the message, in that order.
        String error = ColumnRegistry.concat3(code, " - ", message);
        Context ctx = this.context;
        EventLogger2.log(ctx, "TPE", "onTransactionError", error, SessionManager.getInstance(ctx).currentUser);
    }

    @Override
    public void onTransactionSuccess(String response) {
        Context ctx = this.context;
        EventLogger2.log(ctx, "TPE", "onTransactionSuccess", response, SessionManager.getInstance(ctx).currentUser);
    }
}
