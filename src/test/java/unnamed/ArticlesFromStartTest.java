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

/** From the program's start: the login, then the home screen's articles button lists the ARTICLE table. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ArticlesFromStartTest {

    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
    }

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    private static void addArticle(SQLiteDatabase db, int number, String sort, String species) {
        ContentValues article = new ContentValues();
        article.put("ARTNOARTICLE", number);
        article.put("ARTSORT", sort);
        article.put("ARTSPECIES", species);
        db.insertOrThrow("ARTICLE", null, article);
    }

    /** Idles the main looper until the article list is bound (its task runs on its own thread). */
    private static DepositFragment articleList(ActWelcome welcome) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (welcome.currentFragment() instanceof DepositFragment
                    && ((DepositFragment) welcome.currentFragment()).adapterHelper != null) break;
            if (StartRunner.showingDialog() != null) break;
            Thread.sleep(20);
        }
        assertTrue(String.valueOf(dialogMessage()), welcome.currentFragment() instanceof DepositFragment);
        return (DepositFragment) welcome.currentFragment();
    }

    /** The back office's data for the tablet (its user, two articles and others more), the login, then the articles button. */
    private static ActWelcome loginAndOpenArticles(int others) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        addArticle(db, 101, "CHABLIS", "BLANC");
        addArticle(db, 102, "MARGAUX", "ROUGE");
        for (int i = 1; i <= others; i++) addArticle(db, 200 + i, "CUVEE " + i, "ROSE");

        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        assertTrue(String.valueOf(dialogMessage()), welcome.connected);
        welcome.onClickArticles(null);
        return welcome;
    }

    @Test
    public void articlesButtonListsTheArticles() throws Exception {
        DepositFragment list = articleList(loginAndOpenArticles(0));
        assertNotNull(String.valueOf(dialogMessage()), list.adapterHelper);
        assertEquals(2, list.session.database.records.size());
        assertEquals(2, list.listView.getAdapter().getCount());
        View row = list.listView.getAdapter().getView(0, null, list.listView);
        assertTrue(((TextView) row.findViewWithTag("PRESENTATIONARTICLE")).getText().toString().contains("CHABLIS"));
    }

    @Test
    public void articleRowOpensItsSheet() throws Exception {
        ActWelcome welcome = loginAndOpenArticles(0);
        DepositFragment list = articleList(welcome);
        View row = list.listView.getAdapter().getView(1, null, list.listView);
        row.findViewWithTag("TAG_BUTINFOS").performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(String.valueOf(dialogMessage()), next);
        Act_Article sheet = Robolectric.buildActivity(Act_Article.class, next).setup().get();
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end && !sheet.imageLoaded && StartRunner.showingDialog() == null) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(String.valueOf(dialogMessage()), sheet.imageLoaded);
        assertEquals(102, sheet.dataSession.articleTable.getField("ARTNOARTICLE").getAsInteger());
    }

    /** 100 articles: the list shows the first 80; at its bottom it loads the next page after them. */
    @Test
    public void listLoadsItsNextPageAfterTheFirst() throws Exception {
        DepositFragment list = articleList(loginAndOpenArticles(98));
        assertEquals(80, list.session.database.records.size());
        list.listView.onScroll(list.listView, 70, 10, 80);
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end && list.listView.loading) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(100, list.session.database.records.size());
        assertEquals(100, list.listView.getAdapter().getCount());
        assertEquals(101, list.session.database.getRow(0).findField("ARTNOARTICLE").getAsInteger());
        assertEquals(298, list.session.database.getRow(99).findField("ARTNOARTICLE").getAsInteger());
    }

    /** A search typed in the list's field (after a first page of 80) leaves the matching article only. */
    @Test
    public void searchNarrowsTheList() throws Exception {
        DepositFragment list = articleList(loginAndOpenArticles(98));
        list.searchView.setQuery("margaux", true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, list.session.database.records.size());
        assertEquals(1, list.listView.getAdapter().getCount());
        assertEquals(102, list.session.database.getRow(0).findField("ARTNOARTICLE").getAsInteger());
    }
}
