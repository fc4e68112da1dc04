package unnamed;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import fr.fendato.android.nd2.Act_Customer;

import java.time.LocalDate;
import java.util.Calendar;

/**
 * Clicks on fields of the customer screens; kind picks the target: 1 a delivery phone of the
 * customer sheet (CustomerTaskRunner, the argument is the field) opens the dialer on it, 2 the
 * end icon of the customer form's free date (CustomerFieldHandler, the argument is the field's
 * layout) picks the date.
 */
public final class FieldClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    public FieldClickListener(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 1: {
                CustomerTaskRunner runner = (CustomerTaskRunner) this.target;
                String phone = runner.dataSet.getField((String) this.argument).getText().trim();
                if (phone.isEmpty()) {
                    return;
                }
                Act_Customer customer = runner.customerLoadTask.customerActivity;
                customer.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                return;
            }
            default: {
                CustomerFieldHandler handler = (CustomerFieldHandler) this.target;
                EditText dateEdit = ((TextInputLayout) this.argument).getEditText();
                // The picker opens on today (Calendar fields 1, 2, 5: year, month, day).
                Calendar today = Calendar.getInstance();
                new DatePickerDialog(handler.context, (picker, year, month, day) -> {
                    ClientDataSet customer = handler.dataSet;
                    if (customer.state != EditMode.INSERT && customer.state != EditMode.EDIT) {
                        customer.edit();
                    }
                    customer.getField("CUSFREEDATE01").setDate(LocalDate.of(year, month + 1, day));
                    if (dateEdit != null) {
                        dateEdit.setText(String.format("%02d/%02d/%04d", day, month + 1, year));
                    }
                }, today.get(1), today.get(2), today.get(5)).show();
                return;
            }
        }
    }
}
