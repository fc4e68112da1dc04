package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Information dialog of the store closure screen: shows a message, and its button (OnClickDispatcher
 * kind 9) closes it.
 */
public final class InfoDialog extends Dialog {

    public InfoDialog(Context context, CharSequence message) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        layout.addView(messageView);
        Button closeButton = new Button(context);
        closeButton.setText(android.R.string.ok);
        closeButton.setOnClickListener(new OnClickDispatcher(this, 9));
        layout.addView(closeButton);
        setContentView(layout);
    }
}
