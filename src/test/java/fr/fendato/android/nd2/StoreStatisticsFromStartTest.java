/*
 * Seeds the local database with what a till tablet needs for its statistics: store parameters, a
 * society, the user's statistics right, and one closed session with two invoiced tickets. It then
 * drives the app from its start through login, the store home's statistics menu item and the
 * search screen. The dialog that opens must count both tickets, their six articles and their 50,30
 * total. The rows are tied together only by shared numbers: society 3, customer 9, the session id
 * STATE, and each ticket's invoice number, which its order, its invoice and its history row all
 * carry.
 */
package fr.fendato.android.nd2;

import static fr.fendato.android.StartRunner.appLog;
import static fr.fendato.android.StartRunner.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import java.io.File;
import java.time.LocalDate;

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
import unnamed.SalesStatsDialog;
import unnamed.StoreClosureFragment;

/**
 * From the program's start: the till's home menu "statistics" opens the store statistics search
 * Frag_StaticStoreSearch; a search over the last month opens SalesStatsDialog with the till's tickets of the period.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class StoreStatisticsFromStartTest {

    /**
     * Session id shared by the STORESTATE row and every STOREHISTO row; it is how the history ties
     * the tickets to that session.
     */
    private static final int STATE = 4;
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void freshProcess() {
        // Keeps the handler StartRunner.freshProcess hands back, so the @After method can set it
        // as the default again.
        handler = StartRunner.freshProcess();
    }

    @After
    public void restoreCrashHandler() {
        // Puts back the handler kept in @Before, so a handler left by this test's run does not
        // carry into the next test.
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /** The back office's rows for a shop tablet, and a closed session of two days ago with its two invoiced tickets. */
    private static void salesOfTheMonth(Application app) {
        // Tablet user and device readiness come first; the rows below go into the database the app
        // then opens through DatabaseProvider.
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        ContentValues store = new ContentValues();
        store.put("MSTIDTAB", "TAB1");
        // Default customer 9 is the customer number that both tickets' orders use.
        store.put("MSTDEFCUSTOMER", 9);
        store.put("MSTLISTPAYMENT", "ESP");
        store.put("MSTESPPAYMENT", "ESP");
        db.insertOrThrow("PARAMMOBILSTORE", null, store);
        ContentValues society = new ContentValues();
        society.put("SOCNOSOCIETY", 3);
        society.put("SOCSOCIALREASON", "Jardinerie du Port");
        society.put("SOCNOSIRET", "12345678900011");
        db.insertOrThrow("SOCIETY", null, society);
        // The user's right to the till's statistics, as the back office grants it.
        ContentValues right = new ContentValues();
        right.put("UANOACCESS", 1);
        right.put("UAUSER", "DUPONT");
        // The access key is computed by CustomerRight from the app, so the row carries the same
        // key the menu's right check reads.
        right.put("UAACCESS", unnamed.CustomerRight.Store_Menu_checkoutStatistics.key(app));
        right.put("UAALLOW", 1);
        db.insertOrThrow("USERACCESS", null, right);
        // Two days ago falls inside the search's period, which runs from a month ago to today.
        String day = LocalDate.now().minusDays(2).toString();
        ContentValues state = new ContentValues();
        state.put("SSTIDSTATE", STATE);
        // The state text comes from the app's own resources, so it equals the closed-session label
        // the app compares with.
        state.put("SSTSTATE", app.getString(R.string.mobilStoreClosed));
        state.put("SSTNOSOCAUX", 3);
        state.put("SSTDATEOPEN", day + "T08:30:00");
        state.put("SSTUSER", "DUPONT");
        state.put("SSTSTORENAME", "TAB1");
        db.insertOrThrow("STORESTATE", null, state);
        ticket(app, db, 1, 101, 501, day + "T10:12:00", new double[][]{{2, 20.00}, {1, 12.30}});
        ticket(app, db, 2, 102, 502, day + "T15:40:00", new double[][]{{3, 18.00}});
    }

    /** An invoiced ticket as the till records it: its order and lines, its invoice, the session's TICKET history row. */
    private static void ticket(Application app, SQLiteDatabase db, int histo, int order, int invoice, String when, double[][] lines) {
        ContentValues inv = new ContentValues();
        inv.put("INVNOINVOICE", invoice);
        // The invoice number and its key hold the same value, the one the history row's
        // SHIIDOPERATION points at.
        inv.put("INVINVOICENUMBER", invoice);
        inv.put("INVNOSOCAUX", 3);
        inv.put("INVVALIDATE", when);
        inv.put("INVCREATIONDATE", when);
        db.insertOrThrow("INVOICE", null, inv);
        ContentValues ticket = new ContentValues();
        ticket.put("ORDNOORDER", order);
        ticket.put("ORDNOCUSTOMER", 9);
        // ORDINVOICED holds the invoice key, which ties the order and its lines to the invoice
        // written above.
        ticket.put("ORDINVOICED", invoice);
        ticket.put("ORDENTRYDATE", when);
        db.insertOrThrow("ORDERS", null, ticket);
        for (int i = 0; i < lines.length; i++) {
            ContentValues line = new ContentValues();
            line.put("ODLNOORDER", order);
            line.put("ODLNOORDERLINE", order * 10 + i);
            line.put("ODLNOARTICLE", 12 + i);
            line.put("ODLQUANTITYORDER", lines[i][0]);
            line.put("ODLTTCCURPRICE", lines[i][1]);
            // The price before tax is the taxed price divided by 1.2 and rounded to cents: 20.00
            // gives 16.67, 12.30 gives 10.25 and 18.00 gives 15.00.
            line.put("ODLHTCURPRICE", Math.round(lines[i][1] / 1.2 * 100) / 100.0);
            db.insertOrThrow("ORDERLINE", null, line);
        }
        ContentValues row = new ContentValues();
        row.put("SHIIDHISTO", histo);
        row.put("SHIIDSTATE", STATE);
        // The operation label from the resources marks this history row as a ticket, and the
        // invoice number serves as the operation's id.
        row.put("SHIOPERATION", app.getString(R.string.mobilStoreOperation_Ticket));
        row.put("SHIIDOPERATION", invoice);
        row.put("SHINOSOCAUX", 3);
        row.put("SHIDATETIME", when);
        row.put("SHIUSER", "DUPONT");
        db.insertOrThrow("STOREHISTO", null, row);
    }

    @Test
    public void theMonthsSearchShowsTheTillsTickets() throws Exception {
        salesOfTheMonth(RuntimeEnvironment.getApplication());
        StartRunner runner = new StartRunner();
        ActWelcome welcome = runner.startAndLogin("secret");
        // The dialog message is the failure text, so a refused login shows why.
        assertTrue(dialogMessage(), welcome.connected);
        welcome.onClickStore(welcome.storeButton);
        ShadowLooper.idleMainLooper();
        StoreClosureFragment home = (StoreClosureFragment) welcome.currentFragment();
        // The menu item goes straight to the fragment's handler as a RoboMenuItem, without a real
        // options menu.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.store_menu_checkout_statistics));
        Activity screen = runner.follow(1000, 20000);
        // The runner's dump, the dialog message and the app log are written before the assertion,
        // so the file is there to read when the test fails.
        StartRunner.write(runner.dump() + "\n" + dialogMessage() + appLog(), new File("target/store-stats.txt"));
        assertTrue(screen + " " + dialogMessage() + appLog(), screen instanceof Frag_StaticStoreSearch);
        Frag_StaticStoreSearch search = (Frag_StaticStoreSearch) screen;
        // The period: from a month ago (as the screen opens) to today, picked in the end date's field.
        search.dateEditEnd.setText(unnamed.DateUtils.format(LocalDate.now(), "dd/MM/yyyy"));
        search.searchButton.performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = StartRunner.showingDialog();
        StartRunner.write(runner.dump() + "\n" + dialogMessage() + appLog(), new File("target/store-stats.txt"));
        assertTrue(String.valueOf(dialog) + appLog(), dialog instanceof SalesStatsDialog);
        // Two tickets, and 2 + 1 + 3 = 6 articles from the lines' quantities.
        assertEquals("2", ((TextView) dialog.findViewById(R.id.salesstats_ticket_count)).getText().toString());
        assertEquals("6", ((TextView) dialog.findViewById(R.id.salesstats_article_count)).getText().toString());
        String sum = ((TextView) dialog.findViewById(R.id.salesstats_ticket_sum_text)).getText().toString();
        // 50,30 is 20.00 + 12.30 + 18.00, the lines' taxed prices added without their quantities;
        // either decimal separator is accepted, so the check holds whichever one the display uses.
        assertTrue(sum, sum.startsWith("50,30") || sum.startsWith("50.30"));
    }
}
