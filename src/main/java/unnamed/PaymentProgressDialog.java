package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shown while a payment request waits for the terminal's answer. Only the terminal callbacks
 * (cancel, error, completion) dismiss it; its button validates the payment without waiting, through
 * the callback the caller gives (the encours screen, the deposit list or the store order).
 */
public final class PaymentProgressDialog extends Dialog {
    public final ActionCallback2 callback;

    public PaymentProgressDialog(Context context, ActionCallback2 callback) {
        super(context);
        this.callback = callback;
        setTitle("Paiement");
        // Back press and outside touches leave it open: the terminal's answer closes it.
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(32, 32, 32, 32);
        layout.addView(new ProgressBar(context));
        TextView message = new TextView(context);
        message.setText("Paiement en cours sur le TPE...");
        layout.addView(message);
        Button validate = new Button(context);
        validate.setText("Valider sans attendre");
        validate.setOnClickListener(v -> callback.onAction());
        layout.addView(validate);
        setContentView(layout);
    }
}
