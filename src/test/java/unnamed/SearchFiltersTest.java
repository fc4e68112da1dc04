package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.fendato.android.StartRunner;

/** The filter screen's and the order detail's customer list (SearchFilters): pages of 80 added one after the other. */
@RunWith(RobolectricTestRunner.class)
public class SearchFiltersTest {

    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
    }

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    @Test
    public void customerPagesAddUpToTheWholeTable() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = DatabaseProvider.getDatabase(context);
        for (int i = 1; i <= 85; i++) {
            ContentValues row = new ContentValues();
            row.put("CUSNOCUSTOMER", i);
            row.put("CUSNAME", "CLIENT" + i);
            db.insertOrThrow("CUSTOMER", null, row);
        }
        SearchFilters filters = new SearchFilters(context);
        filters.customerTable.clear();
        assertEquals(80, filters.loadMoreCustomers());
        // the next page (asked for when the list's last row shows) keeps the first one
        assertEquals(5, filters.loadMoreCustomers());
        assertEquals(85, filters.customerTable.records.size());
        assertEquals(1, filters.customerTable.records.get(0).findField("CUSNOCUSTOMER").asInt());
        assertEquals(85, filters.customerTable.records.get(84).findField("CUSNOCUSTOMER").asInt());
    }
}
