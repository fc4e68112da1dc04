/*
 * Runs the statistics module end to end. Setup seeds a tablet with the statistics row, one
 * compared period and an invoiced sale in March of the current year, then logs in and opens the
 * filter screen from the home button. Clicking run records an intent, and the result activity is
 * built by hand from it. Each test then reads the first series' March turnover excluding tax,
 * where the seeded line yields 250 − 10 − 5 = 235. The other tests either add a second customer's
 * larger sale and filter by customer number, or tick an article family whose code holds an
 * apostrophe, and expect only the matching sale to count.
 */
package unnamed;

import static fr.fendato.android.StartRunner.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import fr.fendato.android.StartRunner;
import fr.fendato.android.nd2.ActWelcome;
import fr.fendato.android.nd2.Act_Statistics_Container;
import fr.fendato.android.nd2.R;

/** The statistics module from the program's start: the tablet's statistics row, a year's invoiced sales, the login, the button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class StatisticsFromStartTest {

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
     * What the back office sends for a statistics tablet: the module's row, the number of compared
     * periods, and the sales history: customer 41's order invoiced on 12 March of this year, with one
     * line of 250 less 10 of discount and 5 of early payment discount.
     */
    private static void statisticsTablet(Application app, int year) {
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        ContentValues param = new ContentValues();
        param.put("MSCIDTAB", "TAB1");
        db.insertOrThrow("PARAMMOBILSTAT", null, param);
        ContentValues periods = new ContentValues();
        periods.put("SOCPARAM", "MStat_PeriodNumber");
        periods.put("SOCVALUE", "1");
        db.insertOrThrow("PARAMSOC", null, periods);
        // invoicedSale takes the order number first: this is order 7 of customer 41.
        invoicedSale(db, 7, 41, year + "-03-12", 250.0);
    }

    /** An order of the sales history, invoiced on that date, with one line of that price. */
    private static void invoicedSale(SQLiteDatabase db, int order, int customer, String date, double price) {
        ContentValues invoice = new ContentValues();
        // The invoice number is 900 + order (order 7 gives 907), and ORDINVOICED repeats it to
        // link the order to its invoice row.
        invoice.put("INVNOINVOICE", 900 + order);
        invoice.put("INVNOCUSTOMER", customer);
        invoice.put("INVVALIDATE", date);
        db.insertOrThrow("MSTAT_INVOICE", null, invoice);
        ContentValues row = new ContentValues();
        row.put("ORDNOORDER", order);
        row.put("ORDNOCUSTOMER", customer);
        row.put("ORDINVOICED", 900 + order);
        db.insertOrThrow("MSTAT_ORDERS", null, row);
        ContentValues line = new ContentValues();
        // Line number is order × 10 (7 gives 70), unique per order.
        line.put("ODLNOORDERLINE", order * 10);
        line.put("ODLNOORDER", order);
        // Every sale uses article 1001, which the family test files under its family.
        line.put("ODLNOARTICLE", 1001);
        line.put("ODLQUANTITYORDER", 4);
        line.put("ODLHTBASEPRICE", price);
        // Discount 10 and early-payment discount 5 are fixed, and the tests expect turnover as
        // price − 10 − 5.
        line.put("ODLORDERDISCOUNTHT", 10.0);
        line.put("ODLESCOMPTEHT", 5.0);
        db.insertOrThrow("MSTAT_ORDERLINE", null, line);
    }

    /** After the login, the statistics button: its filter screen. */
    private static StatisticsFilterFragment openStatistics() throws Exception {
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        assertTrue(dialogMessage(), welcome.connected);
        assertEquals(View.VISIBLE, welcome.statsButton.getVisibility());
        welcome.onClickStat(welcome.statsButton);
        ShadowLooper.idleMainLooper();
        // The fragment's string form is the failure message if the statistics screen did not open.
        assertTrue(String.valueOf(welcome.currentFragment()), welcome.currentFragment() instanceof StatisticsFilterFragment);
        assertEquals(null, dialogMessage());
        return (StatisticsFilterFragment) welcome.currentFragment();
    }

    /** The filter's run button: the result screen it starts. */
    private static Act_Statistics_Container run(Application app, StatisticsFilterFragment filter) {
        // The run button starts an activity; Robolectric records the intent instead of launching
        // it.
        filter.rootView.findViewById(R.id.stats_run).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(null, dialogMessage());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(Act_Statistics_Container.class.getName(), next.getComponent().getClassName());
        // Built from the recorded intent, so the activity receives whatever the filter put in it;
        // setup() takes it through create, start and resume.
        Act_Statistics_Container container = Robolectric.buildActivity(Act_Statistics_Container.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(null, dialogMessage());
        return container;
    }

    private static StatisticsFragment result(Act_Statistics_Container container) {
        // The lookup works only if the container adds the fragment under the tag made from
        // StatisticsFragment's class hashCode.
        StatisticsFragment result = (StatisticsFragment) container.getSupportFragmentManager()
                .findFragmentByTag(Integer.toString(StatisticsFragment.class.hashCode()));
        assertNotNull(result);
        return result;
    }

    @Test
    public void statisticsButtonShowsTheInvoicedSalesOfTheMonth() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The current year from Calendar, so the expected labels are computed rather than fixed.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        statisticsTablet(app, year);

        StatisticsFragment result = result(run(app, openStatistics()));
        // Turnover excluding tax of March: 250 - 10 - 5.
        assertEquals(235.0, result.series.get(0).get(1).get("CAHT"), 0.001);
        // dateStrings holds the first day of the sale's month.
        assertEquals(year + "-03-01", result.dateStrings.get(0));
        TableRow row = (TableRow) result.binding.table.getChildAt(0);
        // The first table row's first cell reads the year, " - " and the month number with no zero
        // padding.
        assertEquals(year + " - 3", ((TextView) row.getChildAt(0)).getText().toString());
    }

    @Test
    public void customerNumberFiltersTheSalesAndShowsBesideTheResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        statisticsTablet(app, year);
        // A second customer's sale in the same month for 1000; if the customer filter were
        // ignored, the turnover would exceed 235.
        invoicedSale(DatabaseProvider.getDatabase(app), 8, 42, year + "-03-20", 1000.0);

        StatisticsFilterFragment filter = openStatistics();
        EditText customer = (EditText) filter.rootView.findViewById(R.id.stats_customer_number_field);
        customer.setText("41");
        // setText fires no focus change, so the focus-loss listener is called by hand to apply
        // what leaving the field does.
        customer.getOnFocusChangeListener().onFocusChange(customer, false);
        Act_Statistics_Container container = run(app, filter);

        assertEquals(235.0, result(container).series.get(0).get(1).get("CAHT"), 0.001);
        // The filtered customer number also shows as a visible label beside the result.
        TextView shown = container.statsFragment.labelViews.get(SearchCriteriaFragment.SearchField.MFNoCustomer);
        assertEquals("41", shown.getText().toString());
        assertEquals(View.VISIBLE, shown.getVisibility());
    }

    /** An article family ticked in its picker, its code with an apostrophe: the sales of that family's article. */
    @Test
    public void aFamilyWithAnApostropheFiltersTheSales() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        statisticsTablet(app, year);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        // SQL's doubled quote stores a code with one apostrophe, which the family filter must
        // carry through to its query.
        db.execSQL("INSERT INTO ARTFAMILY (PARCODEPARAM, PARDESIGNATION) VALUES ('L''OR', 'LIQUEURS')");
        // Article 1001, the one every sale line uses, is filed under that family.
        db.execSQL("INSERT INTO ARTICLE (ARTNOARTICLE, ARTFAMILYCODE) VALUES (1001, 'L''OR')");

        StatisticsFilterFragment filter = openStatistics();
        filter.articleFamilyField.performClick();
        ShadowLooper.idleMainLooper();
        // The family picker is found by its fragment tag.
        ListPickerDialog picker = (ListPickerDialog) filter.activity.getSupportFragmentManager().findFragmentByTag("ARTFAMILY");
        // The only family is ticked by adding its row to checkedRows, and the positive button then
        // confirms the choice.
        picker.checkedRows.add(picker.rows.get(0));
        ((android.app.AlertDialog) picker.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(235.0, result(run(app, filter)).series.get(0).get(1).get("CAHT"), 0.001);
    }
}
