/*
 * Drives the app from login through the customer list, a customer's sheet and its deposits button
 * to the deposits screen, then checks which packagings that screen lists and what a validated
 * return writes and prints. Each test seeds the database through put, and depositsScreen performs
 * the navigation, waiting for each screen's load before going on. Started activities are only
 * recorded under Robolectric, so each next screen is built by hand from the recorded intent. The
 * before and after hooks reset process-wide state (the default crash handler and the printer's
 * recorded output) around every test.
 */
package fr.fendato.android.nd2;

import static fr.fendato.android.StartRunner.dialogMessage;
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
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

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

/** From the program's start: a customer's sheet, its deposits button, the customer's deposit packagings and a return saved. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class CustomerDepositFromStartTest {

    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void freshProcess() {
        // freshProcess returns a handler that is kept here and restored as the default
        // uncaught-exception handler after each test.
        handler = StartRunner.freshProcess();
        // Clears the printer's recorded output so that sentTo in the first test sees only the
        // bytes that test sent.
        com.epson.eposprint.PrinterStandIn.reset();
    }

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    private static void put(SQLiteDatabase db, String table, Object... pairs) {
        ContentValues row = new ContentValues();
        // Pairs must alternate column name and value; an odd count throws on pairs[i + 1]. Every
        // value is stored as its String.valueOf text.
        for (int i = 0; i < pairs.length; i += 2) row.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        // insertOrThrow makes a bad column or constraint fail the test at seeding time instead of
        // leaving a missing row.
        db.insertOrThrow(table, null, row);
    }

    /** Logged in, the customer list's first customer, its sheet, the sheet's deposits button: the deposits screen, loaded. */
    private static Act_CustomerDeposit depositsScreen(Application app) throws Exception {
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        assertTrue(String.valueOf(dialogMessage()), welcome.connected);
        welcome.onClickClient(null);
        // Ends on either a loaded list or any dialog, at the latest after 30000 ms; if a dialog
        // ended the wait, the cast below fails the test.
        StartRunner.idleUntil(() -> StartRunner.showingDialog() != null || (welcome.currentFragment() instanceof SearchFragment
                && ((SearchFragment) welcome.currentFragment()).loaded), 30000);
        SearchFragment list = (SearchFragment) welcome.currentFragment();
        // Clicking the first row only records the sheet's start intent, which is fetched next and
        // used to build the activity.
        list.adapter.getView(0, null, list.listView).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(String.valueOf(dialogMessage()), next);
        Act_Customer sheet = Robolectric.buildActivity(Act_Customer.class, next).setup().get();
        // The sheet counts as loaded once its map refresh task has finished; an error dialog from
        // that load would fail the next assertion.
        StartRunner.idleUntil(() -> sheet.mapRefreshTask != null && sheet.mapRefreshTask.getStatus() == AsyncTask.Status.FINISHED, 30000);
        assertNull(dialogMessage());

        View deposits = sheet.findViewById(R.id.btn_editCons);
        assertEquals(View.VISIBLE, deposits.getVisibility());
        deposits.performClick();
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(Act_CustomerDeposit.class.getName(), next.getComponent().getClassName());
        Act_CustomerDeposit screen = Robolectric.buildActivity(Act_CustomerDeposit.class, next).setup().get();
        // The loading ProgressDialog is excluded, so the wait stops on the adapter or on any other
        // dialog, such as an error.
        StartRunner.idleUntil(() -> screen.adapter != null || (StartRunner.showingDialog() != null
                && !(StartRunner.showingDialog() instanceof android.app.ProgressDialog)), 30000);
        assertNotNull(String.valueOf(dialogMessage()), screen.adapter);
        return screen;
    }

    /** The sheet's deposits button: the deposit packagings the customer holds, then a returned quantity validated as a deposit operation. */
    @Test
    public void depositsButtonListsTheCustomersPackagingsAndSavesAReturn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        put(db, "CUSTOMER", "CUSNOCUSTOMER", 101, "CUSTYPE", 0, "CUSNAME", "MARTIN", "CUSPHONE", "0102030405",
                "CUSNOCUSTOMERLINKEDSUPPLIER", 0, "CUSDEPOSITVALORIZED", 1);
        // A deposit packaging the customer holds, one he holds none of, and a packaging that is no deposit.
        put(db, "PACKAGING", "PACCODEPACKAGING", "CAISSE", "PACDESIGNATION", "Caisse plastique", "PACDEPOSIT", 1, "PACHTUNITPRICEDEPOSITRETURN", 2.5);
        put(db, "PACKAGING", "PACCODEPACKAGING", "BAC", "PACDESIGNATION", "Bac", "PACDEPOSIT", 1, "PACHTUNITPRICEDEPOSITRETURN", 1.0);
        put(db, "PACKAGING", "PACCODEPACKAGING", "PAL", "PACDESIGNATION", "Palette", "PACDEPOSIT", 0);
        // CAISSE is a deposit packaging with a valued balance; PAL has a balance but is not a
        // deposit; BAC has no balance row.
        put(db, "DEPOSITBALANCE", "DBSNOCUSTOMER", 101, "DBSCODEPACKAGING", "CAISSE", "DBSBALANCE", 12, "DBSBALANCEVALUE", 30);
        put(db, "DEPOSITBALANCE", "DBSNOCUSTOMER", 101, "DBSCODEPACKAGING", "PAL", "DBSBALANCE", 3, "DBSBALANCEVALUE", 0);
        // The deposits listed: only the packagings of a valued balance.
        put(db, "PARAMSOC", "SOCPARAM", "DepositLoadUsage", "SOCVALUE", 2);

        Act_CustomerDeposit screen = depositsScreen(app);
        assertEquals(101, screen.customerId);
        assertEquals("MARTIN", screen.title);
        assertEquals("0102030405", screen.subtitle);
        // The action bar's subtitle joins the title and subtitle with two spaces and wraps the
        // phone in parentheses.
        assertEquals("MARTIN  (0102030405)", String.valueOf(screen.getSupportActionBar().getSubtitle()));

        // Only the deposit packaging the customer holds a valued balance of.
        assertEquals(1, screen.adapter.getCount());
        View row = screen.adapter.getView(0, null, screen.listView);
        assertEquals("Caisse plastique", ((TextView) row.findViewWithTag("MDLDESIGNATION_EMB")).getText().toString());
        // The line's balance of 12 is the DBSBALANCE seeded for CAISSE.
        assertEquals(12.0, screen.depositModel.depositLines.records.get(0).findField("DBSBALANCE").asDouble(), 0.001);

        // Five cases returned, typed in the row, validated.
        ((android.widget.EditText) row.findViewWithTag("MDLQUANTITYGETBACK")).setText("5");
        // The returned quantity has to be typed into the row's own field before validation, so
        // that it is read from the view.
        shadowOf(screen).clickMenuItem(R.id.menuItemValidation);
        // Saving is done once no dialog is left showing and the adapter is set.
        StartRunner.idleUntil(() -> screen.adapter != null && StartRunner.showingDialog() == null, 10000);
        try (Cursor c = db.rawQuery("SELECT MDENOOPERATION, MDENOCUSTOMER, MDETYPE, MDEHTCURPRICERETURN, MDEDEPOSITVALORIZED, MDLCODEPACKAGING,"
                + " MDLQUANTITYGETBACK, MDLHTCURPRICERETURN FROM MVTDEPOSIT INNER JOIN MVTDEPOSITLINE ON MDLNOOPERATION = MDENOOPERATION", null)) {
            // A single joined row means exactly one operation header with exactly one line.
            assertEquals(1, c.getCount());
            assertTrue(c.moveToFirst());
            assertEquals(101, c.getInt(1));
            assertEquals("O", c.getString(2));
            // The return value is 5 returned × 2.5 unit price = 12.5, the same on the header and
            // on the line.
            assertEquals(12.5, c.getDouble(3), 0.001);
            assertEquals(1, c.getInt(4));
            assertEquals("CAISSE", c.getString(5));
            assertEquals(5.0, c.getDouble(6), 0.001);
            assertEquals(12.5, c.getDouble(7), 0.001);
        }
        // The deposit ticket of the return (the menu's print, confirmed) on the settings' receipt printer.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(R.string.pref_PrinterIP_Key), "127.0.0.1").commit();
        // The item with id menuItemDelete asks for confirmation; its positive button starts the
        // print to the address set above.
        shadowOf(screen).clickMenuItem(R.id.menuItemDelete);
        ((androidx.appcompat.app.AlertDialog) StartRunner.showingDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        StartRunner.idleUntil(() -> !com.epson.eposprint.PrinterStandIn.sentTo("127.0.0.1").isEmpty(), 30000);
        java.util.List<byte[]> sent = com.epson.eposprint.PrinterStandIn.sentTo("127.0.0.1");
        // The first send is decoded as windows-1252; when nothing was sent, the empty ticket and
        // the app log make up the assertion's message.
        String ticket = sent.isEmpty() ? "" : new String(sent.get(0), "windows-1252");
        // (?s) lets . cross line ends. The ticket row reads CAISSE-Caisse, then 5.00 returned,
        // 2.50 unit price and 12.50 total.
        assertTrue(ticket + StartRunner.appLog(), ticket.matches("(?s).*CAISSE-Caisse *5\\.00 +2\\.50 +12\\.50.*"));
    }

    /** Prices of two decimals and no deposit setting: every deposit packaging is listed, one the customer holds none of too. */
    @Test
    public void depositsOfTheDefaultSettingListEveryDepositPackaging() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        put(db, "CUSTOMER", "CUSNOCUSTOMER", 101, "CUSTYPE", 0, "CUSNAME", "MARTIN", "CUSNOCUSTOMERLINKEDSUPPLIER", 0, "CUSDEPOSITVALORIZED", 1);
        // No return prices are seeded, so only which packagings get listed matters here.
        put(db, "PACKAGING", "PACCODEPACKAGING", "CAISSE", "PACDESIGNATION", "Caisse plastique", "PACDEPOSIT", 1);
        put(db, "PACKAGING", "PACCODEPACKAGING", "BAC", "PACDESIGNATION", "Bac", "PACDEPOSIT", 1);
        // PAL has PACDEPOSIT 0, so it is expected to be absent.
        put(db, "PACKAGING", "PACCODEPACKAGING", "PAL", "PACDESIGNATION", "Palette", "PACDEPOSIT", 0);
        put(db, "DEPOSITBALANCE", "DBSNOCUSTOMER", 101, "DBSCODEPACKAGING", "CAISSE", "DBSBALANCE", 12, "DBSBALANCEVALUE", 30);
        // No DepositLoadUsage row is seeded, so BAC, which has no balance, is expected to be
        // listed too.
        put(db, "PARAMSOC", "SOCPARAM", "PriceDecimalCount", "SOCVALUE", 2);

        Act_CustomerDeposit screen = depositsScreen(app);

        StringBuilder codes = new StringBuilder();
        for (int i = 0; i < screen.depositModel.depositLines.records.size(); i++) {
            // Each code is followed by a space, so a search for "BAC " cannot match a longer code
            // that merely starts with it.
            codes.append(screen.depositModel.depositLines.records.get(i).findField("MDLCODEPACKAGING").asString()).append(' ');
        }
        // The collected codes serve as the failure message, showing what was actually listed.
        assertEquals(codes.toString(), 2, screen.adapter.getCount());
        assertTrue(codes.toString(), codes.indexOf("CAISSE ") >= 0 && codes.indexOf("BAC ") >= 0);
    }
}
