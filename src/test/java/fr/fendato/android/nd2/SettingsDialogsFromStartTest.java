/*
 * Robolectric tests that log in from a fresh process, open the store, general or delivery settings
 * screen from its menu, drive one preference dialog and check the saved value where other code
 * reads it: the till's mail list, the order export's purge, the order entry's menu grouping and
 * the delivery steps. Preference dialogs are opened by calling their onClick through reflection,
 * and values are set on the dialog's own widgets before its buttons are clicked. row seeds tables
 * with text values, and next builds the next activity the app started. Every test seeds its data
 * and marks the device ready before startAndLogin.
 */
package fr.fendato.android.nd2;

import static fr.fendato.android.StartRunner.dialogMessage;
import static fr.fendato.android.StartRunner.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.database.sqlite.SQLiteDatabase;

import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import fr.fendato.android.StartRunner;
import fr.fendato.android.dialogs.DialogPref_DeliveryStepsAccess;
import fr.fendato.android.dialogs.DialogPref_GroupCatalog;
import fr.fendato.android.dialogs.DialogValidatedEditTextPreference;
import fr.fendato.android.dialogs.Dialog_PurgeAutoOrders;
import unnamed.ExportType;
import unnamed.OrderExportTask;
import unnamed.DatabaseProvider;
import unnamed.OrderFilterFragment;
import unnamed.StringUtils3;

