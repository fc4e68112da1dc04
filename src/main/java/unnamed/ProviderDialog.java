package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import fr.fendato.android.nd2.Act_StoreOrder;
import fr.fendato.android.nd2.R;

/**
 * Asked when the store settings hold no address for the shared orders: the addresses are typed,
 * ";"-separated; when each is a valid e-mail address they are kept under the setting's key
 * (2132020802, as its preference keeps them) and handed to the listener. Shown when built.
 */
public final class ProviderDialog implements DialogInterface.OnClickListener {
    public final Act_StoreOrder activity;
    public final StoreSelectListener listener;
    public final EditText input;

    public ProviderDialog(Act_StoreOrder activity, StoreSelectListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.input = new EditText(activity);
        this.input.setInputType(android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | android.text.InputType.TYPE_CLASS_TEXT);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.shared_orders_recipients);
        builder.setView(input);
        builder.setPositiveButton(android.R.string.ok, this);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ArrayList<String> recipients = new ArrayList<>();
        for (String entry : input.getText().toString().split(";")) {
            if (StringUtils3.isBlank(entry)) {
                continue;
            }
            if (!StringUtils3.isValidEmail(entry.trim())) {
                DialogUtils.showMessage(activity, activity.getString(R.string.shared_orders_recipients_invalid));
                return;
            }
            recipients.add(entry.trim());
        }
        if (recipients.isEmpty()) {
            return;
        }
        android.preference.PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(activity.getString(2132020802), input.getText().toString().trim()).apply();
        listener.onRecipientsChosen(recipients);
    }
}
