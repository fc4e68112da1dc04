/*
 * Normalizes a money amount as it is typed into a SumUpTextField. On each text change it puts a 0
 * before a leading separator, strips extra or late separators, inserts the locale decimal
 * separator before the last digit of a three-character entry, and drops a separator left dangling
 * by a deletion. Each rewrite goes through the field's input view and then moves the cursor to the
 * end with getTextLength. Both '.' and ',' count as separators on input, but the inserted one
 * comes from the default locale.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.fenvevo.designlib.circuitui.components.SumUpTextField;

import java.text.DecimalFormatSymbols;

public final class AmountTextWatcher implements TextWatcher {
    public final SumUpTextField field;
    public AmountTextWatcher(SumUpTextField sumUpTextField) {
        this.field = sumUpTextField;
    }

    /**
     * Accepts both '.' and ',' whatever the locale, so either key starts the fractional part.
     */
    public static boolean isSeparator(char c) {
        return c == '.' || c == ',';
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    /**
     * Measures the field's current text rather than the incoming sequence, so after a setText the
     * cursor goes after the rewritten text.
     */
    public final int getTextLength() {
        return this.field.getInputField().getText().toString().length();
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // Input sequence is null or empty
        if (sequence == null || sequence.length() == 0) {
            return;
        }

        // Character sequence is not empty
        if (sequence.length() != 0) {
            // Check if input sequence starts with a separator character
            if (isSeparator(sequence.charAt(0))) {
                // Put a zero in front of the leading separator
                this.field.getInputField().setText("0" + sequence);
                // Typing "," alone gives "0," with the cursor after the comma; returning here
                // skips every other rule for this change.
                this.field.getInputField().setSelection(this.getTextLength());
                return;
            }

            // Picks the argument for c by whether the second character is a separator, e.g. "1,5"
            // passes "5" while "15" or "1" passes "6".
            if (sequence.length() > 1 && isSeparator(sequence.charAt(1))) {
                this.field.c("5");
            } else {
                this.field.c("6");
            }
            // index and position advance together, so position is the index of the character being
            // checked and end is one past it.
            int index = 0;
            int separatorCount = 0;
            int position = 0;
            while (index < sequence.length()) {
                char sequenceChar = sequence.charAt(index);
                int end = position + 1;
                // Short-circuit evaluation means separatorCount only rises on separators. A
                // separator is removed when it is not the first one or sits past index 2. E.g. in
                // "12,3,4" the comma at 2 is kept and the one at 4 is the second and is removed,
                // giving "12,34"; in "1234," the comma at 4 is removed for its position.
                if (isSeparator(sequenceChar) && (++separatorCount > 1 || position > 2)) {
                    // Remove the separator at this position
                    TextView textView = this.field.getInputField();
                    // The removal is cut from the original sequence, not from text already
                    // rewritten earlier in this loop.
                    String sequence2 = sequence.toString();
                    if (end < position) {
                        MessageLogger.indexOrder("End index (", end, ") is less than start index (", position);
                        return;
                    }

                    CharSequence trimmed;
                    // end is always position + 1 here, so the builder branch runs and cuts exactly
                    // the one character at position.
                    if (end == position) {
                        trimmed = sequence2.subSequence(0, sequence2.length());
                    } else {
                        StringBuilder builder = new StringBuilder(sequence2.length() - (end - position));
                        builder.append(sequence2, 0, position);
                        builder.append(sequence2, end, sequence2.length());
                        trimmed = builder;
                    }

                    textView.setText(trimmed.toString());
                    this.field.getInputField().setSelection(this.getTextLength());
                }

                index++;
                position = end;
            }

            // Insert the decimal separator before the last digit
            if (sequence.length() == 3 && separatorCount == 0 && !isSeparator(StringSearch.lastChar(sequence))) {
                // Works on the field's current text. A separator count of zero means no separator
                // anywhere, so "123" becomes "12.3" or "12,3" depending on the default locale.
                StringBuffer sequence2 = new StringBuffer((CharSequence)this.field.getInputField().getText());
                sequence2.insert(this.field.getInputField().length() - 1, DecimalFormatSymbols.getInstance().getDecimalSeparator());
                String text = sequence2.toString();
                this.field.getInputField().setText(text);
                this.field.getInputField().setSelection(this.getTextLength());
            }

            // Drop a trailing separator
            if (isSeparator(StringSearch.lastChar(sequence))) {
                // Fires only for a deletion just after the separator. Removing the 3 from "12,3"
                // leaves "12," with start 3, and removing the 5 from "1,5" leaves "1," with start
                // 2. In either case the separator is cut too, giving "12" or "1".
                if (sequence.length() == 3 && start == 3 || sequence.length() == 2 && start == 2) {
                    TextView textView = this.field.getInputField();
                    // Keeps all but the last character; the clamps keep the count between zero and
                    // the sequence length.
                    int length = sequence.length() - 1;
                    if (length < 0) {
                        length = 0;
                    }
                    if (length < 0) {
                        ArgumentChecks.fail(ColumnRegistry.concatNumber(length, "Requested character count ", " is less than zero."));
                        return;
                    }
                    int fullLength = sequence.length();
                    if (length > fullLength) {
                        length = fullLength;
                    }
                    CharSequence sequence2 = sequence.subSequence(0, length);
                    textView.setText(sequence2);
                    this.field.getInputField().setSelection(this.getTextLength());
                }
            }
        } else {
            MessageLogger.noSuchElement("Char sequence is empty.");
        }
    }
}
