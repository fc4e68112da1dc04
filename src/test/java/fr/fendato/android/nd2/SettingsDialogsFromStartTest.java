package fr.fendato.android.nd2;

import static fr.fendato.android.StartRunner.dialogMessage;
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
import fr.fendato.android.dialogs.DialogValidatedEditTextPreference;
import fr.fendato.android.dialogs.Dialog_PurgeAutoOrders;
import unnamed.ExportType;
import unnamed.OrderExportTask;
import unnamed.DatabaseProvider;
import unnamed.StringUtils3;

/** From the program's start: the settings screens' own dialogs, each value saved read back by the code that uses it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SettingsDialogsFromStartTest {

    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
    }

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    private static void row(SQLiteDatabase db, String table, Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        db.insertOrThrow(table, null, values);
    }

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
        row(db, "PARAMMOBILSTORE", "MSTIDTAB", "TAB1", "MSTDEFCUSTOMER", 9, "MSTLISTPAYMENT", "ESP", "MSTESPPAYMENT", "ESP");
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        assertTrue(dialogMessage(), welcome.connected);
        welcome.onClickStore(welcome.storeButton);
        ShadowLooper.idleMainLooper();
        shadowOf(welcome).clickMenuItem(R.id.store_menu_preferences);
        Act_Preferences_Store settings = next(Act_Preferences_Store.class);

        DialogValidatedEditTextPreference mails = (DialogValidatedEditTextPreference) settings.findPreference(app.getString(R.string.pref_store_shared_orders_mails));
        ReflectionHelpers.callInstanceMethod(mails, "onClick");
        AlertDialog dialog = (AlertDialog) mails.getDialog();
        mails.getEditText().setText("compta@jardinerie.fr;chef");
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        mails.getEditText().setText("compta@jardinerie.fr;chef@jardinerie.fr");
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialog.dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals("compta@jardinerie.fr;chef@jardinerie.fr", mails.getSummary().toString());
        assertEquals(Arrays.asList("compta@jardinerie.fr", "chef@jardinerie.fr"),
                StringUtils3.getStringList(app, app.getString(R.string.pref_store_shared_orders_mails)));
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
        admin.put("SOFLEVEL", 0);
        db.update("SOFTUSER", admin, "SOFNAME = ?", new String[]{"DUPONT"});
        row(db, "ND2PARAM", "ND2IDTAB", "TAB1", "ND2LOGIN", "DUPONT");
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE).format(new Date());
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
        purge.valueEditText.setText("10");
        ((AlertDialog) purge.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(String.format(app.getString(R.string.error_must_be_superior), "15"), dialogMessage());
        StartRunner.showingDialog().dismiss();
        assertEquals(app.getString(R.string.pref_catalog_basket_limit_disable), purge.getSummary().toString());
        if (purge.getDialog() != null) purge.getDialog().dismiss();
        ShadowLooper.idleMainLooper();

        // Opened again: the box is still checked (kept as it was checked), the limit is typed anew.
        ReflectionHelpers.callInstanceMethod(purge, "onClick");
        assertTrue(purge.enableCheckBox.isChecked());
        purge.valueEditText.setText("20");
        ((AlertDialog) purge.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(String.format(app.getString(R.string.pref_catalog_basket_limit_gray), "20"), purge.getSummary().toString());

        new OrderExportTask(settings, new ArrayList(), ExportType.MobilOrder);
        Cursor left = db.rawQuery("SELECT ORDNOORDER FROM ORDERS UNION ALL SELECT ODLNOORDER FROM ORDERLINE", null);
        assertEquals(2, left.getCount());
        while (left.moveToNext()) assertEquals(42, left.getInt(0));
        left.close();
    }
}
