package fr.fendato.android.nd2;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.EditText;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.DateChangeListener;
import unnamed.DateClickListener;

/**
 * The till statistics search's date fields: the date picked in the dialog that the field's click opens
 * lands in that field as day/month/year. (The screen's own onCreate loads the session, which the start's
 * tables do not hold yet: the fields get the listeners initPeriodStartDate/initComparedEndDate give them.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class Frag_StaticStoreSearchDatesTest {

    private static String pick(EditText field, View.OnClickListener listener, int year, int month0, int day) {
        listener.onClick(field);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Shadows.shadowOf(dialog).getOnDateSetListenerCallback().onDateSet(dialog.getDatePicker(), year, month0, day);
        return field.getText().toString();
    }

    @Test
    public void periodStartAndComparedEndTakeThePickedDate() {
        Frag_StaticStoreSearch search = Robolectric.buildActivity(Frag_StaticStoreSearch.class).get();
        search.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        search.dateEditStart = new EditText(search);
        search.endDateCompare = new EditText(search);
        LocalDate opensOn = LocalDate.of(2024, 1, 15);
        assertEquals("05/03/2024", pick(search.dateEditStart, new DateClickListener(2, search, opensOn), 2024, 2, 5));
        assertEquals("31/12/2023", pick(search.endDateCompare, new DateChangeListener(4, search, opensOn), 2023, 11, 31));
        assertEquals("05/03/2024", search.dateEditStart.getText().toString());
    }
}
