package unnamed;

import android.app.DatePickerDialog;
import android.view.View;

import com.fenvevo.txresult.success.TransactionSuccessFragment;

import fr.fendato.android.nd2.Act_MailSettings;

import java.util.Calendar;

/**
 * One listener class for several screens; kind chooses which target cast and which action is used.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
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
                // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, so the picker opens
                // on today's date.
                DatePickerDialog datePickerDialog = new DatePickerDialog(signatureDialog.context, new DateSetListener(signatureDialog.dateField), calendar.get(1), calendar.get(2), calendar.get(5));
                datePickerDialog.show();
                return;
            case 3:
                CustomerListTask.openNewCustomer((CustomerListTask) this.target);
                return;
            case 4:
                StatisticsFragment statisticsFragment = (StatisticsFragment) this.target;
                // The mode is stored before render so the fragment keeps TABLE for later redraws.
                StatisticsFragment.ViewMode viewMode = StatisticsFragment.ViewMode.TABLE;
                statisticsFragment.viewMode = viewMode;
                statisticsFragment.render(statisticsFragment.metricType, viewMode);
                return;
            default:
                TransactionSuccessFragment.k((TransactionSuccessFragment) this.target, view);
                return;
        }
    }
}
