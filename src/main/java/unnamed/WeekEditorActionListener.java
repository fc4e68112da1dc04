/*
 * Editor action handler for a week-number field in a DateDialog. On a null key event or an Enter
 * press it parses the week, rejects values above 52 with a toast, moves the dialog's date picker
 * to that week of the current year, hides the keyboard and drops focus. It returns false on every
 * path, so the action is never consumed.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

public final class WeekEditorActionListener implements TextView.OnEditorActionListener {
    public final DateDialog host;

    public WeekEditorActionListener(DateDialog dateDialog) {
        this.host = dateDialog;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        DateDialog dateDialog = this.host;
        Context context = dateDialog.context;
        // A null event comes from an editor action button; 0 is ACTION_DOWN and 66 is
        // KEYCODE_ENTER, so key-up events and other keys are ignored.
        if (keyEvent == null || (keyEvent.getAction() == 0 && keyEvent.getKeyCode() == 66)) {
            String obj = textView.getText().toString();
            // An empty field counts as week 0, and the field is set to show 0.
            if (obj.equals("")) {
                obj = "0";
                textView.setText("0");
            }
            int parseInt = Integer.parseInt(obj);
            if (parseInt > 52) {
                Toast.makeText(context.getApplicationContext(), 2132017871, 0).show();
                return false;
            }
            // Move the picker to the entered week of the current year
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(1);
            // Fields 1, 3, 2 and 5 are YEAR, WEEK_OF_YEAR, MONTH and DAY_OF_MONTH; clearing first
            // removes today's month and day so they cannot override the week set next.
            calendar.clear();
            calendar.set(1, year);
            calendar.set(3, parseInt);
            // Calendar months start at 0, as DatePicker.updateDate expects, so the month passes
            // through without adjustment.
            dateDialog.datePicker.updateDate(calendar.get(1), calendar.get(2), calendar.get(5));
            ViewUtils2.hideKeyboard(context, textView);
            textView.clearFocus();
        }
        return false;
    }
}
