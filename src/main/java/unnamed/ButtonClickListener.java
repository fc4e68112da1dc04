package unnamed;

import android.content.DialogInterface;
import android.preference.Preference;
import android.text.InputType;

import fr.fendato.android.nd2.Act_Parameters;

/**
 * Settings buttons: kind 0 the payment terminal's status (a click checks the connection again; the
 * screen's TpeStatusCallback shows the change), kind 1 the beta tests' name entry (asked in a
 * dialog and kept under the preference's key); kind 3 the delivery dialog's "send without a sailed
 * date?" confirmation: yes sends the delivery as the dialog's other send buttons do.
 */
public final class ButtonClickListener implements Preference.OnPreferenceClickListener, DialogInterface.OnClickListener {
    public final Act_Parameters activity;
    public final OrderDeliveryDialog deliveryDialog;
    public final int kind;

    public ButtonClickListener(Act_Parameters activity, int kind) {
        this.activity = activity;
        this.deliveryDialog = null;
        this.kind = kind;
    }

    public ButtonClickListener(OrderDeliveryDialog deliveryDialog, int kind) {
        this.activity = null;
        this.deliveryDialog = deliveryDialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new SendDeliveryTask(deliveryDialog, deliveryDialog.dialogContext).execute();
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (kind == 0) {
            PaymentTerminal terminal = activity.appState.terminal;
            if (terminal == null) return false;
            terminal.protocol.updateState();
        } else {
            ClickListener2.promptValue(activity, preference, InputType.TYPE_CLASS_TEXT);
        }
        return true;
    }
}
