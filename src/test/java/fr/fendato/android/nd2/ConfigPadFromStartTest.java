/*
 * Tests of the pad editor and of the sale screen's pad, each reached by real navigation from a
 * signed-in welcome screen. backOffice seeds the rows the till needs and returns the open database
 * so a test can add more. typeCode answers the user code dialog and then waits for the next
 * activity to be started. The first test adds, names and saves a key in the editor, checks that
 * the file exists, and then opens the till through the validation screen to read the pad's labels.
 * The second test inserts two article search filters, gives a new key one of them, and opens the
 * filters screen from the spinner's menu.
 */
package fr.fendato.android.nd2;

import static fr.fendato.android.StartRunner.appLog;
import static fr.fendato.android.StartRunner.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import fr.fendato.android.StartRunner;
import unnamed.DatabaseProvider;
import unnamed.GridPad2;
import unnamed.GridPadButton;
import unnamed.StoreClosureFragment;
import unnamed.StoreSessionDialog;

/**
 * From the program's start: the till's home menu "configure the pad" (the user's code), a key added and named
 * in the pad editor Act_ConfigPad and saved; then the till opened: its sale screen's pad shows the key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ConfigPadFromStartTest {

    /**
     * The default uncaught exception handler returned by freshProcess, put back by
     * restoreCrashHandler.
     */
    private Thread.UncaughtExceptionHandler handler;
    /**
     * A copy-on-write list, because the handler installed by a test can add to it from other
     * threads while the test thread iterates over it.
     */
    private final List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
    }

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /** What the back office sends for a shop tablet: its user, the till's parameter row, the society, the cash payment code, the counter customer. */
    static SQLiteDatabase backOffice(Application app) {
        // The tablet user TAB1 is created here, and the PARAMMOBILSTORE row below refers to the
        // same id through MSTIDTAB.
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        ContentValues store = new ContentValues();
        store.put("MSTIDTAB", "TAB1");
        // The default customer 9 is the CUSTOMER row inserted below, and both payment fields name
        // "ESP", the CPACODEPARAM of the PAYMENTCODE row.
        store.put("MSTDEFCUSTOMER", 9);
        store.put("MSTLISTPAYMENT", "ESP");
        store.put("MSTESPPAYMENT", "ESP");
        db.insertOrThrow("PARAMMOBILSTORE", null, store);
        ContentValues society = new ContentValues();
        society.put("SOCNOSOCIETY", 3);
        society.put("SOCSOCIALREASON", "Jardinerie du Port");
        society.put("SOCNOSIRET", "12345678900011");
        db.insertOrThrow("SOCIETY", null, society);
        ContentValues cash = new ContentValues();
        cash.put("CPACODEPARAM", "ESP");
        cash.put("CPADESIGNATION", "Espèces");
        db.insertOrThrow("PAYMENTCODE", null, cash);
        ContentValues customer = new ContentValues();
        customer.put("CUSNOCUSTOMER", 9);
        customer.put("CUSNAME", "CLIENT COMPTOIR");
        // CUSNOSOCAUX 3 points at the SOCIETY row whose SOCNOSOCIETY is 3.
        customer.put("CUSNOSOCAUX", 3);
        customer.put("CUSMAKEINVOICE", "1");
        db.insertOrThrow("CUSTOMER", null, customer);
        // Links customer 9 to address 1 as its default, and the DELIVERYCUS row with DELNOADDRESS
        // 1 provides that address.
        ContentValues link = new ContentValues();
        link.put("DLCNOCUSTOMER", 9);
        link.put("DLCNOADDRESS", 1);
        link.put("DLCDEFAULTADDRESS", 1);
        db.insertOrThrow("DELIVERYLINKCUS", null, link);
        ContentValues address = new ContentValues();
        address.put("DELNOADDRESS", 1);
        db.insertOrThrow("DELIVERYCUS", null, address);
        // Returned so that callers can add their own rows, as the filter test does with FILTER.
        return db;
    }

    /** The till's home action asks for the user's code first (StoreSessionDialog). */
    static void typeCode(StoreClosureFragment home) throws InterruptedException {
        // Runs the pending main looper work so the dialog fragment is added before it is looked up
        // by its tag.
        ShadowLooper.idleMainLooper();
        StoreSessionDialog dialog = (StoreSessionDialog) home.getParentFragmentManager().findFragmentByTag("ChangeUser Dialog");
        // If the dialog is absent, the failure message shows whatever dialog message is currently
        // up.
        assertTrue(String.valueOf(dialogMessage()), dialog != null);
        dialog.codeInput.setText("secret");
        dialog.confirmButton.performClick();
        // The action's background work (the opening's pad update) may outlast a quiet second on a busy machine.
        StartRunner.idleUntil(() -> org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 60000);
    }

    /**
     * Joins every button's text, each followed by '|'. For example, labels "A" and "Terreau" give
     * "A|Terreau|", so contains("Terreau|") matches any label that ends in Terreau.
     */
    private static String texts(GridPad2 pad) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pad.buttons.size(); i++) sb.append(pad.getButton(i).text).append('|');
        return sb.toString();
    }

    @Test
    public void aKeySavedInThePadEditorShowsOnTheSaleScreensPad() throws Exception {
        // Seeded before the start so the rows already exist when the program reads them at login.
        backOffice(RuntimeEnvironment.getApplication());
        StartRunner runner = new StartRunner();
        ActWelcome welcome = runner.startAndLogin("secret");
        assertTrue(dialogMessage(), welcome.connected);
        // Installed after login, so any uncaught exception from here on is recorded in crashes and
        // checked at the end instead of being lost on another thread.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        welcome.onClickStore(welcome.storeButton);
        ShadowLooper.idleMainLooper();
        StoreClosureFragment home = (StoreClosureFragment) welcome.currentFragment();
        // The till's menu: configure the pad.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.store_menu_config_pad));
        typeCode(home);
        Activity screen = runner.follow(1000, 20000);
        // The dump is written before the assertion so the trace remains even if it fails; the
        // second write overwrites it after the save.
        StartRunner.write(runner.dump() + "\n" + dialogMessage() + appLog(), new File("target/config-pad.txt"));
        for (Throwable e : crashes) e.printStackTrace();
        assertTrue(screen + " " + dialogMessage() + appLog() + crashes, screen instanceof Act_ConfigPad);
        Act_ConfigPad editor = (Act_ConfigPad) screen;
        // A key added, named, saved.
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_item));
        ShadowLooper.idleMainLooper();
        // A non-null selection shows that the add action created a key and selected it, which the
        // title edit below then names.
        assertTrue(String.valueOf(dialogMessage()), editor.selectedGridItem != null);
        editor.titleEdit.setText("Terreau");
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_file));
        ShadowLooper.idleMainLooper();
        StartRunner.write(runner.dump() + "\n" + dialogMessage() + appLog(), new File("target/config-pad.txt"));
        // A save that succeeds opens no dialog; any error dialog's message becomes the failure
        // text.
        assertNull(dialogMessage() + appLog(), dialogMessage());
        assertEquals(editor.getString(R.string.confirmation_save_file), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The file's location comes from the editor's own currentFile, so the check does not
        // depend on where configurations are stored.
        File saved = new File(editor.currentFile.directory, editor.currentFile.fileName);
        assertTrue(saved.toString(), saved.isFile());
        editor.finish();

        // The till opened: the sale screen's pad reads the saved configuration.
        home.openButton.performClick();
        typeCode(home);
        screen = runner.follow(1000, 20000);
        assertTrue(screen + " " + dialogMessage() + appLog() + crashes, screen instanceof Act_StoreValidate);
        // clickMenuItem returns whether the menu item was handled, so a menu without the
        // validation item fails here.
        assertTrue(org.robolectric.Shadows.shadowOf(screen).clickMenuItem(R.id.menuStoreValidate_Valider));
        // Waits up to a minute until the validation has started another activity, which follow
        // then brings up.
        StartRunner.idleUntil(() -> org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 60000);
        screen = runner.follow(1000, 20000);
        assertTrue(screen + " " + dialogMessage() + appLog() + crashes, screen instanceof Act_StoreOrder);
        Act_StoreOrder till = (Act_StoreOrder) screen;
        // The failure message lists every label on the pad.
        assertTrue(texts(till.gridPad.getConfig()), texts(till.gridPad.getConfig()).contains("Terreau|"));
        for (Throwable e : crashes) e.printStackTrace();
        assertTrue(String.valueOf(crashes), crashes.isEmpty());
    }

    /**
     * The pad editor's filter spinner (DialogSpinner) on an article search key: its filter picked, then the dialog's
     * "edit" entry opens the filters screen (Act_Filters, for the missing Act_EditSearch) on that filter.
     */
    @Test
    public void aSearchKeysFilterOpensInTheFiltersScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = backOffice(app);
        // Two search article filters, ids 4 and 5, so choosing id 5 proves the selection follows
        // the row rather than the first entry.
        for (Object[] f : new Object[][]{{4, "Arbustes", "ARTFAMILYCODE = 'ARB'"}, {5, "Rosiers", "ARTFAMILYCODE = 'ROS'"}}) {
            ContentValues filter = new ContentValues();
            filter.put("FILID", (Integer) f[0]);
            filter.put("FILTYPE", unnamed.OperationAction.SEARCH_ARTICLE.key());
            filter.put("FILNAME", (String) f[1]);
            filter.put("FILCRITERE", (String) f[2]);
            db.insertOrThrow("FILTER", null, filter);
        }
        StartRunner runner = new StartRunner();
        ActWelcome welcome = runner.startAndLogin("secret");
        welcome.onClickStore(welcome.storeButton);
        ShadowLooper.idleMainLooper();
        StoreClosureFragment home = (StoreClosureFragment) welcome.currentFragment();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.store_menu_config_pad));
        typeCode(home);
        Act_ConfigPad editor = (Act_ConfigPad) runner.follow(1000, 20000);
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_item));
        ShadowLooper.idleMainLooper();
        // The key's type: an article search (its label kept), then its filter.
        editor.onItemSelected(editor.typeSpinner, null, editor.gridTypeAdapter.getPosition(unnamed.OperationAction.SEARCH_ARTICLE), 0);
        ShadowLooper.idleMainLooper();
        ((androidx.appcompat.app.AlertDialog) StartRunner.showingDialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        // The row index of FILID 5 in the editor's filter table is used as the spinner position,
        // which relies on the spinner listing the table's rows in order.
        int rosiers = editor.dataSource.filterTable.findRow(new String[]{"FILID"}, new String[]{"5"});
        editor.onItemSelected(editor.fileSpinner, null, rosiers, 0);
        ShadowLooper.idleMainLooper();
        // The key's configuration now holds filter 5, the row chosen above.
        assertEquals(5, editor.selectedGridItem.getConfig().filter.id);
        editor.fileSpinner.performClick();
        ShadowLooper.idleMainLooper();
        // Once a filter is chosen, the spinner's menu entry at index 1 is shown.
        assertEquals(android.view.View.VISIBLE, editor.fileSpinner.getMenuItem(1).getVisibility());
        editor.fileSpinner.getMenuItem(1).performClick();
        ShadowLooper.idleMainLooper();
        // Robolectric records the started intent without launching the activity, so the filters
        // screen is built by hand from that intent below.
        android.content.Intent intent = org.robolectric.Shadows.shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Act_Filters.class.getName(), intent.getComponent().getClassName());
        Act_Filters filters = org.robolectric.Robolectric.buildActivity(Act_Filters.class, intent).setup().get();
        // filterState is set after the screen has loaded its data, so the test waits up to 20
        // seconds for it.
        StartRunner.idleUntil(() -> filters.filterState != null, 20000);
        assertEquals(5, filters.filterModel.filterTable.getField("FILID").asInt());
        assertEquals("Rosiers", filters.filterModel.filterTable.getField("FILNAME").asString());
        // The filters screen selects the row of filter 5 in its own table, not merely the same id.
        assertEquals(filters.filterModel.filterTable.findRow(new String[]{"FILID"}, new String[]{"5"}), filters.filterSpinner.getSelectedItemPosition());
    }
}
