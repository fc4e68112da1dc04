package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Asked before a delivery with lines delivered short is saved (DeliveryFragment): the comment
 * written on the source orders and the one of the credit order the short lines make; its button
 * (DialogClickListener) saves the delivery with them and goes on to the next step.
 */
public final class ContactDialog extends Dialog {
    public final EditText phoneField;
    public final EditText mailField;
    public final Button confirmButton;

    public ContactDialog(Context context) {
        super(context);
        setTitle("Livraison incomplète");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        phoneField = new EditText(context);
        phoneField.setHint("Commentaire des commandes");
        mailField = new EditText(context);
        mailField.setHint("Commentaire de l'avoir");
        confirmButton = new Button(context);
        confirmButton.setText(android.R.string.ok);
        layout.addView(phoneField);
        layout.addView(mailField);
        layout.addView(confirmButton);
        setContentView(layout);
    }
}
