/*
 * Routes clicks for several screens through one listener chosen by kind. The three-argument form
 * with kind 2 opens a time picker seeded from a view's HH:mm text. The target-only form switches
 * on kind to set italic, dismiss a dialog, open a date picker, open a new customer, switch
 * statistics to a table, or hand the click to a transaction fragment. The owner check comes first,
 * so kind 2 means different things in the two forms.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TextView;

import com.fenvevo.txresult.success.TransactionSuccessFragment;

import fr.fendato.android.nd2.Act_MailSettings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class ClickHandler implements View.OnClickListener {
    /**
     * In the target-only form, any value outside 0 to 4 reaches the transaction fragment branch.
     */
    public final int kind;
    public final Object target;
    /** The three-argument form: the screen and the view clicked (kind 2: a task's start hour). */
    public final Object owner;
    public final Object view;

    public ClickHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
        this.owner = null;
        this.view = null;
    }

    public ClickHandler(int kind, Object owner, Object view) {
        this.kind = kind;
        this.target = null;
        this.owner = owner;
        this.view = view;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.owner != null && this.kind == 2) {
            // The task's start hour (NewCustomerController): a time picker on the shown HH:mm, the
            // pick saved by TimePickerListener, as the framework's task adapter does.
            NewCustomerController controller = (NewCustomerController) this.owner;
            controller.requestFocusLayout();
            Calendar calendar = Calendar.getInstance();
            // Parsing HH:mm gives a date whose day part is the epoch day, but only the hour and
            // minute fields are read from the calendar afterwards, so the day part does not
            // matter.
            SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
            try {
                calendar.setTime(format.parse(((TextView) this.view).getText().toString()));
            } catch (ParseException e) {
                // Unparsable text: the picker opens on the current time.
            }
            // The same calendar and format go to TimePickerListener, and true makes the picker use
            // 24-hour time.
            new TimePickerDialog(controller.context, new TimePickerListener(this, calendar, format),
                    calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
            return;
        }
        switch (this.kind) {
            case 0:
                ((Act_MailSettings) this.target).focusedEditor.setItalic();
                return;
            case 1:
                ((ImagePreviewDialog) this.target).dismiss();
                return;
            case 2:
                SignatureDialog signatureDialog = (SignatureDialog) this.target;
                Calendar calendar = Calendar.getInstance();
                // The picker opens on today's date.
                DatePickerDialog datePickerDialog = new DatePickerDialog(signatureDialog.context, new DateSetListener(signatureDialog.dateField), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
                return;
            case 3:
                CustomerListTask.openNewCustomer((CustomerListTask) this.target);
                return;
            case 4:
                // The table mode is stored on the fragment as well as passed to render.
                StatisticsFragment statisticsFragment = (StatisticsFragment) this.target;
                StatisticsFragment.ViewMode viewMode = StatisticsFragment.ViewMode.TABLE;
                statisticsFragment.viewMode = viewMode;
                statisticsFragment.render(statisticsFragment.metricType, viewMode);
                return;
            default:
                // Any other kind passes the clicked view along with the fragment.
                TransactionSuccessFragment.k((TransactionSuccessFragment) this.target, view);
                return;
        }
    }
}
