/*
 * Routes a checked-change event by caseId. Case 0 forwards to AutoReceiptSettingsActivity. Any
 * other value treats target as an OrderLineDialog, sets the sign of its quantity text from the
 * check state, then refreshes the dialog.
 */
package unnamed;

import android.widget.CompoundButton;

import com.fenvevo.merchant.reader.autoreceipt.AutoReceiptSettingsActivity;

public final class CheckedChangeHandler
        implements CompoundButton.OnCheckedChangeListener
{
    public final int caseId;
    public final Object target;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (caseId) {
            default:
                OrderLineDialog dialog = (OrderLineDialog)target;

                String text = dialog.qtyText.getText().toString();
                // The isEmpty test keeps substring from failing on empty text; a leading minus is
                // stripped so the sign can be set again below.
                if ((!text.isEmpty()) && (text.substring(0, 1).equals("-")))
                {
                    text = text.substring(1);
                }
                // Examples: "-5" checked becomes "5" and "5" unchecked becomes "-5", while "0" is
                // left as it is so "-0" never appears; empty text unchecked becomes "-".
                if (!text.equals("0"))
                {
                    text = (isChecked ? "" : "-") + text;
                    dialog.qtyText.setText(text);
                }
                // The input is re-read (with true) only after the text has its new sign, and the
                // tints are updated from that reading.
                dialog.readInput(true);
                dialog.updateButtonTints();
                break;
            case 0:
                AutoReceiptSettingsActivity.l((AutoReceiptSettingsActivity)target, compoundButton, isChecked);
        }
    }

    public CheckedChangeHandler(Object target, int caseId) {
        this.caseId = caseId;
        this.target = target;
    }
}
