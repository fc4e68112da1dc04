/*
 * Checks the customer search screen from a cold start. Each test seeds two CUSTOMER rows, logs in
 * through StartRunner and opens the customers button's SearchFragment, polling the main looper
 * until its loaded flag is set. From the bound list, the tests request the next page, open
 * Act_Customer from the intent a row's click records, and pick search fields in the fields dialog
 * before typing a query. Results are read from the loader's customerTable and from the adapter,
 * with the message of any showing dialog as the failure text.
 */
package unnamed;

import static fr.fendato.android.StartRunner.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fr.fendato.android.StartRunner;
import fr.fendato.android.nd2.ActWelcome;
import fr.fendato.android.nd2.Act_Customer;
import fr.fendato.android.nd2.R;

/** From the program's start: the login, the customers button lists the CUSTOMER table, a row opens the customer's sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class CustomerListFromStartTest {

    /**
     * Crash handler handed back by StartRunner.freshProcess; it is set back as the thread default
     * after each test.
     */
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
    }

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /**
     * Seeds a CUSTOMER row with its type passed through to CUSTYPE; the linked supplier is set to
     * 0 on every row this helper writes.
     */
    private static void addCustomer(SQLiteDatabase db, int number, int type, String name, String zipCode, String city) {
        ContentValues row = new ContentValues();
        row.put("CUSNOCUSTOMER", number);
        row.put("CUSTYPE", type);
        row.put("CUSNAME", name);
        row.put("CUSZIPCODE", zipCode);
        row.put("CUSCITY", city);
        row.put("CUSNOCUSTOMERLINKEDSUPPLIER", 0);
        db.insertOrThrow("CUSTOMER", null, row);
    }

    /** The back office's data for the tablet (its user, a customer and a prospect), the login, then the customers button's list once bound. */
    private static SearchFragment loginAndOpenCustomers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        // Customer 101 has type 0 and customer 102 has type 1; the sheet of 102 is later titled as
        // a prospect.
        addCustomer(db, 101, 0, "MARTIN", "69001", "LYON");
        addCustomer(db, 102, 1, "BERNARD", "44000", "NANTES");

        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        assertTrue(String.valueOf(dialogMessage()), welcome.connected);
        welcome.onClickClient(null);
        // Polls for up to 30 seconds: idle the main looper, stop once the fragment is a
        // SearchFragment with loaded set or once a dialog shows, otherwise sleep briefly so the
        // load can advance.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (welcome.currentFragment() instanceof SearchFragment && ((SearchFragment) welcome.currentFragment()).loaded) break;
            if (StartRunner.showingDialog() != null) break;
            Thread.sleep(20);
        }
        assertTrue(String.valueOf(dialogMessage()), welcome.currentFragment() instanceof SearchFragment);
        SearchFragment list = (SearchFragment) welcome.currentFragment();
        // Checked again after the loop, because the loop can also end on a dialog or on the
        // deadline.
        assertTrue(String.valueOf(dialogMessage()), list.loaded);
        return list;
    }

    @Test
    public void customersButtonListsTheCustomers() throws Exception {
        SearchFragment list = loginAndOpenCustomers();
        // The list's last row shows: the list asks for its next page, which adds to the rows instead of replacing them.
        list.listView.onScroll(list.listView, 0, 2, 2);
        // Waits up to 10 seconds while the list's loading flag stays set after the next-page
        // request.
        long end = System.currentTimeMillis() + 10000;
        while (list.listView.loading && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle runs whatever the finished load posted to the main thread before the
        // counts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialogMessage());
        // Still 2 records after the next-page request: only the two seeded customers exist, and
        // the rows already shown were kept.
        assertEquals(2, list.loader.customerTable.records.size());
        assertEquals(2, list.adapter.getCount());
        assertEquals(View.VISIBLE, list.listView.getVisibility());
    }

    @Test
    public void customerRowOpensItsSheet() throws Exception {
        SearchFragment list = loginAndOpenCustomers();
        // Position 1 is the second row, customer 102.
        View row = list.adapter.getView(1, null, list.listView);
        row.performClick();
        // The row click records an Act_Customer intent, and the activity is built from it because
        // Robolectric starts none by itself.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(String.valueOf(dialogMessage()), next);
        Act_Customer sheet = Robolectric.buildActivity(Act_Customer.class, next).setup().get();
        long end = System.currentTimeMillis() + 30000;
        // Waits up to 30 seconds until the sheet's map refresh task exists and has finished; a
        // RuntimeException thrown while idling is rethrown as an assertion failure that carries
        // the showing dialog's message.
        try {
            // The load, then the map's position (the address is not found here: the map hides).
            while (System.currentTimeMillis() < end && (sheet.mapRefreshTask == null || sheet.mapRefreshTask.getStatus() != AsyncTask.Status.FINISHED)) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (RuntimeException e) {
            throw new AssertionError(String.valueOf(dialogMessage()), e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialogMessage());
        assertEquals(102, sheet.customerId);
        assertEquals("BERNARD", sheet.customerData.customerTable.getField("CUSNAME").asString());
        assertTrue(sheet.mapInitialized);
        assertEquals("BERNARD", ((TextView) sheet.generalLayout.findViewWithTag("CUSNAME")).getText().toString());
        assertTrue(((TextView) sheet.generalLayout.findViewWithTag("ZIPCITY")).getText().toString().contains("NANTES"));
        // The title shows the customer's type and its place among the two listed rows.
        assertEquals("Prospect  2 / 2", String.valueOf(sheet.getTitle()));
        assertEquals(View.GONE, sheet.mapContainer.getVisibility());
    }

    /** The search fields button: the city chosen in the fields dialog, then a city typed in the search leaves its customer only. */
    @Test
    public void typedSearchNarrowsTheListOnTheChosenFields() throws Exception {
        SearchFragment list = loginAndOpenCustomers();
        // Opens the fields dialog from the run button in the fragment's root view.
        list.rootView.findViewById(R.id.search_fragment_run_button).performClick();
        AlertDialog dialog = (AlertDialog) StartRunner.showingDialog();
        assertNotNull(dialog);
        ListView fields = dialog.getListView();
        // The dialog lists the fields in the order of the customer_search_fields array, so the
        // index of CUSCITY in that array is the city's row.
        int city = Arrays.asList(list.getResources().getStringArray(R.array.customer_search_fields)).indexOf("CUSCITY");
        // Each dialog row is a group whose first child is the check box; binding the row from the
        // adapter gives a view that can be checked without scrolling.
        CheckBox box = (CheckBox) ((ViewGroup) fields.getAdapter().getView(city, null, fields)).getChildAt(0);
        assertEquals("Ville", box.getText().toString());
        box.setChecked(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming stores the checked field ids, read back here as a set that holds CUSCITY
        // only.
        assertEquals(java.util.Collections.singleton("CUSCITY"), StringUtils3.loadIdSet(list.getContext()));

        // A lower-case city query; the wait ends once a single record remains.
        list.searchView.setQuery("nantes", true);
        StartRunner.idleUntil(() -> list.loader.customerTable.records.size() == 1, 10000);
        assertNull(dialogMessage());
        assertEquals(1, list.loader.customerTable.records.size());
        assertEquals(102, list.loader.customerTable.records.get(0).findField("CUSNOCUSTOMER").asInt());
        assertEquals(1, list.adapter.getCount());
    }
}