/** From the program's start: the settings screens' own dialogs, each value saved read back by the code that uses it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SettingsDialogsFromStartTest {

    /**
     * Previous default uncaught-exception handler as freshProcess returned it.
     */
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
    }

    @After
    public void restoreCrashHandler() throws InterruptedException {
        // After each test the saved handler goes to StartRunner.endTasks rather than being set
        // directly.
        StartRunner.endTasks(handler);
    }

    /**
     * pairs alternate column name and value, so its length must be even; each name must be a
     * String, and each value is stored as its String.valueOf text, so 9 is written as "9" and the
     * column's SQLite affinity decides the final type.
     */
    private static void row(SQLiteDatabase db, String table, Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        db.insertOrThrow(table, null, values);
    }

    /**
     * Takes the next intent the application started, checks that it targets cls, then builds and
     * sets up that activity; each call uses up one intent, so calls must follow the order in which
     * the app started them.
     */
    private static <T extends Activity> T next(Class<T> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(dialogMessage(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Store: its menu's settings, the addresses the till's shared orders are mailed to: OK stays off while one is not an
     * e-mail address; the list kept is the one the till reads (Act_StoreOrder.loadSharedOrders, SharedOrdersTask).
     */
    @Test
    public void storeSharedOrdersAddressesAreCheckedThenReadByTheTill() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        // Store parameters row for the tablet id TAB1 the user was added under.
        row(db, "PARAMMOBILSTORE", "MSTIDTAB", "TAB1", "MSTDEFCUSTOMER", 9, "MSTLISTPAYMENT", "ESP", "MSTESPPAYMENT", "ESP");
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        assertTrue(dialogMessage(), welcome.connected);
        // Opens the store section and idles so its menu, with the preferences item, is in place.
        welcome.onClickStore(welcome.storeButton);
        ShadowLooper.idleMainLooper();
        shadowOf(welcome).clickMenuItem(R.id.store_menu_preferences);
        Act_Preferences_Store settings = next(Act_Preferences_Store.class);

        DialogValidatedEditTextPreference mails = (DialogValidatedEditTextPreference) settings.findPreference(app.getString(R.string.pref_store_shared_orders_mails));
        // Reflection calls the preference's onClick, which shows its dialog as a tap would;
        // getDialog then returns it.
        ReflectionHelpers.callInstanceMethod(mails, "onClick");
        AlertDialog dialog = (AlertDialog) mails.getDialog();
        // With one entry that is not an e-mail address, OK stays disabled; once both entries
        // separated by ';' are addresses, it turns on.
        mails.getEditText().setText("compta@jardinerie.fr;chef");
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        mails.getEditText().setText("compta@jardinerie.fr;chef@jardinerie.fr");
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog is closed by hand after OK, then the looper idles so the summary updates.
        dialog.dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals("compta@jardinerie.fr;chef@jardinerie.fr", mails.getSummary().toString());
        // getStringList splits the stored value at ';', giving the two addresses in the order
        // typed.
        assertEquals(Arrays.asList("compta@jardinerie.fr", "chef@jardinerie.fr"),
                StringUtils3.getStringList(app, app.getString(R.string.pref_store_shared_orders_mails)));
        // No error dialog appeared during the whole flow.
        assertNull(dialogMessage());
    }

    /**
     * The settings' purge of the baskets never sent, switched on at 20 days (10 is under its minimum of 15): the order
     * export, built for its send, deletes the unsent order older than that and keeps the recent one.
     */
    @Test
    public void purgeOfUnsentBasketsSetInTheSettingsIsAppliedByTheOrderExport() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        ContentValues admin = new ContentValues();
        // Sets this user's SOFLEVEL to 0 before login; the catalogue test does the same for every
        // user.
        admin.put("SOFLEVEL", 0);
        db.update("SOFTUSER", admin, "SOFNAME = ?", new String[]{"DUPONT"});
        row(db, "ND2PARAM", "ND2IDTAB", "TAB1", "ND2LOGIN", "DUPONT");
        // Formatting today as yyyy-MM-dd makes order 42 recent on whatever day the test runs;
        // order 41 keeps a fixed entry date.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE).format(new Date());
        // Both orders have status 0 and one line each; the purge must remove order 41 together
        // with its line.
        row(db, "ORDERS", "ORDNOORDER", 41, "ORDNOCUSTOMER", 7, "ORDSTATUS", 0, "ORDENTRYDATE", "2026-01-02T10:00:00");
        row(db, "ORDERLINE", "ODLNOORDER", 41, "ODLNOORDERLINE", 1, "ODLNOARTICLE", 3);
        row(db, "ORDERS", "ORDNOORDER", 42, "ORDNOCUSTOMER", 7, "ORDSTATUS", 0, "ORDENTRYDATE", today + "T10:00:00");
        row(db, "ORDERLINE", "ODLNOORDER", 42, "ODLNOORDERLINE", 2, "ODLNOARTICLE", 3);
        StartRunner.deviceReady(app);
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        assertTrue(dialogMessage(), welcome.connected);
        shadowOf(welcome).clickMenuItem(R.id.menu_preferences);
        Act_Preferences settings = next(Act_Preferences.class);

        Dialog_PurgeAutoOrders purge = (Dialog_PurgeAutoOrders) settings.findPreference(app.getString(R.string.pref_catalog_basket_limit));
        ReflectionHelpers.callInstanceMethod(purge, "onClick");
        purge.enableCheckBox.setChecked(true);
        // 10 is below the minimum of 15: OK shows the error formatted with 15, and the summary
        // stays the disabled text.
        purge.valueEditText.setText("10");
        ((AlertDialog) purge.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(String.format(app.getString(R.string.error_must_be_superior), "15"), dialogMessage());
        StartRunner.showingDialog().dismiss();
        assertEquals(app.getString(R.string.pref_catalog_basket_limit_disable), purge.getSummary().toString());
        // Closed only if it is still there after the error, so the second opening starts a new
        // dialog.
        if (purge.getDialog() != null) purge.getDialog().dismiss();
        ShadowLooper.idleMainLooper();

        // Opened again: the box is still checked (kept as it was checked), the limit is typed anew.
        ReflectionHelpers.callInstanceMethod(purge, "onClick");
        // The box keeps its checked state from the first opening even though that save failed.
        assertTrue(purge.enableCheckBox.isChecked());
        purge.valueEditText.setText("20");
        ((AlertDialog) purge.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // With 20 accepted, the summary is the enabled text formatted with 20.
        assertEquals(String.format(app.getString(R.string.pref_catalog_basket_limit_gray), "20"), purge.getSummary().toString());

        // Constructing the export with an empty list is all the purge needs here; the task is
        // never executed.
        new OrderExportTask(settings, new ArrayList(), ExportType.MobilOrder);
        // UNION ALL lists every remaining order number and every remaining line's order number:
        // two rows, both 42, mean order 41 and its line are gone while order 42 and its line stay.
        Cursor left = db.rawQuery("SELECT ORDNOORDER FROM ORDERS UNION ALL SELECT ODLNOORDER FROM ORDERLINE", null);
        assertEquals(2, left.getCount());
        while (left.moveToNext()) assertEquals(42, left.getInt(0));
        left.close();
    }

    /**
     * The settings' catalogue group: the first criterion ticked in the family column (unticking the family, greying the
     * criterion's sub-family box) is the grouping the order entry reads: its left menu's group is the criterion's label.
     */
    @Test
    @Config(shadows = {OrderEntryFromStartTest.PlatformTabHost.class, OrderEntryFromStartTest.PlatformTabSpec.class})
    public void catalogueGroupChosenInTheSettingsGroupsTheOrderEntrysMenu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        db.execSQL("UPDATE SOFTUSER SET SOFLEVEL = 0");
        row(db, "ND2PARAM", "ND2IDTAB", "TAB1", "ND2LOGIN", "DUPONT");
        row(db, "CUSTOMER", "CUSNOCUSTOMER", 7, "CUSNAME", "MARTIN");
        // Article 5 carries criterion code BIO and under-family ROO, whose labels come from the
        // two parameter tables below.
        row(db, "ARTICLE", "ARTNOARTICLE", 5, "ARTSORT", "THE", "ARTSPECIES", "VERT", "ARTCRITERIA1", "BIO", "ARTUNDERFAMILY", "ROO");
        row(db, "UNDERFAMILY", "PARCODEPARAM", "ROO", "PARDESIGNATION", "Rooibos");
        row(db, "ARTCRITERIA1", "PARCODEPARAM", "BIO", "PARDESIGNATION", "Biologique");
        row(db, "TELEVENTE", "TELNOCUSTOMER", 7, "TELNOARTICLE", 5, "TELNOSOCAUX", 0, "TELLASTNOORDERLINE", 1);
        // Open order 41 for customer 7, with one line of article 5, is listed by the orders screen
        // and edited at the end.
        row(db, "ORDERS", "ORDNOORDER", 41, "ORDNOCUSTOMER", 7, "ORDSTATUS", 0, "ORDND2TYPE", app.getString(2132017849),
                "ORDDELIVERYDATE", "2026-12-15", "ORDENTRYDATE", "2026-12-14");
        row(db, "ORDERLINE", "ODLNOORDER", 41, "ODLNOORDERLINE", 1, "ODLNOARTICLE", 5, "ODLQUANTITYORDER", 1);
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        assertTrue(dialogMessage(), welcome.connected);
        welcome.onClickCommandes(null);
        ShadowLooper.idleMainLooper();
        OrderFilterFragment list = (OrderFilterFragment) welcome.currentFragment();
        // Waits for the orders list to load before leaving for the settings, so its row 0 exists
        // later.
        idleUntil(() -> list.orderAdapter.getCount() > 0, 20000);
        shadowOf(welcome).clickMenuItem(R.id.menu_preferences);
        Act_Preferences settings = next(Act_Preferences.class);

        DialogPref_GroupCatalog group = (DialogPref_GroupCatalog) settings.findPreference(app.getString(R.string.pref_family_int_field_name));
        ReflectionHelpers.callInstanceMethod(group, "onClick");
        View view = group.dialogView;
        // The family box is ticked before any change; ticking criterion 1 unticks it and disables
        // criterion 1's second box.
        assertTrue(((CheckBox) view.findViewById(R.id.ChkRdGrp_Family)).isChecked());
        ((CheckBox) view.findViewById(R.id.ChkRdGrp_Criteria1)).performClick();
        assertFalse(((CheckBox) view.findViewById(R.id.ChkRdGrp_Family)).isChecked());
        assertFalse(view.findViewById(R.id.ChkRdGrp_Criteria1_B).isEnabled());
        ((AlertDialog) group.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The choice is stored as the SQL field name ARTCRITERIA1 under the family field key.
        assertEquals("ARTCRITERIA1", PreferenceManager.getDefaultSharedPreferences(app).getString(app.getString(R.string.pref_family_sql_field_name), null));

        // TAG_BUTEDIT on order 41's row starts Act_OrderEntry, which next builds.
        list.orderAdapter.getView(0, null, list.listView).findViewWithTag("TAG_BUTEDIT").performClick();
        Act_OrderEntry entry = next(Act_OrderEntry.class);
        // Waits until the left menu's selection task has finished, so its data set holds the
        // groups.
        idleUntil(() -> entry.leftMenu.adapter != null && entry.leftMenu.adapter.selection != null
                && entry.leftMenu.adapter.selection.getStatus() == android.os.AsyncTask.Status.FINISHED, 20000);
        // the left menu's groups: the criterion's code and label at the top level, the under-family below it
        unnamed.ClientDataSet groups = entry.leftMenu.adapter.dataSet;
        // Two records: index 0 is the criterion at LEVEL 2 and index 1 the under-family under it.
        assertEquals(2, groups.records.size());
        groups.moveTo(0);
        // The field names come from orderData's alias fields rather than fixed column names.
        assertEquals("BIO", groups.getField(entry.orderData.codeAlias).asString());
        assertEquals("Biologique", groups.getField(entry.orderData.labelAlias).asString());
        assertEquals(2, groups.getField("LEVEL").asInt());
        // the rows show the criterion's label, then the under-family's
        View shown = entry.leftMenu.adapter.getView(0, null, entry.leftMenu.listView);
        assertEquals("Biologique", ((android.widget.TextView) shown.findViewWithTag("Designation")).getText().toString());
        shown = entry.leftMenu.adapter.getView(1, null, entry.leftMenu.listView);
        assertEquals("Rooibos", ((android.widget.TextView) shown.findViewWithTag("Designation")).getText().toString());
    }

    /**
     * Deliveries: the delivery menu's settings, its steps: each step's box ticked until saved, the steps' access (the
     * session's) shown but not changeable; a step unticked then cancelled is not kept, unticked then OK is kept and shown so.
     */
    @Test
    public void deliveryStepsSetInTheDeliverySettingsAreKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        // Delivery parameters row for TAB1, with MDLDEPOSIT 0.
        row(DatabaseProvider.getDatabase(app), "PARAMMOBILDELIVERY", "MDLIDTAB", "TAB1", "MDLDEPOSIT", "0");
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        assertTrue(dialogMessage(), welcome.connected);
        welcome.onClickDelivery(welcome.deliveriesButton);
        ShadowLooper.idleMainLooper();
        shadowOf(welcome).clickMenuItem(R.id.act_main_menu_preferences);
        Act_Preferences_Delivery settings = next(Act_Preferences_Delivery.class);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Key of the third step, read directly from the default preferences below.
        String third = app.getString(R.string.preference_key_third_step);

        // One dialog, found under the first step's key, holds all three step boxes and the access
        // box.
        DialogPref_DeliveryStepsAccess steps = (DialogPref_DeliveryStepsAccess) settings.findPreference(app.getString(R.string.preference_key_first_step));
        ReflectionHelpers.callInstanceMethod(steps, "onClick");
        // Every step starts ticked; the access box is neither enabled nor ticked.
        assertTrue(steps.firstCheckBox.isChecked() && steps.secondCheckBox.isChecked() && steps.thirdCheckBox.isChecked());
        assertFalse(steps.disabledCheckBox.isEnabled() || steps.disabledCheckBox.isChecked());
        steps.thirdCheckBox.performClick();
        ((AlertDialog) steps.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(steps.getDialog());
        assertFalse(prefs.contains(third));

        ReflectionHelpers.callInstanceMethod(steps, "onClick");
        // Reopened after the cancel, the third box is ticked again, so the unticking was dropped.
        assertTrue(steps.thirdCheckBox.isChecked());
        steps.thirdCheckBox.performClick();
        ((AlertDialog) steps.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // After OK the key holds false (the default true would hide a missing key), and the first
        // step's key holds true.
        assertFalse(prefs.getBoolean(third, true));
        assertTrue(prefs.getBoolean(app.getString(R.string.preference_key_first_step), false));
        // A third opening shows the saved state: the third step unticked, the second still ticked.
        ReflectionHelpers.callInstanceMethod(steps, "onClick");
        assertFalse(steps.thirdCheckBox.isChecked());
        assertTrue(steps.secondCheckBox.isChecked());
    }
}
