/*
 * An EditTextPreference whose text must be a ';'-separated list of e-mail addresses. validateInput
 * checks each entry with StringUtils3.isValidEmail and copies accepted or empty text into the
 * summary of holder.delegate. It marks invalid text with an error and enables the OK button only
 * when the text is valid.
 */
package fr.fendato.android.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.ArchiveReader;
import unnamed.InputTextWatcher;
import unnamed.StringUtils3;

import android.app.AlertDialog;

public class DialogValidatedEditTextPreference extends EditTextPreference {

  public ArchiveReader holder;
  public final InputTextWatcher textWatcher = new InputTextWatcher(this, 0);

  public DialogValidatedEditTextPreference(Context ctx, AttributeSet attributeSet) {
    super(ctx, attributeSet);
  }

  public DialogValidatedEditTextPreference(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public final void validateInput() {

    boolean valid = true;

    // Without holder nothing is checked and valid stays true, so OK stays enabled.
    if (holder != null) {

      final String input = getEditText().getText().toString();
      Preference preference = (DialogValidatedEditTextPreference) holder.delegate;
      if (input != null && !input.isEmpty()) {
        // every ';'-separated entry has to be valid
        String[] entries = input.split(";");
        if (entries.length == 0) {
          valid = false;
        } else {
          for (String entry : entries) {
            if (!StringUtils3.isValidEmail(entry)) {
              valid = false;
              break;
            }
          }
          if (valid) {
            preference.setSummary(input);
          }
        }
      } else {
        preference.setSummary(input);
      }
      if (!valid) {
        getEditText().setError(getEditText().getText().toString());
      }

    }

    Dialog d = getDialog();
    if (d instanceof AlertDialog) {
      ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(valid);
    }

  }

  @Override public final void showDialog(Bundle state) {
    super.showDialog(state);

    TextView editText = getEditText();
    // Removing first keeps a single registration when the dialog is shown again.
    editText.removeTextChangedListener(textWatcher);
    editText.addTextChangedListener(textWatcher);

    validateInput();
  }

}
