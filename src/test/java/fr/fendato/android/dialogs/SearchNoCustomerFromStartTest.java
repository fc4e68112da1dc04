/*
 * Checks the customer picker Dialog_SearchNoCustomer once the user is logged in. Two customers are
 * seeded, and the dialog is created with newInstance and shown on the welcome activity. The test
 * waits until the dialog's list has an adapter. It then finds the row whose customer number reads
 * "42" and clicks that row's tagged view. The listener must receive the number and the combined
 * name, and the dialog must no longer be showing.
 */
package fr.fendato.android.dialogs;

import static fr.fendato.android.StartRunner.appLog;
import static fr.fendato.android.StartRunner.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import fr.fendato.android.ND2.R;
import fr.fendato.android.StartRunner;
import fr.fendato.android.nd2.ActWelcome;
import unnamed.DatabaseProvider;

/**
 * The first till's customer picker (Dialog_SearchNoCustomer), which nothing opens: opened after the login, it lists
 * the customers, and a row tapped hands its customer's number and name to the listener and closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SearchNoCustomerFromStartTest {

    /**
     * Holds the handler returned by StartRunner.freshProcess, which is restored as the default
     * after the test.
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

    @Test
    public void aCustomerTappedInTheListIsHandedToTheListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        // Each row is number, name and first name; customer 9 has an empty first name.
        Object[][] customers = {{9, "COMPTOIR", ""}, {42, "MARTIN", "Paul"}};
        for (Object[] c : customers) {
            ContentValues row = new ContentValues();
            row.put("CUSNOCUSTOMER", (Integer) c[0]);
            row.put("CUSNAME", (String) c[1]);
            row.put("CUSFIRSTNAME", (String) c[2]);
            db.insertOrThrow("CUSTOMER", null, row);
        }
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        Dialog_SearchNoCustomer dialog = Dialog_SearchNoCustomer.newInstance(welcome, Dialog_SearchNoCustomer.class);
        Object[] picked = new Object[2];
        // The lambda writes into an array because a local variable it captures must stay
        // effectively final.
        dialog.setOnSelectCustomerListener((no, name) -> { picked[0] = no; picked[1] = name; });
        dialog.show(welcome);
        // The list fills asynchronously, so this polls for up to 30000 ms until the view, the list
        // and its adapter all exist.
        StartRunner.idleUntil(() -> dialog.getView() != null && dialog.getView().findViewById(R.id.myListSearchCustomers) != null
                && ((ListView) dialog.getView().findViewById(R.id.myListSearchCustomers)).getAdapter() != null, 30000);
        ListView list = dialog.getView().findViewById(R.id.myListSearchCustomers);
        // The failure text joins the dialog message and the application log, to show why the list
        // stayed empty.
        assertTrue(dialogMessage() + appLog(), list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        int martin = -1;
        // The row order is not assumed; each row is rebuilt and its "CUSNOCUSTOMER" text is
        // compared with "42".
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.widget.TextView no = list.getAdapter().getView(i, null, list).findViewWithTag("CUSNOCUSTOMER");
            if ("42".equals(no.getText().toString())) martin = i;
        }
        assertTrue(martin >= 0);
        // The click goes to the view tagged "ROW_CLICK" in a freshly built view for the found
        // position.
        list.getAdapter().getView(martin, null, list).findViewWithTag("ROW_CLICK").performClick();
        // Idling lets the posted click handling reach the listener and close the dialog.
        ShadowLooper.idleMainLooper();
        assertEquals(42, picked[0]);
        // The name handed over is CUSNAME, a space, then CUSFIRSTNAME.
        assertEquals("MARTIN Paul", picked[1]);
        // Any of three states counts as closed: removing, with no dialog, or with its dialog
        // hidden.
        assertTrue(dialog.isRemoving() || dialog.getDialog() == null || !dialog.getDialog().isShowing());
    }
}
