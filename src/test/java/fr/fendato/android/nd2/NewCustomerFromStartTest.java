/*
 * Drives the new-customer form from the home screen in Robolectric. openForm seeds the tablet's
 * customer-number range, the counter the import would start, code tables and two customers, logs
 * in, waits for the customer list, and builds Act_NewCustomer from the intent its floating button
 * starts; it also leaves the list and database in fields for the test that called it. type fills a
 * form field found by its column tag. The tests then either save and read the CUSTOMER and
 * delivery tables directly or check the form's refusals, its zip-code search and its delivery-day
 * dialog.
 */
package fr.fendato.android.nd2;

import static fr.fendato.android.StartRunner.dialogMessage;
import static fr.fendato.android.StartRunner.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fr.fendato.android.StartRunner;
import unnamed.DatabaseProvider;
import unnamed.SearchFragment;

/**
 * From the program's start: the login, the customers button's list, its new-customer button opens Act_NewCustomer;
 * the form's fields typed and saved make a customer flagged for the sync's export, which the list then shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class NewCustomerFromStartTest {

    /**
     * The default uncaught-exception handler returned by StartRunner.freshProcess, restored after
     * each test.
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
     * Unlike an integer-aware helper, every value goes in through String.valueOf, e.g. 500 is
     * stored as "500"; names and values alternate, and insertOrThrow fails the test on a rejected
     * row.
     */
    private static void put(SQLiteDatabase db, String table, Object... pairs) {
        ContentValues row = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) row.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        db.insertOrThrow(table, null, row);
    }

    /**
     * Both are set by openForm, so each test calls it before reading them.
     */
    private SearchFragment list;
    private SQLiteDatabase db;

    /** The back office's data for the tablet, the login, the customers button's list, then its new-customer button's form once loaded. */
    private Act_NewCustomer openForm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        db = DatabaseProvider.getDatabase(app);
        // The back office's data: the tablet's customer numbers and its model customer, the code tables the form checks.
        ContentValues range = new ContentValues();
        // New customers of the tablet are numbered from 500 to 599; the reference "1" matches the
        // model customer seeded below.
        range.put("MCUSTARTIDCUSTOMER", 500);
        range.put("MCUENDIDCUSTOMER", 599);
        range.put("MCUREFCUSTOMER", "1");
        // An update, not an insert: it changes only an existing TAB1 row and does nothing if none
        // is there.
        db.update("PARAMMOBILCUSTOMER", range, "MCUIDTAB = ?", new String[]{"TAB1"});
        // The synchronisation's import starts the tablet's customer counter at its range (ThreadImportData.ManageSecureIDForCustomer).
        put(db, "SECUREID", "SIDTABLE", "CUSTOMER_CUSNOCUSTOMER", "SIDFIELDVALUE", 500, "SIDUSER", "DUPONT");
        put(db, "COUNTRY", "PARCODEPARAM", "FR", "PARDESIGNATION", "FRANCE", "PARCEE", 1);
        put(db, "CUSCATEGORY", "PARCODEPARAM", "CAF", "PARDESIGNATION", "CAFES");
        put(db, "CUSCATEGORY", "PARCODEPARAM", "RES", "PARDESIGNATION", "RESTAURANTS");
        put(db, "COSTIDENT", "COSNOCOSTIDENT", 3, "COSDESIGNATION", "RESTAURATION");
        // The model customer gives the new one its country FR and cost number 3; its category CAF
        // is replaced when the test types another.
        put(db, "CUSTOMER", "CUSNOCUSTOMER", 1, "CUSTYPE", 0, "CUSNAME", "MODELE", "CUSCOUNTRY", "FR",
                "CUSCATEGORYCODE", "CAF", "CUSCOSTNUMBER", 3, "CUSTYPETITRE", "DC1", "CUSNOCUSTOMERLINKEDSUPPLIER", 0);
        // A listed customer whose name and zip code the similar-customer test repeats.
        put(db, "CUSTOMER", "CUSNOCUSTOMER", 101, "CUSTYPE", 0, "CUSNAME", "MARTIN", "CUSZIPCODE", "69001",
                "CUSCITY", "LYON", "CUSNOCUSTOMERLINKEDSUPPLIER", 0);

        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        assertTrue(String.valueOf(dialogMessage()), welcome.connected);
        welcome.onClickClient(null);
        // && binds tighter than ||: the wait ends on any dialog, or once the current fragment is a
        // loaded SearchFragment.
        idleUntil(() -> StartRunner.showingDialog() != null || welcome.currentFragment() instanceof SearchFragment && ((SearchFragment) welcome.currentFragment()).loaded, 30000);
        list = (SearchFragment) welcome.currentFragment();
        assertTrue(String.valueOf(dialogMessage()), list.loaded);
        // The two seeded customers, model included.
        assertEquals(2, list.loader.customerTable.records.size());

        // The list's new-customer button opens the form.
        list.rootView.findViewById(R.id.fab).performClick();
        // Runs the click's posted work so the form's intent is queued.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(String.valueOf(dialogMessage()), next);
        Act_NewCustomer form = Robolectric.buildActivity(Act_NewCustomer.class, next).setup().get();
        // The load's own progress dialog shows while it runs: wait for the form or another dialog.
        idleUntil(() -> form.panelController != null || StartRunner.showingDialog() != null && !(StartRunner.showingDialog() instanceof android.app.ProgressDialog), 30000);
        assertNull(dialogMessage());
        assertNotNull(form.panelController);

        return form;
    }

    /**
     * The field is the EditText tagged with the column name inside the form's container view.
     */
    private static void type(Act_NewCustomer form, String column, String text) {
        ((EditText) form.findViewById(2131429363).findViewWithTag(column)).setText(text);
    }

    @Test
    public void newCustomerButtonSavesTheFormsCustomer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Act_NewCustomer form = openForm();
        // The model customer's country and codes are the new one's; the user types the rest.
        type(form, "CUSNAME", "DURAND");
        type(form, "CUSZIPCODE", "44000");
        type(form, "CUSCITY", "NANTES");
        type(form, "CUSCATEGORYCODE", "RES");
        // Idling lets the save finish; no dialog then means nothing refused it.
        shadowOf(form).clickMenuItem(2131428093);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialogMessage());

        int number;
        try (Cursor c = db.rawQuery("SELECT CUSNOCUSTOMER, CUSNEEDEXPORT, CUSISNEWCUSTOMER, CUSCOUNTRY, CUSCATEGORYCODE, CUSCOSTNUMBER, CUSCITY"
                + " FROM CUSTOMER WHERE CUSNAME = 'DURAND'", null)) {
            assertTrue(c.moveToFirst());
            number = c.getInt(0);
            // 501: the counter seeded at 500 moved one step for this customer.
            assertEquals(501, number);
            // The new customer is flagged both for export and as new.
            assertEquals(1, c.getInt(1));
            assertEquals(1, c.getInt(2));
            assertEquals("FR", c.getString(3));
            assertEquals("RES", c.getString(4));
            // Country and cost number come from the model customer, the category from the typed
            // RES.
            assertEquals(3, c.getInt(5));
            assertEquals("NANTES", c.getString(6));
        }
        // The form opens the new customer's sheet; its result, handed back, reloads the list.
        Intent sheet = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Act_Customer.class.getName(), sheet.getComponent().getClassName());
        // The sheet's result is built by hand with the new number; it is replayed into the list as
        // request 1000 with RESULT_OK (-1).
        Intent result = new Intent().putExtra(form.getString(2132017477), number);
        list.onActivityResult(1000, -1, result);
        shadowOf(Looper.getMainLooper()).idle();
        // Reloaded list: three records, the new number among them.
        assertEquals(3, list.loader.customerTable.records.size());
        assertTrue(list.loader.customerTable.locate(new String[]{"CUSNOCUSTOMER"}, new String[]{String.valueOf(number)}));
    }

    @Test
    public void similarCustomerIsShownBeforeTheSave() throws Exception {
        Act_NewCustomer form = openForm();
        // The same name and zip code as a listed customer: the save asks first and shows the match's count.
        type(form, "CUSNAME", "Martin");
        type(form, "CUSZIPCODE", "69001");
        shadowOf(form).clickMenuItem(2131428093);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(form.getString(2132020105), dialogMessage());
        // The single match is customer 101, and a view shows the count "1".
        assertEquals(1, form.matchingCustomers.size());
        assertEquals(101, form.matchingCustomers.get(0).key);
        assertEquals("1", ((TextView) form.findViewById(2131430322)).getText().toString());
        // Still two rows: nothing is saved while the question is open.
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM CUSTOMER", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(2, c.getInt(0));
        }
        // "Create anyway" saves the new one beside it.
        ((AlertDialog) StartRunner.showingDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        try (Cursor c = db.rawQuery("SELECT CUSNOCUSTOMER FROM CUSTOMER WHERE UPPER(CUSNAME) = 'MARTIN' AND CUSZIPCODE = '69001' ORDER BY 1", null)) {
            assertEquals(2, c.getCount());
            assertTrue(c.moveToLast());
            assertEquals(501, c.getInt(0));
        }
    }

    /** The save's checks: the name left empty, then a category the code table lacks, each refuse the save with its message. */
    @Test
    public void emptyNameOrUnknownCategoryRefusesTheSave() throws Exception {
        Act_NewCustomer form = openForm();
        type(form, "CUSZIPCODE", "44000");
        type(form, "CUSCITY", "NANTES");
        shadowOf(form).clickMenuItem(2131428093);
        // Polls until the message is non-empty, as the refusal shows after the click returns.
        idleUntil(() -> dialogMessage() != null && !dialogMessage().isEmpty(), 10000);
        // The message is formatted with the empty field's name.
        assertEquals(String.format(form.getString(R.string.empty_information_field), form.getString(R.string.field_name)), dialogMessage());
        // Dismissed, or showingDialog would still return this first refusal.
        StartRunner.showingDialog().dismiss();

        type(form, "CUSNAME", "DURAND");
        // XXX is neither of the seeded categories CAF and RES.
        type(form, "CUSCATEGORYCODE", "XXX");
        shadowOf(form).clickMenuItem(2131428093);
        idleUntil(() -> dialogMessage() != null && !dialogMessage().isEmpty(), 10000);
        assertEquals(String.format(form.getString(R.string.customer_bcategory_notexist), form.getString(R.string.field_category)), dialogMessage());
        // Still two rows: neither refused save wrote a customer.
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM CUSTOMER", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(2, c.getInt(0));
        }
    }

    /**
     * The form's delivery addresses: the first one added is the customer's own address, its default; a second one typed in the
     * address fields is validated beside it, numbered 2; the save keeps both for the new customer.
     */
    @Test
    public void deliveryAddressesAddedOnTheFormAreSavedForTheNewCustomer() throws Exception {
        Act_NewCustomer form = openForm();
        type(form, "CUSNAME", "DURAND");
        type(form, "CUSZIPCODE", "44000");
        type(form, "CUSCITY", "NANTES");
        type(form, "CUSCATEGORYCODE", "RES");
        form.findViewById(R.id.newcustomer_address_add_icon).performClick();
        // Saved with nothing typed, the first address takes the customer's own address as its
        // default.
        form.findViewById(R.id.newcustomer_save_address_button).performClick();
        assertNull(dialogMessage());
        form.findViewById(R.id.newcustomer_address_add_icon).performClick();
        type(form, "DELNAME", "DURAND ENTREPOT");
        type(form, "DELADDRESS1", "2 RUE DU PORT");
        type(form, "DELZIPCODE", "44100");
        type(form, "DELCITY", "REZE");
        // Not the default address: the customer's own stays so.
        ((android.widget.CheckBox) form.findViewById(R.id.newcustomer_same_address_check)).setChecked(false);
        form.findViewById(R.id.newcustomer_save_address_button).performClick();
        assertNull(dialogMessage());
        // The counter shows two addresses.
        assertEquals("2", ((TextView) form.findViewById(R.id.newcustomer_address_counter)).getText().toString());
        shadowOf(form).clickMenuItem(2131428093);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialogMessage());

        StringBuilder rows = new StringBuilder();
        // Joins each address with its customer link, ordered by the link's order number.
        try (Cursor c = db.rawQuery("SELECT DELNAME, DELZIPCODE, DELCITY, DLCDEFAULTADDRESS, DLCNOORDRE FROM DELIVERYCUS JOIN DELIVERYLINKCUS"
                + " ON DLCNOADDRESS = DELNOADDRESS JOIN CUSTOMER ON CUSNOCUSTOMER = DLCNOCUSTOMER WHERE CUSNAME = 'DURAND' ORDER BY DLCNOORDRE", null)) {
            while (c.moveToNext()) rows.append(c.getString(0)).append(' ').append(c.getString(1)).append(' ').append(c.getString(2))
                    .append(' ').append(c.getInt(3)).append(' ').append(c.getInt(4)).append('\n');
        }
        // The own address is default with order 1; the typed one is not default and has order 2.
        assertEquals("DURAND 44000 NANTES 1 1\nDURAND ENTREPOT 44100 REZE 0 2\n", rows.toString());
    }

    /** The zip code's search (its field's end icon): the towns of the typed zip code listed, the one picked fills the city. */
    @Test
    public void zipCodeSearchPutsThePickedTownInTheForm() throws Exception {
        Act_NewCustomer form = openForm();
        // Towns inserted after the form opened are still found, so the search reads the table when
        // it runs.
        put(db, "COMMUNE", "COMCODEPOSTAL", "44000", "COMNOM", "NANTES");
        put(db, "COMMUNE", "COMCODEPOSTAL", "44100", "COMNOM", "NANTES");
        put(db, "COMMUNE", "COMCODEPOSTAL", "69001", "COMNOM", "LYON");
        type(form, "CUSZIPCODE", "69001");
        // The zip field's end icon opens the search dialog.
        form.findViewById(R.id.newcustomer_zip_layout).findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog search = StartRunner.showingDialog();
        assertNotNull(search);
        android.widget.ListView towns = search.findViewById(R.id.search_result_dialog_list_view);
        // The list is filled after the dialog shows, so the adapter is polled until it holds
        // exactly the one 69001 town.
        idleUntil(() -> towns.getAdapter() != null && towns.getAdapter().getCount() == 1, 10000);
        assertEquals(1, towns.getAdapter().getCount());
        // getView builds the row whose tagged views the search uses.
        android.view.View town = towns.getAdapter().getView(0, null, towns);
        assertEquals("LYON", ((TextView) town.findViewWithTag("COMNOM")).getText().toString());
        // The view tagged ROW_CLICK picks the town.
        town.findViewWithTag("ROW_CLICK").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The pick fills both the customer dataset's fields and the city's EditText.
        assertEquals("69001 LYON", form.session.customerTable.getField("CUSZIPCODE").getText() + " " + form.session.customerTable.getField("CUSCITY").getText());
        assertEquals("LYON", ((EditText) form.findViewById(2131429363).findViewWithTag("CUSCITY")).getText().toString());
    }

    @Test
    public void deliveryDaysUntickedInTheirDialogAreClearedOnTheDeliveryAddress() throws Exception {
        Act_NewCustomer form = openForm();
        // The delivery lookup's end icon opens the days dialog.
        form.findViewById(R.id.newcustomer_delivery_lookup_layout).findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog days = (AlertDialog) StartRunner.showingDialog();
        android.widget.ListView list = days.getListView();
        // Seven days, beginning with Monday.
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("Lundi", String.valueOf(list.getAdapter().getItem(0)));
        // The new address is delivered every day: Monday and Friday unticked.
        assertEquals(7, list.getCheckedItemCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Positions 0 and 4 untick Monday and Friday.
        list.performItemClick(list.getAdapter().getView(4, null, list), 4, 4);
        // The positive button writes one 0 or 1 per day into the delivery dataset, here Monday and
        // Friday 0.
        days.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        unnamed.ClientDataSet delivery = form.session.deliveryTable;
        assertEquals("0 1 1 1 0 1 1", delivery.getField("DELMONDAY").asInt() + " " + delivery.getField("DELTUESDAY").asInt() + " "
                + delivery.getField("DELWEDNESDAY").asInt() + " " + delivery.getField("DELTHURSDAY").asInt() + " "
                + delivery.getField("DELFRIDAY").asInt() + " " + delivery.getField("DELSATURDAY").asInt() + " "
                + delivery.getField("DELSUNDAY").asInt());
    }
}
