/*
 * Checks DatePickerListener on a plain EditText in a bare activity. Clicking the field opens a
 * DatePickerDialog set to the date the field shows, and confirming a new date writes it back to
 * the field. Both directions use the display date format from ContextLGI, so the field's text is
 * parsed and written with that one pattern.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import fr.ralrevex.android.fwk.singleton.ContextLGI;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The task filter's date fields (TaskFilterFragment gives each a DatePickerListener on the field).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatePickerListenerTest {

    @Test
    public void aDateFieldOpensThePickerOnItsDateAndTakesThePickedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleDateFormat format = new SimpleDateFormat(ContextLGI.getInstance().myDisplayFormatDateForJava, Locale.getDefault());
        Calendar date = Calendar.getInstance();
        // clear resets every field, the time included, so only the date set next affects the
        // formatted text.
        date.clear();
        date.set(2024, Calendar.MARCH, 15);
        EditText field = new EditText(activity);
        field.setText(format.format(date.getTime()));
        field.setOnClickListener(new DatePickerListener(field));

        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(2024, picker.getDatePicker().getYear());
        assertEquals(Calendar.MARCH, picker.getDatePicker().getMonth());
        assertEquals(15, picker.getDatePicker().getDayOfMonth());

        picker.updateDate(2024, Calendar.APRIL, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so that anything the confirm posts has run before the text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        date.set(2024, Calendar.APRIL, 20);
        assertEquals(format.format(date.getTime()), field.getText().toString());
    }
}
