/*
 * Drives the article screens end to end under Robolectric on a landscape tablet configuration.
 * Each test seeds the tablet's user and rows into the SQLite database, logs in through
 * StartRunner, taps the home screen's articles button and polls until the DepositFragment has
 * bound its list. Rows from ARTICLE, PACKAGING, PACKAGEARTICLE and PARAMSOC flow through the
 * list's session records into its adapter. A row's info button leads to an Act_Article built from
 * the intent that the click recorded. The list and the sheet load off the main thread, so the
 * waits idle the main looper and sleep in short steps against a deadline, and the message of any
 * showing dialog becomes the failure text.
 */
package unnamed;

import static fr.fendato.android.StartRunner.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

import fr.fendato.android.StartRunner;
import fr.fendato.android.nd2.ActWelcome;
import fr.fendato.android.nd2.Act_Article;
import fr.fendato.android.nd2.R;

/** From the program's start: the login, then the home screen's articles button lists the ARTICLE table. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ArticlesFromStartTest {

    /**
     * Crash handler handed back by StartRunner.freshProcess before each test; it is set back as
     * the thread default after each test so whatever default the run leaves does not carry over
     * into the next one.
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

    /**
     * Inserts one ARTICLE row holding only its number, sort and species; insertOrThrow makes a row
     * the table rejects fail the test at once, where insert would only return -1.
     */
    private static void addArticle(SQLiteDatabase db, int number, String sort, String species) {
        ContentValues article = new ContentValues();
        article.put("ARTNOARTICLE", number);
        article.put("ARTSORT", sort);
        article.put("ARTSPECIES", species);
        db.insertOrThrow("ARTICLE", null, article);
    }

    /** Idles the main looper until the article list is bound (its task runs on its own thread). */
    private static DepositFragment articleList(ActWelcome welcome) throws InterruptedException {
        // Deadline of 30 seconds; the loop ends sooner once the fragment has its adapter helper or
        // any dialog is showing.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // Runs everything queued on the main looper, including results that the loading thread
            // has posted back.
            shadowOf(Looper.getMainLooper()).idle();
            if (welcome.currentFragment() instanceof DepositFragment
                    && ((DepositFragment) welcome.currentFragment()).adapterHelper != null) break;
            // A showing dialog ends the wait early; the assertion below then uses its message as
            // the failure text.
            if (StartRunner.showingDialog() != null) break;
            // The sleep gives the loading thread time to run, because idling the main looper does
            // not advance it.
            Thread.sleep(20);
        }
        // Only the fragment's type is checked here: the loop can also end on the deadline or a
        // dialog, so callers check adapterHelper themselves.
        assertTrue(String.valueOf(dialogMessage()), welcome.currentFragment() instanceof DepositFragment);
        return (DepositFragment) welcome.currentFragment();
    }

    /** The back office's data for the tablet (its user, two articles and others more), the login, then the articles button. */
    private static ActWelcome loginAndOpenArticles(int others) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Seeds the tablet user whose password the login below types.
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        addArticle(db, 101, "CHABLIS", "BLANC");
        addArticle(db, 102, "MARGAUX", "ROUGE");
        // Adds others extra rows numbered from 201 upward: with 98 the table holds 100 articles,
        // the last numbered 298; with 0 it holds only 101 and 102.
        for (int i = 1; i <= others; i++) addArticle(db, 200 + i, "CUVEE " + i, "ROSE");

        // The connected flag must be set after the login; if it is not, the showing dialog's
        // message explains why.
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        assertTrue(String.valueOf(dialogMessage()), welcome.connected);
        // Calls the click handler directly with no view to open the articles screen.
        welcome.onClickArticles(null);
        return welcome;
    }

    /**
     * With no extra articles the session holds exactly the two seeded rows and the adapter shows
     * both; row 0 is article 101, whose presentation text contains its sort.
     */
    @Test
    public void articlesButtonListsTheArticles() throws Exception {
        DepositFragment list = articleList(loginAndOpenArticles(0));
        assertNotNull(String.valueOf(dialogMessage()), list.adapterHelper);
        assertEquals(2, list.session.database.records.size());
        assertEquals(2, list.listView.getAdapter().getCount());
        // Binds a fresh view for position 0 straight from the adapter, so its tagged views can be
        // read without any layout pass.
        View row = list.listView.getAdapter().getView(0, null, list.listView);
        assertTrue(((TextView) row.findViewWithTag("PRESENTATIONARTICLE")).getText().toString().contains("CHABLIS"));
    }

    /** The info button of the list's row opens the article sheet (Act_Article) on it; waits for its load. */
    private static Act_Article openSheet(DepositFragment list, int position) throws Exception {
        // Binds the row at position from the adapter; its info button, found by tag, is clicked on
        // that detached view.
        View row = list.listView.getAdapter().getView(position, null, list.listView);
        row.findViewWithTag("TAG_BUTINFOS").performClick();
        // Robolectric records the intent instead of starting the activity; getNextStartedActivity
        // removes it from the queue, so a second call would return the next intent or null.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(String.valueOf(dialogMessage()), next);
        // setup runs the sheet through create, start and resume with the recorded intent as its
        // launch intent.
        Act_Article sheet = Robolectric.buildActivity(Act_Article.class, next).setup().get();
        // an error dialog of the sheet's ends the wait (not the list's loading one, which may still be going)
        StartRunner.idleUntil(() -> sheet.imageLoaded || StartRunner.showingDialog() != null && StartRunner.showingDialog().getOwnerActivity() == sheet, 30000);
        // Fails with the sheet's dialog message when the wait ended on an error or on the deadline
        // rather than on the image load; in the wait's condition, && binds tighter than ||, so a
        // dialog counts only when it belongs to the sheet.
        assertTrue(String.valueOf(dialogMessage()), sheet.imageLoaded);
        return sheet;
    }

    @Test
    public void articleRowOpensItsSheet() throws Exception {
        // Position 1 is the second seeded article, so the sheet must be on number 102.
        Act_Article sheet = openSheet(articleList(loginAndOpenArticles(0)), 1);
        assertEquals(102, sheet.dataSession.articleTable.getField("ARTNOARTICLE").getAsInteger());
    }

    /**
     * Links a packaging code to an article, and the row is marked default exactly when an over
     * packaging is given. For example, (101, CAR, 6, PAL, 100) stores PAADEFAULT 1, while (101,
     * BOU, 1, null, 0) stores 0 with a null over packaging.
     */
    private static void addPackaging(SQLiteDatabase db, int article, String code, int quantity, String over, int overQuantity) {
        ContentValues pack = new ContentValues();
        pack.put("PAANOARTICLE", article);
        pack.put("PAACODEPACKAGING", code);
        pack.put("PAAQUANTITY", quantity);
        pack.put("PAADEFAULT", over == null ? 0 : 1);
        pack.put("PAAPRIVILEGEDPACKAGE", over);
        pack.put("PAAQTYPRIVILEGEDPACKAGE", overQuantity);
        db.insertOrThrow("PACKAGEARTICLE", null, pack);
    }

    /**
     * Returns the visibility constant and the text joined by a colon, so one assertion checks
     * both; VISIBLE is 0, which gives values such as "0:6".
     */
    private static String shown(Act_Article sheet, String tag) {
        View view = sheet.packagingLayout.findViewWithTag(tag);
        return view.getVisibility() + ":" + ((TextView) view).getText();
    }

    /**
     * The sheet of the list's first article shows its packagings, one at a time (its default one first, with the
     * packaging over it), the arrow goes to the next one; a swipe to the left shows the list's next article.
     */
    @Test
    public void sheetShowsThePackagingsAndSwipesToTheNextArticle() throws Exception {
        SQLiteDatabase db = DatabaseProvider.getDatabase(RuntimeEnvironment.getApplication());
        // The PACKAGING designations are seeded so that the sheet can show each code with its
        // designation, as in "CAR - Carton".
        String[][] packagings = {{"CAR", "Carton"}, {"BOU", "Bouteille"}, {"PAL", "Palette"}};
        for (String[] p : packagings) {
            ContentValues row = new ContentValues();
            row.put("PACCODEPACKAGING", p[0]);
            row.put("PACDESIGNATION", p[1]);
            db.insertOrThrow("PACKAGING", null, row);
        }
        addPackaging(db, 101, "CAR", 6, "PAL", 100);
        addPackaging(db, 101, "BOU", 1, null, 0);
        // Position 0 opens article 101, which carries both packagings; article 102 has none.
        Act_Article sheet = openSheet(articleList(loginAndOpenArticles(0)), 0);
        assertEquals(101, sheet.dataSession.articleTable.getField("ARTNOARTICLE").getAsInteger());
        // The title ends with the article's place in the list over the list's size, here the first
        // of two.
        assertTrue(String.valueOf(sheet.getSupportActionBar().getTitle()), sheet.getSupportActionBar().getTitle().toString().endsWith("1 / 2"));
        // The default row shows first, with its quantity 6 and its over packaging PAL with its
        // designation; the default mark and the next arrow show because another packaging follows.
        assertEquals(View.VISIBLE + ":CAR - Carton", shown(sheet, "EmbArt"));
        assertEquals(View.VISIBLE + ":6", shown(sheet, "PAAQUANTITY"));
        assertEquals(View.VISIBLE + ":PAL - Palette", shown(sheet, "SurEmbArt1"));
        assertEquals(View.VISIBLE, sheet.defaultPackMark.getVisibility());
        assertEquals(View.VISIBLE, sheet.nextConfigButton.getVisibility());

        // The arrow moves to the second and last packaging, which is not the default, so the
        // default mark and the next arrow hide and the previous arrow appears.
        sheet.nextConfigButton.performClick();
        assertEquals(View.VISIBLE + ":BOU - Bouteille", shown(sheet, "EmbArt"));
        assertEquals(View.INVISIBLE, sheet.nextConfigButton.getVisibility());
        assertEquals(View.VISIBLE, sheet.prevConfigButton.getVisibility());
        assertEquals(View.INVISIBLE, sheet.defaultPackMark.getVisibility());

        // Builds a swipe that goes down at x=900 and up at x=400 on the same height 200 ms later,
        // a 500-pixel move to the left, and feeds it straight to the activity's touch dispatch.
        long now = android.os.SystemClock.uptimeMillis();
        sheet.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 900, 300, 0));
        sheet.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 200, android.view.MotionEvent.ACTION_UP, 400, 300, 0));
        // The next article loads asynchronously; the wait ends once the title shows the second of
        // two.
        StartRunner.idleUntil(() -> sheet.getSupportActionBar().getTitle().toString().endsWith("2 / 2"), 30000);
        assertEquals(102, sheet.dataSession.articleTable.getField("ARTNOARTICLE").getAsInteger());
        assertTrue(String.valueOf(dialogMessage()), sheet.getSupportActionBar().getTitle().toString().endsWith("2 / 2"));
        // MARGAUX has no packaging: its rows are hidden.
        assertEquals(View.GONE, sheet.criteriaRow.getVisibility());
    }

    /**
     * An article with a QR code key: the sheet shows its thumbnail, whose click opens the article's page (the society's
     * QR code address, then the key) in a web dialog.
     */
    @Test
    public void thumbnailOpensTheArticlesPage() throws Exception {
        // The key is written after the list has loaded but before the sheet opens, so only the
        // sheet's own load of the article can pick it up.
        ContentValues key = new ContentValues();
        key.put("ARTQRCODEKEY", "CHB2024");
        SQLiteDatabase db = DatabaseProvider.getDatabase(RuntimeEnvironment.getApplication());
        ContentValues url = new ContentValues();
        // The society parameter holding the base address of the article pages.
        url.put("SOCPARAM", "VLVQRCodeURL");
        url.put("SOCVALUE", "http://127.0.0.1/fiches");
        db.insertOrThrow("PARAMSOC", null, url);
        DepositFragment list = articleList(loginAndOpenArticles(0));
        db.update("ARTICLE", key, "ARTNOARTICLE = 101", null);
        Act_Article sheet = openSheet(list, 0);
        assertEquals(View.VISIBLE, sheet.thumbnailImage.getVisibility());
        // The web dialog is read right after the click, with no idling, so the click must show it
        // synchronously.
        sheet.thumbnailImage.performClick();
        android.app.Dialog page = StartRunner.showingDialog();
        assertTrue(String.valueOf(page), page instanceof WebDialog);
        android.webkit.WebView web = page.findViewById(R.id.webView);
        // The loaded address is the parameter's value and the key joined by a slash.
        assertEquals("http://127.0.0.1/fiches/CHB2024", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * A barcode reader in the settings and the society's barcode search: a code the reader hands on (with its
     * symbology prefix) while the article list shows becomes the list's search, which leaves the article of that code.
     */
    @Test
    public void scannedCodeFindsItsArticle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The reader setting is written before the login, so it is already in place when the
        // session is set up.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_BarcodeReader_Key), "KEYBOARD").commit();
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        ContentValues search = new ContentValues();
        search.put("SOCPARAM", "ArticleSearchBarCodeArticle");
        search.put("SOCVALUE", "1");
        db.insertOrThrow("PARAMSOC", null, search);
        DepositFragment list = articleList(loginAndOpenArticles(98));
        ContentValues code = new ContentValues();
        code.put("ARTBARCODE", "3760001000016");
        // The barcode is given to article 102 after the first page has loaded, so it can only be
        // found by the new query that the scan's search runs.
        db.update("ARTICLE", code, "ARTNOARTICLE = 102", null);
        // 100 articles are seeded, but the first page holds 80.
        assertEquals(80, list.session.database.records.size());

        // The message carries the three-character symbology prefix "]E0" before the 13 digits; the
        // search field must end up with the digits only.
        SessionManager.getInstance(app).barcodeReaderHolder.reader.reportMessage("]E03760001000016");
        // Advances the main looper's clock by two seconds, which runs anything posted to it with a
        // delay of up to that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("3760001000016", list.searchView.getQuery().toString());
        assertEquals(1, list.session.database.records.size());
        // The single remaining record is article 102.
        assertEquals(102, list.session.database.getRow(0).findField("ARTNOARTICLE").getAsInteger());
    }

    /** With a loyalty card prefix set and prefixes not kept, a code scanned without that prefix is searched whole. */
    @Test
    public void scannedCodeWithoutTheCardPrefixKeepsItsDigits() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_BarcodeReader_Key), "KEYBOARD").commit();
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        // Turns the barcode search on and sets a loyalty card prefix that the scanned code does
        // not start with.
        for (String[] param : new String[][]{{"ArticleSearchBarCodeArticle", "1"}, {"MobilStorePrefixCarteFidelite", "FID"}}) {
            ContentValues row = new ContentValues();
            row.put("SOCPARAM", param[0]);
            row.put("SOCVALUE", param[1]);
            db.insertOrThrow("PARAMSOC", null, row);
        }
        DepositFragment list = articleList(loginAndOpenArticles(0));
        ContentValues code = new ContentValues();
        code.put("ARTBARCODE", "3760001000016");
        db.update("ARTICLE", code, "ARTNOARTICLE = 102", null);

        SessionManager.getInstance(app).barcodeReaderHolder.reader.reportMessage("]E03760001000016");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The code does not start with the card prefix, so nothing is cut and the query keeps all
        // 13 digits.
        assertEquals("3760001000016", list.searchView.getQuery().toString());
        assertEquals(1, list.session.database.records.size());
    }

    /** 100 articles: the list shows the first 80; at its bottom it loads the next page after them. */
    @Test
    public void listLoadsItsNextPageAfterTheFirst() throws Exception {
        DepositFragment list = articleList(loginAndOpenArticles(98));
        assertEquals(80, list.session.database.records.size());
        // Simulates a scroll where the first visible row 70 plus 10 visible rows reaches the 80
        // rows loaded, so the list is at its bottom.
        list.listView.onScroll(list.listView, 70, 10, 80);
        long end = System.currentTimeMillis() + 30000;
        // Waits up to 30 seconds while the list's loading flag stays set, idling so that the
        // page's results are delivered.
        while (System.currentTimeMillis() < end && list.listView.loading) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(100, list.session.database.records.size());
        assertEquals(100, list.listView.getAdapter().getCount());
        // The second page is appended after the first: the first record is still 101 and the last
        // is 298, the 98th extra article.
        assertEquals(101, list.session.database.getRow(0).findField("ARTNOARTICLE").getAsInteger());
        assertEquals(298, list.session.database.getRow(99).findField("ARTNOARTICLE").getAsInteger());
    }

    /** A search typed in the list's field (after a first page of 80) leaves the matching article only. */
    @Test
    public void searchNarrowsTheList() throws Exception {
        DepositFragment list = articleList(loginAndOpenArticles(98));
        // Submits the query as a search key press would; the lower-case text must still match
        // article 102's upper-case sort.
        list.searchView.setQuery("margaux", true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, list.session.database.records.size());
        assertEquals(1, list.listView.getAdapter().getCount());
        assertEquals(102, list.session.database.getRow(0).findField("ARTNOARTICLE").getAsInteger());
    }
}
