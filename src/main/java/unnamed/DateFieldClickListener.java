package unnamed;

import android.view.View;
import android.widget.EditText;

import fr.ralrevex.android.fwk.graphique.CustomDialogDatePicker;
import fr.ralrevex.android.fwk.singleton.ContextLGI;
import fr.ralrevex.android.fwk.utilitaires.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A date field of the task filter: a tap opens the date picker on the field's date and writes the
 * picked date back in the display format (as Frag_Tasks' date fields do).
 */
public final class DateFieldClickListener implements View.OnClickListener {
    public final EditText editText;

    public DateFieldClickListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        // Read as day, month, year; the picker takes a 0-based month.
        int[] date = Utils.getDayMonthYear(editText.getText().toString());
        new CustomDialogDatePicker(editText.getContext(), (picker, year, month, dayOfMonth) -> {
            Calendar picked = Calendar.getInstance();
            picked.set(year, month, dayOfMonth);
            editText.setText(new SimpleDateFormat(ContextLGI.getInstance().myDisplayFormatDateForJava, Locale.getDefault())
                    .format(picked.getTime()));
        }, date[2], date[1] - 1, date[0]).show();
    }
}
