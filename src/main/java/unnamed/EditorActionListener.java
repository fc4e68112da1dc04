/*
 * Handles editor actions from OrderLineDialog. When the action id is IME_ACTION_UNSPECIFIED, it
 * reads commentField as a possible barcode, parses it with BarcodeParser, and copies the parsed
 * weight into qtyText and the label into the dialog's value text.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.util.List;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final OrderLineDialog owner;

    public EditorActionListener(OrderLineDialog owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Action id 0 is also what Android passes when Enter is pressed. Every other action
        // returns false and keeps its default handling.
        if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
            OrderLineDialog d = owner;
            String barCodeText = d.commentField.getText().toString();
            List formats = BarcodeParser.currencyConvertedPrefixes;
            // Text that is not a barcode is left untouched, but the event is still consumed.
            // A barcode as BarcodeParser reads one: 8, 13 or 14 digits, or a special (GS1) code.
            if (barCodeText.matches("\\d{8}|\\d{13}|\\d{14}") || ScannedCodeValues.isSpecialBarcode(barCodeText)) {
                // matches requires the whole text to fit the pattern, so "12345678" passes, while
                // a 9-digit string passes only if isSpecialBarcode accepts it.
                DataRequest br = BarcodeParser.parseBarcode(d.context, barCodeText);
                Double prodQty = br.weight;
                String prodValue = br.label;

                // Qté
                if (prodQty != null) {
                    // A null weight skips both the quantity text and the readInput(false) call. A
                    // blank label likewise leaves the value text unchanged.
                    d.qtyText.setText(String.valueOf(prodQty));
                    boolean saveIt = false;
                    d.readInput(saveIt);
                }
                if (!StringUtils2.isBlank(prodValue)) {
                    d.setValueText(prodValue);
                }
            }
            return true;
        }
        return false;
    }
}
