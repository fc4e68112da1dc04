/*
 * Dialog builder holding a NumberPicker that ranges from 0 to numberLimit, with OK handled by
 * DialogClickListener6 kind 7 and Cancel only closing the dialog.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import androidx.appcompat.app.AlertDialog;

public final class NumberPickerDialog extends AlertDialog.Builder {
    public ClickListener3 callback;
    public final NumberPicker picker;

    public NumberPickerDialog(Context context, int numberLimit){
        super(context);

        this.picker = new NumberPicker(context);
        this.picker.setMinValue(0);
        this.picker.setMaxValue(numberLimit);

        // Blocking descendant focus keeps the picker's text field from taking focus and the
        // keyboard, so values change by scrolling.
        this.picker.setDescendantFocusability(
            NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // -1 is MATCH_PARENT and -2 WRAP_CONTENT.
        this.picker.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));

        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        layout.addView(this.picker);

        this.setView(layout);

        this.setPositiveButton(android.R.string.ok,
            new DialogClickListener6(this, 7));

        this.setNegativeButton(android.R.string.cancel, null);
    }
}
