package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The calculator opened from a payment row of the till check (its CALCULETTE button): the counted
 * total is worked out on the calculator (display) and OK hands the number shown to the listener.
 */
public final class QuantityDialog extends Dialog implements View.OnClickListener {

    /** Told the number the calculator shows when OK is pressed. */
    public interface Listener {
        void onQuantityEntered(double quantity);
    }

    public final CalculatorView display;
    public Listener listener;

    public QuantityDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        this.display = new CalculatorView(context);
        layout.addView(display);
        Button okButton = new Button(context);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(this);
        layout.addView(okButton);
        setContentView(layout);
    }

    @Override
    public final void onClick(View view) {
        if (listener != null) {
            listener.onQuantityEntered(display.getValue());
        }
        dismiss();
    }
}
