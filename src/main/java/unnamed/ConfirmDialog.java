package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The designation step's confirmation before its validate: OK records the confirmation and closes,
 * cancel only closes (the owner's dismiss listener reads which).
 */
public final class ConfirmDialog extends Dialog {
    public final Button okButton;
    public boolean confirmed;

    public ConfirmDialog(Context context) {
        super(context);
        setTitle(2132019800);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        Button cancelButton = new Button(context);
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setOnClickListener(v -> dismiss());
        layout.addView(cancelButton);
        this.okButton = new Button(context);
        this.okButton.setText(android.R.string.ok);
        layout.addView(this.okButton);
        setContentView(layout);
    }

    public final void confirm() {
        this.confirmed = true;
        dismiss();
    }
}
