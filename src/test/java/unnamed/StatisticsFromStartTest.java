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
     * periods, and the sales history: an order invoiced in March of this year, with one line.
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
        ContentValues invoice = new ContentValues();
        invoice.put("INVNOINVOICE", 900);
        invoice.put("INVNOCUSTOMER", 41);
        invoice.put("INVVALIDATE", year + "-03-12");
        db.insertOrThrow("MSTAT_INVOICE", null, invoice);
        ContentValues order = new ContentValues();
        order.put("ORDNOORDER", 7);
        order.put("ORDNOCUSTOMER", 41);
        order.put("ORDINVOICED", 900);
        db.insertOrThrow("MSTAT_ORDERS", null, order);
        ContentValues line = new ContentValues();
        line.put("ODLNOORDERLINE", 70);
        line.put("ODLNOORDER", 7);
        line.put("ODLNOARTICLE", 1001);
        line.put("ODLQUANTITYORDER", 4);
        line.put("ODLHTBASEPRICE", 250.0);
        line.put("ODLORDERDISCOUNTHT", 10.0);
        line.put("ODLESCOMPTEHT", 5.0);
        db.insertOrThrow("MSTAT_ORDERLINE", null, line);
    }

    @Test
    public void statisticsButtonShowsTheInvoicedSalesOfTheMonth() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        statisticsTablet(app, year);
        StartRunner runner = new StartRunner();
        ActWelcome welcome = runner.startAndLogin("secret");
        assertTrue(dialogMessage(), welcome.connected);
        assertEquals(View.VISIBLE, welcome.statsButton.getVisibility());

        welcome.onClickStat(welcome.statsButton);
        ShadowLooper.idleMainLooper();
        assertTrue(String.valueOf(welcome.currentFragment()), welcome.currentFragment() instanceof StatisticsFilterFragment);
        StatisticsFilterFragment filter = (StatisticsFilterFragment) welcome.currentFragment();
        assertEquals(null, dialogMessage());

        filter.rootView.findViewById(R.id.stats_run).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(null, dialogMessage());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(Act_Statistics_Container.class.getName(), next.getComponent().getClassName());
        Act_Statistics_Container container = Robolectric.buildActivity(Act_Statistics_Container.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(null, dialogMessage());

        StatisticsFragment result = (StatisticsFragment) container.getSupportFragmentManager()
                .findFragmentByTag(Integer.toString(StatisticsFragment.class.hashCode()));
        assertNotNull(result);
        // Turnover excluding tax of March: 250 - 10 - 5.
        assertEquals(235.0, result.series.get(0).get(1).get("CAHT"), 0.001);
        assertEquals(year + "-03-01", result.dateStrings.get(0));
        TableRow row = (TableRow) result.binding.table.getChildAt(0);
        assertEquals(year + " - 3", ((TextView) row.getChildAt(0)).getText().toString());
    }
}
