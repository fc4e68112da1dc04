/*
 * Drives the app from a fresh process through login, the store home and the pad editor into the
 * filters screen, to check what a customer-type filter opens there. Each test first seeds a FILTER
 * row with FILID 4 and the customer action's key in the back-office database. It then adds a
 * customer key in the pad editor, selects that filter in the file spinner, and builds Act_Filters
 * from the intent the editor started for result. One test checks that the customer form is
 * attached and shares the screen's filter model; the other presses the form's search and counts
 * the customers it finds.
 */
package fr.fendato.android.nd2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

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
import unnamed.OperationAction;
import unnamed.OrderDetailFragment;
import unnamed.StoreClosureFragment;

/**
 * From the program's start: the till's pad editor (as ConfigPadFromStartTest), a customer key and its filter
 * (FILTYPE 3) edited in the filters screen Act_Filters, which shows the customer criteria form (OrderDetailFragment).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class FilterCustomerFormFromStartTest {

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
    public void aCustomerKeysFilterShowsTheCustomerForm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The filter row goes into the back office before the app starts, so the editor's filter
        // table can later find it by its FILID.
        SQLiteDatabase db = ConfigPadFromStartTest.backOffice(app);
        ContentValues filter = new ContentValues();
        filter.put("FILID", 4);
        // FILTYPE stores the customer action's key, not a label; the filters screen is expected to
        // show this type by its name, "Client".
        filter.put("FILTYPE", OperationAction.CLIENT.key());
        filter.put("FILNAME", "Clients de Lyon");
        filter.put("FILCRITERE", "CUSCITY = 'LYON'");
        // insertOrThrow makes a failed insert, such as a FILID already taken, fail the test at
        // once instead of quietly returning -1.
        db.insertOrThrow("FILTER", null, filter);
        StartRunner runner = new StartRunner();
        ActWelcome welcome = runner.startAndLogin("secret");
        welcome.onClickStore(welcome.storeButton);
        // Idling the main looper lets the store screen's fragment be committed before
        // currentFragment is read and cast.
        ShadowLooper.idleMainLooper();
        StoreClosureFragment home = (StoreClosureFragment) welcome.currentFragment();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.store_menu_config_pad));
        ConfigPadFromStartTest.typeCode(home);
        // follow returns the activity that the access code opened; the cast fails the test if it
        // is not the pad editor.
        Act_ConfigPad editor = (Act_ConfigPad) runner.follow(1000, 20000);
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_item));
        ShadowLooper.idleMainLooper();
        // The spinner position comes from the editor's own adapter, so the test does not depend on
        // the order of the key types.
        editor.onItemSelected(editor.typeSpinner, null, editor.gridTypeAdapter.getPosition(OperationAction.CLIENT), 0);
        ShadowLooper.idleMainLooper();
        // the key's label kept, then its filter
        ((androidx.appcompat.app.AlertDialog) StartRunner.showingDialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        // findRow gives the row index of the FILID 4 filter, which is then passed as the file
        // spinner's position, so the spinner's positions must follow the table's rows.
        int lyon = editor.dataSource.filterTable.findRow(new String[]{"FILID"}, new String[]{"4"});
        editor.onItemSelected(editor.fileSpinner, null, lyon, 0);
        ShadowLooper.idleMainLooper();
        // Opening the spinner's menu and clicking its item at index 1 starts the filters screen
        // for result; the intent of that start is read next.
        editor.fileSpinner.performClick();
        ShadowLooper.idleMainLooper();
        editor.fileSpinner.getMenuItem(1).performClick();
        ShadowLooper.idleMainLooper();
        android.content.Intent intent = org.robolectric.Shadows.shadowOf(editor).getNextStartedActivityForResult().intent;
        // Robolectric records started activities without launching them, so Act_Filters is built
        // by hand from the captured intent and taken through setup.
        Act_Filters filters = org.robolectric.Robolectric.buildActivity(Act_Filters.class, intent).setup().get();
        // filterState is set after the screen's own loading; idleUntil keeps idling until it is
        // non-null or the given timeout passes.
        StartRunner.idleUntil(() -> filters.filterState != null, 20000);
        ShadowLooper.idleMainLooper();
        // the filter's type shown by its name, and its customer form under the filter
        assertEquals("Clients de Lyon", filters.filterModel.filterTable.getField("FILNAME").asString());
        assertEquals("Client", ((android.widget.TextView) filters.emptyView.findViewWithTag("FILTYPE")).getText().toString());
        OrderDetailFragment form = (OrderDetailFragment) filters.getSupportFragmentManager().findFragmentByTag("FILTER_CUSTOMER_FORM");
        assertTrue(form != null && form.isAdded());
        // The form's cart is the very filter model of the screen, so criteria entered in the form
        // act on the filter being edited.
        assertEquals(filters.filterModel, form.cart);
    }

    /** The customer form's search button lists the customers its criteria find: none set, the back office's one customer. */
    @Test
    public void theCustomerFormsSearchListsItsCustomers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = ConfigPadFromStartTest.backOffice(app);
        ContentValues filter = new ContentValues();
        filter.put("FILID", 4);
        filter.put("FILTYPE", OperationAction.CLIENT.key());
        // No FILCRITERE is set, so the form's search runs with no criteria.
        filter.put("FILNAME", "Clients");
        db.insertOrThrow("FILTER", null, filter);
        StartRunner runner = new StartRunner();
        ActWelcome welcome = runner.startAndLogin("secret");
        welcome.onClickStore(welcome.storeButton);
        ShadowLooper.idleMainLooper();
        StoreClosureFragment home = (StoreClosureFragment) welcome.currentFragment();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.store_menu_config_pad));
        ConfigPadFromStartTest.typeCode(home);
        Act_ConfigPad editor = (Act_ConfigPad) runner.follow(1000, 20000);
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_item));
        ShadowLooper.idleMainLooper();
        editor.onItemSelected(editor.typeSpinner, null, editor.gridTypeAdapter.getPosition(OperationAction.CLIENT), 0);
        ShadowLooper.idleMainLooper();
        ((androidx.appcompat.app.AlertDialog) StartRunner.showingDialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        editor.onItemSelected(editor.fileSpinner, null, editor.dataSource.filterTable.findRow(new String[]{"FILID"}, new String[]{"4"}), 0);
        ShadowLooper.idleMainLooper();
        editor.fileSpinner.performClick();
        ShadowLooper.idleMainLooper();
        editor.fileSpinner.getMenuItem(1).performClick();
        ShadowLooper.idleMainLooper();
        android.content.Intent intent = org.robolectric.Shadows.shadowOf(editor).getNextStartedActivityForResult().intent;
        Act_Filters filters = org.robolectric.Robolectric.buildActivity(Act_Filters.class, intent).setup().get();
        StartRunner.idleUntil(() -> filters.filterState != null, 20000);
        ShadowLooper.idleMainLooper();
        OrderDetailFragment form = (OrderDetailFragment) filters.getSupportFragmentManager().findFragmentByTag("FILTER_CUSTOMER_FORM");
        form.getView().findViewById(R.id.bSearch).performClick();
        ShadowLooper.idleMainLooper();
        // One record matches the single customer the back office holds, showing that a
        // criteria-free search selects every customer.
        assertEquals(1, form.cart.customerTable.records.size());
    }
}
