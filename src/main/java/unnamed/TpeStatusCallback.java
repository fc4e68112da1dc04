package unnamed;

import android.content.Context;
import android.widget.Toast;

import fr.fendato.android.nd2.Act_Parameters;
import fr.fendato.android.nd2.R;

/**
 * The payment terminal's reports on the settings screen: its status preference shows the
 * connection state (as the screen sets it when it opens), and the outcome of a test payment is
 * shown in a toast.
 */
public final class TpeStatusCallback extends ResultNotifier {
    public final Act_Parameters activity;
    public final Context context;

    public TpeStatusCallback(Act_Parameters activity, Context context) {
        super(0);
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onConnectionChanged(TerminalConfig terminal, boolean isConnected) {
        this.activity.runOnUiThread(() -> {
            this.activity.tpeStatusPref.setSummary((isConnected ? PaymentTerminal.Status.CONNECTED
                    : PaymentTerminal.Status.DISCONNECTED).label);
            this.activity.tpeStatusPref.setIcon(isConnected ? R.drawable.ic_option_on_24 : R.drawable.ic_option_off_24);
        });
    }

    @Override
    public void onTransactionSuccess(String response) {
        show("Paiement accepté");
    }

    @Override
    public void onTransactionError(String code, String message) {
        show(message);
    }

    @Override
    public void onTransactionCanceled(String message) {
        show("Paiement annulé");
    }

    public final void show(String text) {
        this.activity.runOnUiThread(() -> Toast.makeText(this.context, text, Toast.LENGTH_LONG).show());
    }
}
