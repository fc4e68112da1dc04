/*
 * Restyles a label editor's text field after each edit. It drops database fields no longer present
 * in the text, applies bold or italic from two check boxes over the whole text, marks the
 * remaining database fields bold italic in green, and sets the font size from a size field. A
 * shared AtomicBoolean lets other code force a restyle when the text is unchanged; this watcher
 * clears it after each restyle. Only afterTextChanged does work.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.CheckBox;
import android.widget.EditText;

import fr.fendato.android.etiquette.EtiquetteStyledText;
import fr.fendato.android.nd2.ActEtiquetteEditor;

import java.util.concurrent.atomic.AtomicBoolean;

public final class EtiquetteTextWatcher implements TextWatcher {
    public final CheckBox italicCheck;
    public final int defaultSize;
    public final CheckBox boldCheck;
    public final EditText input;
    public final AtomicBoolean forceUpdate;
    public final EtiquetteStyledText styledText;
    public final EditText sizeInput;
    /**
     * Last text this watcher styled; it is compared with each new text so that a restyle runs only
     * on a real change.
     */
    public String previousText;

    public EtiquetteTextWatcher(ActEtiquetteEditor activity, EditText input, AtomicBoolean forceUpdate, EtiquetteStyledText styledText, CheckBox italicCheck, CheckBox boldCheck, EditText sizeInput, int defaultSize) {
        this.input = input;
        this.forceUpdate = forceUpdate;
        this.styledText = styledText;
        this.italicCheck = italicCheck;
        this.boldCheck = boldCheck;
        this.sizeInput = sizeInput;
        this.defaultSize = defaultSize;
        // Seeded with the field's current text, so attaching the watcher does not restyle until
        // the text changes or an update is forced.
        this.previousText = input.getText().toString();
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        EtiquetteStyledText etiquetteStyledText = this.styledText;
        // Restyling happens when the text differs from the last styled text or when forceUpdate
        // was set, for example after a check box toggles while the text stays the same.
        if (!editable.toString().equals(this.previousText) || this.forceUpdate.get()) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(editable.toString());
            // A field whose string no longer appears anywhere in the text is removed from
            // styledText, so a deleted field is no longer highlighted.
            for (String field : etiquetteStyledText.getDbFields()) {
                if (!editable.toString().contains(field)) {
                    etiquetteStyledText.removeDbField(field);
                }
            }
            boolean italicChecked = this.italicCheck.isChecked();
            boolean boldChecked = this.boldCheck.isChecked();
            int requestCode = ActEtiquetteEditor.requestCode;
            if (boldChecked && italicChecked) {
                // The spans are exclusive at both ends, so text typed just before or after them
                // is not styled.
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, spannableStringBuilder.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (boldChecked) {
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableStringBuilder.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (italicChecked) {
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.ITALIC), 0, spannableStringBuilder.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // database fields are shown bold italic in green
            for (String field : etiquetteStyledText.getDbFields()) {
                // indexOf returns the first occurrence, so when a field appears twice only its
                // first copy is highlighted.
                int start = spannableStringBuilder.toString().indexOf(field);
                int start2 = spannableStringBuilder.toString().indexOf(field);
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), start, field.length() + start2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.GREEN), start, field.length() + start2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // previousText and the flag are updated before setText, which fires this watcher
            // again. The nested call then sees the same text with the flag cleared and skips
            // restyling instead of looping.
            this.previousText = editable.toString();
            this.forceUpdate.set(false);
            // setText moves the caret, so its position is read first and restored afterwards; the
            // text length does not change, so the index stays valid.
            int selectionStart = this.input.getSelectionStart();
            this.input.setText(spannableStringBuilder);
            this.input.setSelection(selectionStart);
        }
        // This runs on every change, even when styling was skipped. An empty size field falls back
        // to defaultSize.
        this.input.setTextSize(this.sizeInput.getText().toString().isEmpty() ? this.defaultSize : Integer.valueOf(this.sizeInput.getText().toString()).intValue());
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
