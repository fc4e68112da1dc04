/*
 * Drives the program from a fresh process. It stores a shop tablet's data and a one-button till
 * pad, logs in, opens and validates a till session to reach the sale screen, then presses the
 * pad's button and checks the ArticleSearchDialog it opens. backOffice must run before openTill,
 * since the login uses the code it registers and the till reads the pad from the preferences it
 * sets. While the till is in use, the default uncaught-exception handler collects crashes, and the
 * @After puts back the handler saved by freshProcess.
 */
package unnamed;

import static fr.fendato.android.StartRunner.appLog;
import static fr.fendato.android.StartRunner.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import fr.fendato.android.StartRunner;
import fr.fendato.android.nd2.ActWelcome;
import fr.fendato.android.nd2.Act_StoreOrder;
import fr.fendato.android.nd2.Act_StoreValidate;
import fr.fendato.android.nd2.R;

/**
 * From the program's start: the till opened, its pad's article search button (action SEARCH_ARTICLE with its saved filter)
 * opens ArticleSearchDialog on the articles the filter's criterion keeps; a text typed in it narrows them, one with no
 * match leaves the list empty, one that leaves a single article puts it on the ticket.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ArticleSearchFromStartTest {

    private Thread.UncaughtExceptionHandler handler;
    /**
     * A copy-on-write list, because crashes may be added from other threads while the test reads
     * the list.
     */
    private final List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();

    @Before
    public void freshProcess() {
        // freshProcess returns the handler that was in place before it, kept here so it can be
        // restored after the test.
        handler = StartRunner.freshProcess();
    }

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    private static void insert(SQLiteDatabase db, String table, Object... pairs) {
        // The pairs alternate column name and value, and each value is stored as its string form,
        // so 31 goes in as "31". insertOrThrow makes a bad column or a broken constraint fail the
        // test at once.
        ContentValues row = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        db.insertOrThrow(table, null, row);
    }

    /**
     * A shop tablet's data (its user, the till's row, the society, cash, the counter customer), three articles (two roses,
     * a tulip), the saved article filter "Rosiers" (type 8, SEARCH_ARTICLE) and the till's pad: one button that searches
     * through that filter, as GridPad2.writeXml writes it.
     */
    private static void backOffice(Application app) throws Exception {
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        // Ties tablet TAB1 to default customer 9 and payment code ESP, which the rows below
        // supply.
        insert(db, "PARAMMOBILSTORE", "MSTIDTAB", "TAB1", "MSTDEFCUSTOMER", 9, "MSTLISTPAYMENT", "ESP", "MSTESPPAYMENT", "ESP");
        insert(db, "SOCIETY", "SOCNOSOCIETY", 3, "SOCSOCIALREASON", "Jardinerie du Port", "SOCNOSIRET", "12345678900011", "SOCCOUNTRY", "FR");
        insert(db, "PAYMENTCODE", "CPACODEPARAM", "ESP", "CPADESIGNATION", "Espèces");
        // Customer 9 belongs to society 3 and, through DELIVERYLINKCUS, has delivery address 1 as
        // its default.
        insert(db, "CUSTOMER", "CUSNOCUSTOMER", 9, "CUSNAME", "CLIENT COMPTOIR", "CUSNOSOCAUX", 3, "CUSMAKEINVOICE", "1");
        insert(db, "DELIVERYLINKCUS", "DLCNOCUSTOMER", 9, "DLCNOADDRESS", 1, "DLCDEFAULTADDRESS", 1);
        insert(db, "DELIVERYCUS", "DELNOADDRESS", 1, "DELCOUNTRY", "FR");
        // Two articles are in family ROS and the third is in BUL, so filter 5's criterion keeps
        // only 31 and 32.
        insert(db, "ARTICLE", "ARTNOARTICLE", 31, "ARTSORT", "ROSIER", "ARTSPECIES", "ROUGE", "ARTFAMILYCODE", "ROS", "ARTFREEARTICLE", 1);
        insert(db, "ARTICLE", "ARTNOARTICLE", 32, "ARTSORT", "ROSIER", "ARTSPECIES", "BLANC", "ARTFAMILYCODE", "ROS", "ARTFREEARTICLE", 1);
        insert(db, "ARTICLE", "ARTNOARTICLE", 33, "ARTSORT", "TULIPE", "ARTSPECIES", "BLANCHE", "ARTFAMILYCODE", "BUL", "ARTFREEARTICLE", 1);
        // This criterion text is repeated inside the pad file's Filter element, and the test later
        // expects the dialog's query to equal it.
        insert(db, "FILTER", "FILID", 5, "FILTYPE", 8, "FILNAME", "Rosiers", "FILCRITERE", "ARTFAMILYCODE = 'ROS'");
        File dir = new File(app.getFilesDir(), "pad");
        dir.mkdirs();
        // A one-row, one-column grid gives a single button; its Action id 8 carries the filter
        // inline with its id, type, name and criterion.
        StartRunner.write("<GridPad rows=\"1\" columns=\"1\" dividerWidth=\"2\" dividerColor=\"#ffffffff\" backgroundColor=\"#ff888888\""
                + " policeSize=\"24\" buttonsRadius=\"0\"><GridPadButton type=\"NORMAL\" color=\"#ff336699\" style=\"0\" buttonRadius=\"0\">"
                + "<Position row=\"0\" column=\"0\"/><Dimension row_span=\"1\" column_span=\"1\"/>"
                + "<Text color=\"#ffffffff\" size=\"20\">Rosiers</Text><Icon gravity=\"left\"/><Image scaleType=\"CENTER_CROP\"/>"
                + "<Action id=\"8\"><Filter id=\"5\" type=\"8\" name=\"Rosiers\">ARTFAMILYCODE = 'ROS'</Filter></Action></GridPadButton></GridPad>",
                new File(dir, "caisse.xml"));
        // These preferences give the folder and file name the till reads its pad from.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.read_config_type_key), dir.getPath())
                .putString(app.getString(R.string.read_config_path_key), "caisse.xml")
                .putString(app.getString(R.string.read_config_checksum_key), "INTERNAL").commit();
    }

    /** Login, the store button, a till session opened with the user's code and validated, the sale screen (TillSaleFromStartTest's path). */
    private Act_StoreOrder openTill() throws Exception {
        StartRunner runner = new StartRunner();
        ActWelcome welcome = runner.startAndLogin("secret");
        assertTrue(dialogMessage(), welcome.connected);
        // Installed after login, so any crash on any thread while the till opens is collected
        // instead of ending the run.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        welcome.onClickStore(welcome.storeButton);
        // Idling the main looper lets the fragment transaction and the click's work finish before
        // the fragment is read.
        ShadowLooper.idleMainLooper();
        StoreClosureFragment home = (StoreClosureFragment) welcome.currentFragment();
        home.openButton.performClick();
        ShadowLooper.idleMainLooper();
        StoreSessionDialog dialog = (StoreSessionDialog) home.getParentFragmentManager().findFragmentByTag("ChangeUser Dialog");
        dialog.codeInput.setText("secret");
        dialog.confirmButton.performClick();
        // Waits up to 60 seconds for the next activity to be started, then follows it to its
        // screen.
        StartRunner.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 60000);
        Activity screen = runner.follow(1000, 20000);
        // The dialog text, app log and crashes are joined into the message so that a failure shows
        // its cause.
        assertTrue(dialogMessage() + appLog() + crashes, screen instanceof Act_StoreValidate);
        assertTrue(shadowOf(screen).clickMenuItem(R.id.menuStoreValidate_Valider));
        StartRunner.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 60000);
        screen = runner.follow(1000, 20000);
        assertTrue(dialogMessage() + appLog() + crashes, screen instanceof Act_StoreOrder);
        // button2 is the negative button of the dialog shown on arrival; once it is pressed,
        // assertNull confirms no dialog message is left.
        StartRunner.showingDialog().findViewById(android.R.id.button2).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(dialogMessage());
        return (Act_StoreOrder) screen;
    }

    /**
     * Searches the view tree depth first and returns the first ConfigController found, or null.
     * The pad here has one button, so the first one found is the right one.
     */
    private static ConfigController padButton(View root) {
        if (root instanceof ConfigController) return (ConfigController) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ConfigController found = padButton(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Lists the article numbers in articleTable3 in record order, which are the articles the
     * search currently holds.
     */
    private static List<String> found(Act_StoreOrder till) {
        List<String> numbers = new ArrayList<>();
        for (CursorRecord row : till.orderController.articleTable3.records) numbers.add(row.findField("ARTNOARTICLE").asString());
        return numbers;
    }

    @Test
    public void thePadsSearchButtonFiltersTheArticlesAndATypedTextNarrowsThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backOffice(app);
        Act_StoreOrder till = openTill();
        ConfigController button = padButton(till.gridPad);
        assertEquals("Rosiers", button.label.getText().toString());
        button.performClick();
        ShadowLooper.idleMainLooper();
        // Stack traces are printed before the assertion so that a collected crash's cause appears
        // in the output.
        for (Throwable e : crashes) e.printStackTrace();
        assertTrue(String.valueOf(crashes), crashes.isEmpty());
        assertTrue(dialogMessage() + appLog(), till.currentDialog instanceof ArticleSearchDialog);
        ArticleSearchDialog search = (ArticleSearchDialog) till.currentDialog;
        assertTrue(search.isShowing());
        // The button's filter is picked: only its criterion's articles (the two roses), the tulip left out.
        assertEquals("ARTFAMILYCODE = 'ROS'", search.query);
        assertEquals("[31, 32]", found(till).toString());
        assertEquals(2, search.adapter.getCount());
        assertEquals(View.VISIBLE, search.listView.getVisibility());

        // A text that matches none of the filter's articles (the tulip is out of it): the list gives way to its empty view.
        search.searchView.setQuery("tulipe", true);
        ShadowLooper.idleMainLooper();
        assertEquals("[]", found(till).toString());
        assertEquals(View.GONE, search.listView.getVisibility());
        assertEquals(View.VISIBLE, search.emptyView.getVisibility());
        assertTrue(search.isShowing());

        // A text that leaves one article: it goes on the ticket and the search closes.
        search.searchView.setQuery("blanc", true);
        ShadowLooper.idleMainLooper();
        for (Throwable e : crashes) e.printStackTrace();
        assertTrue(String.valueOf(crashes), crashes.isEmpty());
        assertFalse(search.isShowing());
        assertEquals(dialogMessage() + appLog(), 1, till.orderController.orderLines.records.size());
        // The single order line carries article 32, the one the typed text left.
        assertEquals(32, till.orderController.orderLines.getRecord(0).findField("ODLNOARTICLE").asInt());
    }
}
