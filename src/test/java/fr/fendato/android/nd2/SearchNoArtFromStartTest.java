/*
 * Seeds back-office data, opens the customer tariffs screen and drives its article-number search
 * dialog under Robolectric, then checks the picked number in the criterion field and in the
 * filtered article table. The steps must run in order: the criteria grid must show its rows before
 * its search button is clicked, and the dialog's list must have an adapter before the query is
 * typed.
 */
package fr.fendato.android.nd2;

import static fr.fendato.android.StartRunner.appLog;
import static fr.fendato.android.StartRunner.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fr.fendato.android.StartRunner;
import fr.fendato.android.dialogs.Dialog_SearchNoArt;
import unnamed.DatabaseProvider;

/**
 * The article search by number (Dialog_SearchNoArt) from the tariffs screen's filters (as CustomerTarifsFromStartTest):
 * the article number criterion's search button opens it, an article found by its number and tapped is the criterion's
 * value, shown in its field, and the filter applied leaves that article.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SearchNoArtFromStartTest {

    /**
     * Default uncaught-exception handler returned by freshProcess, put back after the test so the
     * next one starts with it.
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
    public void anArticleFoundByItsNumberIsTheFiltersValue() throws Exception {
        CustomerTarifsFromStartTest.backOffice(DatabaseProvider.getDatabase(RuntimeEnvironment.getApplication()), 1);
        Act_CustomerTarifs screen = CustomerTarifsFromStartTest.tariffsScreen();
        // Waits for the grid to lay out seven criterion rows, so row 0's view holder exists; its
        // SEARCH-tagged child opens the dialog.
        StartRunner.idleUntil(() -> screen.gridView.getChildCount() == 7, 60000);
        screen.gridView.findViewHolderForAdapterPosition(0).itemView.findViewWithTag("SEARCH").performClick();
        // Runs queued main-thread work so the dialog fragment is added and can be found under its
        // class name.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog_SearchNoArt dialog = (Dialog_SearchNoArt) screen.getSupportFragmentManager().findFragmentByTag(Dialog_SearchNoArt.class.getName());
        assertNotNull(dialogMessage() + appLog(), dialog);
        // Ends on the list's adapter being set or on any dialog showing, so an error dialog stops
        // the wait early and the next assert reports its message with the app log.
        StartRunner.idleUntil(() -> dialog.getView() != null && dialog.getView().findViewById(R.id.myListSearchArticles) != null
                && ((ListView) dialog.getView().findViewById(R.id.myListSearchArticles)).getAdapter() != null
                || StartRunner.showingDialog() != null, 30000);
        ListView list = dialog.getView().findViewById(R.id.myListSearchArticles);
        assertNotNull(dialogMessage() + appLog(), list.getAdapter());
        ((SearchView) dialog.getView().findViewById(R.id.EdSearchArticle)).setQuery("2", false);
        // Lets two seconds of main-looper time pass so the query's filtering reaches the list,
        // which the query "2" narrows to one row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, list.getAdapter().getCount());
        // Builds row 0 with the list as parent and taps its ROW_CLICK view, as a user's tap on the
        // result would.
        list.getAdapter().getView(0, null, list).findViewWithTag("ROW_CLICK").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(dialog.isRemoving() || dialog.getDialog() == null || !dialog.getDialog().isShowing());
        EditText number = (EditText) screen.gridView.findViewHolderForAdapterPosition(0).itemView.findViewWithTag("FILCRIVALUE");
        assertEquals("2", number.getText().toString());
        // Clicks the menu item with that raw resource id; afterwards the filter's article table
        // must hold only article 2.
        shadowOf(screen).clickMenuItem(2131428076);
        assertEquals(1, screen.criteriaFilter.articleTable.records.size());
        assertEquals("2", screen.criteriaFilter.articleTable.records.get(0).findField("ARTNOARTICLE").asString());
    }
}
