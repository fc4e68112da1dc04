/*
 * Exercises SearchFilters on the app database: paging the customer list in pages of up to 80, and
 * saving a pad key's filter so that its criterion text is stored as given. The paging test fills
 * 85 customers, empties the customer table and loads twice, expecting 80 then 5 added, in
 * customer-number order. The filter test logs in and reloads the stored filters before it saves
 * one and reads the FILTER row back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.fendato.android.StartRunner;
import fr.ralrevex.android.fwk.graphique.gridpad.Filter;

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
        // clear() drops anything the constructor may have loaded, so the first load returns
        // exactly the first page.
        filters.customerTable.clear();
        // With 85 customers the first page adds 80 and the second 85 − 80 = 5; the return value is
        // the number of rows added.
        assertEquals(80, filters.loadMoreCustomers());
        // the next page (asked for when the list's last row shows) keeps the first one
        assertEquals(5, filters.loadMoreCustomers());
        assertEquals(85, filters.customerTable.records.size());
        // Record 0 holds customer 1 and record 84 customer 85, so the second page is appended
        // after the first, in order.
        assertEquals(1, filters.customerTable.records.get(0).findField("CUSNOCUSTOMER").asInt());
        assertEquals(85, filters.customerTable.records.get(84).findField("CUSNOCUSTOMER").asInt());
    }

    /** A pad key's customer filter on the name DURAND, saved as the pad saves its keys' filters: its criterion is stored whole. */
    @Test
    public void aPadFilterOnANameHoldingAndIsSavedWhole() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        new StartRunner().startAndLogin("secret");
        SearchFilters filters = new SearchFilters(app);
        filters.reloadFilter();
        Filter filter = new Filter();
        filter.name = "Durand";
        filter.type = OperationAction.CLIENT.key();
        // The criterion contains single quotes; the stored FILCRITERE is read back and compared
        // exactly.
        filter.value = "CUSNAME = 'DURAND'";
        assertTrue(filters.saveFilterItem(filter));
        // filter.id is read after the save, so saveFilterItem is expected to set it.
        Cursor row = DatabaseProvider.getDatabase(app).rawQuery("SELECT FILCRITERE FROM FILTER WHERE FILID = ?", new String[]{String.valueOf(filter.id)});
        assertTrue(row.moveToFirst());
        assertEquals("CUSNAME = 'DURAND'", row.getString(0));
        row.close();
    }
}
