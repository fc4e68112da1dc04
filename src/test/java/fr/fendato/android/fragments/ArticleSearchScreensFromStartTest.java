/*
 * Runs the article search and the article filter form end to end under Robolectric. Each test
 * starts from a fresh process, adds a tablet user and three articles to the app's database, and
 * logs in through the welcome screen. Only then is the fragment shown on a separate host activity.
 * The search test types into the SearchView and waits for both the main looper and background work
 * before it reads the list, since results arrive asynchronously. The filter tests add criteria
 * through the form's add dialog, set each row's operator or value, press the run button, then read
 * the result list or DM_Filters' result dataset.
 */
package fr.fendato.android.fragments;

import static fr.fendato.android.StartRunner.dialogMessage;
import static fr.fendato.android.StartRunner.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import fr.fendato.android.ND2.R;
import fr.fendato.android.StartRunner;
import fr.fendato.android.datamodules.DM_Filters;
import fr.fendato.android.dialogs.CartFromStartTest;
import fr.fendato.android.nd2.ActWelcome;
import unnamed.DatabaseProvider;

/**
 * The first generation's article search (Frag_ArticleSearch on DM_Article_CustomSearch) and article filter form
 * (Frag_FilterArticleForm on DM_Filters): nothing in the first commit opens them (the home's articles button opens
 * DepositFragment), so after the login they are put on the first generation's plain host, as CartFromStartTest does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ArticleSearchScreensFromStartTest {

    /**
     * The handler that freshProcess returns; restore sets it back as the default after each test.
     */
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
        // the first generation's session goes with the process too
        fr.ralrevex.android.fwk.singleton.ContextLGI.release();
    }

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /**
     * Inserts a bare article row holding only its number, sort and species; insertOrThrow ends the
     * test at once if the insert fails, instead of returning -1.
     */
    private static void addArticle(SQLiteDatabase db, int number, String sort, String species) {
        ContentValues article = new ContentValues();
        article.put("ARTNOARTICLE", number);
        article.put("ARTSORT", sort);
        article.put("ARTSPECIES", species);
        db.insertOrThrow("ARTICLE", null, article);
    }

    /** The tablet's user and three articles, the login, then the fragment on the first generation's host. */
    private static FragmentActivity loginAndShow(Fragment fragment) throws Exception {
        // The user, the device state and the articles all go in before startAndLogin, which logs
        // in with the password given to the user added here.
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        addArticle(db, 101, "CHABLIS", "BLANC");
        addArticle(db, 102, "MARGAUX", "ROUGE");
        addArticle(db, 103, "MARSANNAY", "ROSE");
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        // dialogMessage() serves as the failure message, so a refused login reports what was
        // shown.
        assertTrue(dialogMessage(), welcome.connected);
        FragmentActivity host = Robolectric.buildActivity(CartFromStartTest.FirstGenerationHost.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist as soon as this
        // returns.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        return host;
    }

    private static String row(ListView list, int position) {
        // Builds a fresh row view for that position, with no view to recycle, and reads the text
        // of its PRESENTATIONARTICLE view.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewWithTag("PRESENTATIONARTICLE")).getText().toString();
    }

    private static void search(SearchView field, String text) throws InterruptedException {
        // the list is laid out first, as a user sees it before typing: its load-more starts there, and a page still
        // loading in the background would add its rows after the search's
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idleUntil(StartRunner::backgroundIdle, 20000);
        field.setQuery(text, false);
        // setQuery with submit false runs the search from the text change; two seconds of
        // main-looper time and the background wait let the new results reach the list before it is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idleUntil(StartRunner::backgroundIdle, 20000);
    }

    /**
     * The search lists the articles, narrows them by a part of their designation and by an article's number; a text
     * with no match shows the empty view; the row's info button opens the article's sheet on the list's articles; a
     * code that the socket scanner hands on (ScanApiManager's broadcast) opens the sheet of the article of that barcode.
     */
    @Test
    public void theSearchFindsAnArticleByPartOfItsNameAndByItsNumber() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The socket-scanner setting is turned on before the login and the fragment, for the scan
        // at the end of the test.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.pref_IsuseSoketMobile), true).commit();
        FragmentActivity host = loginAndShow(new Frag_ArticleSearch());
        ContentValues code = new ContentValues();
        code.put("ARTBARCODE", "3760000001029");
        // Only article 102, MARGAUX, gets this barcode; the scan at the end looks it up.
        DatabaseProvider.getDatabase(app).update("ARTICLE", code, "ARTNOARTICLE = 102", null);
        // Waits up to 30 seconds for the list to have its adapter, or for a dialog that is not a
        // progress dialog; in that second case the assertion below reports the dialog.
        idleUntil(() -> {
            ListView list = host.findViewById(R.id.myListSearchArticles);
            // the search's loading dialog shows first; another dialog is a failure
            return list != null && list.getAdapter() != null
                    || StartRunner.showingDialog() != null && !(StartRunner.showingDialog() instanceof android.app.ProgressDialog);
        }, 30000);
        ListView list = host.findViewById(R.id.myListSearchArticles);
        assertNotNull(dialogMessage(), list.getAdapter());
        // All three articles are listed before any search.
        assertEquals(3, list.getAdapter().getCount());
        SearchView field = host.findViewById(R.id.EdSearchArticle);

        // "ARGA" is part of MARGAUX only.
        search(field, "ARGA");
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(row(list, 0), row(list, 0).contains("MARGAUX"));

        // "103" is in no article's designation here, only in article 103's number, so the match is
        // MARSANNAY.
        search(field, "103");
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(row(list, 0), row(list, 0).contains("MARSANNAY"));
        assertEquals(View.GONE, host.findViewById(R.id.tv_noResult).getVisibility());

        // No article has "PETRUS": the list empties and the no-result view becomes visible.
        search(field, "PETRUS");
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, host.findViewById(R.id.tv_noResult).getVisibility());

        // "MAR" matches MARGAUX and MARSANNAY. The info button on row 1 starts the sheet with
        // position 1 and the numbers of both listed articles, 102 and 103.
        search(field, "MAR");
        assertEquals(2, list.getAdapter().getCount());
        list.getAdapter().getView(1, null, list).findViewWithTag("TAG_BUTINFOS").performClick();
        Intent sheet = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(sheet);
        assertEquals(1, sheet.getIntExtra(app.getString(R.string.Extra_posArticleInListView), -1));
        ArrayList<Integer> numbers = (ArrayList<Integer>) sheet.getSerializableExtra(app.getString(R.string.Extra_ArticleListOfNo));
        assertEquals("[102, 103]", String.valueOf(numbers));

        // Builds the broadcast the scanner sends, with the code as a char array, and hands it
        // straight to the scan manager's onReceive rather than sending it through the system.
        Intent scan = new Intent(fr.fendato.fwk.socket.Act_BelvoMex.NOTIFY_DECODED_DATA)
                .putExtra(fr.fendato.fwk.socket.Act_BelvoMex.EXTRA_DECODEDDATA, "3760000001029".toCharArray());
        fr.fendato.android.singleton.ContextND2.getInstance(host).myScanManager.onReceive(app, scan);
        sheet = shadowOf(app).getNextStartedActivity();
        assertNotNull(dialogMessage(), sheet);
        // The scanned code is the barcode given to article 102 above, so the sheet lists that
        // article alone.
        assertEquals("[102]", String.valueOf(sheet.getSerializableExtra(app.getString(R.string.Extra_ArticleListOfNo))));
    }

    /**
     * The filter form: a criterion picked in its add dialog (the sort), its operator "contains" and a part of the
     * sort typed, the filter's run lists the matching articles; a value no article has lists none.
     */
    @Test
    public void theFilterFormListsTheArticlesOfItsCriteria() throws Exception {
        // A plain Fragment fills the host first; the filter form then replaces it, built on a
        // DM_Filters that the test keeps so it can read its datasets and filter.
        FragmentActivity host = loginAndShow(new Fragment());
        DM_Filters filters = new DM_Filters(host);
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, Frag_FilterArticleForm.newInstance(host, filters)).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // The criterion is found by the label the app gives the sort field, the same text listed
        // in the add dialog.
        String sortLabel = fr.fendato.android.singleton.ContextND2.getInstance(host).myLabelArticle.getSort();
        View row = addCriterion(host, filters, sortLabel);
        ((android.widget.Spinner) row.findViewWithTag("FILCRIOPERATOR")).setSelection(DM_Filters.FilCriOperator.LIKE.ordinal());
        EditText value = row.findViewWithTag("FILCRIVALUE");
        value.requestFocus();
        value.setText("ARGA");
        host.findViewById(R.id.btn_filter_result).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ListView result = host.findViewById(R.id.lv_FilterResult);
        // The built filter is the failure message, so a wrong count shows the filter that ran.
        assertEquals(filters.buildFilter(), 1, result.getAdapter().getCount());
        assertTrue(((TextView) result.getAdapter().getView(0, null, result).findViewWithTag("Designation_Search")).getText().toString().contains("MARGAUX"));
    }

    /**
     * The filter form's family criterion: its row's spinner lists the families of the app's table, the one picked
     * narrows the run to its articles.
     */
    @Test
    public void aFamilyPickedInTheFilterFormListsItsArticles() throws Exception {
        FragmentActivity host = loginAndShow(new Fragment());
        SQLiteDatabase db = DatabaseProvider.getDatabase(host);
        // Article 101 gets family BLC; 102 and 103 get RGE.
        db.execSQL("INSERT INTO ARTFAMILY (PARCODEPARAM, PARDESIGNATION) VALUES ('BLC', 'Blancs'), ('RGE', 'Rouges')");
        db.execSQL("UPDATE ARTICLE SET ARTFAMILYCODE = CASE ARTNOARTICLE WHEN 101 THEN 'BLC' ELSE 'RGE' END");
        DM_Filters filters = new DM_Filters(host);
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, Frag_FilterArticleForm.newInstance(host, filters)).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        View row = addCriterion(host, filters, fr.fendato.android.singleton.ContextND2.getInstance(host).myLabelArticle.getFamilyCode());
        android.widget.Spinner family = row.findViewWithTag("FILCRIVALUE");
        // indexOf finds the family dataset's row whose FILCRIVALUE is RGE; that index is also the
        // spinner position, as the adapter's view at it shows "Rouges (RGE)".
        int rouges = filters.myCDS_ArtFamily.indexOf(new String[] {"FILCRIVALUE"}, new String[] {"RGE"});
        assertEquals("Rouges (RGE)", ((TextView) family.getAdapter().getView(rouges, null, family).findViewWithTag("LIBELLE")).getText().toString());
        // Selects without animation, then idles the looper so the selection is handled before the
        // run.
        family.setSelection(rouges, false);
        shadowOf(Looper.getMainLooper()).idle();
        host.findViewById(R.id.btn_filter_result).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ListView result = host.findViewById(R.id.lv_FilterResult);
        // Only the RGE articles, 102 and 103, remain, in that order.
        assertEquals(filters.buildFilter(), 2, result.getAdapter().getCount());
        assertEquals("[102, 103]", Arrays.toString(new int[] {filters.myCDS_TestArticlesFilter.get(0).fieldByName("ARTNOARTICLE").asInteger(),
                filters.myCDS_TestArticlesFilter.get(1).fieldByName("ARTNOARTICLE").asInteger()}));
    }

    /**
     * The filter form's sub-family criterion: its spinner lists the sub-families of the family picked in the family
     * criterion (those of its articles), the one picked narrows the run to its articles.
     */
    @Test
    public void aSubFamilyPickedInTheFilterFormListsItsArticles() throws Exception {
        FragmentActivity host = loginAndShow(new Fragment());
        SQLiteDatabase db = DatabaseProvider.getDatabase(host);
        db.execSQL("INSERT INTO ARTFAMILY (PARCODEPARAM, PARDESIGNATION) VALUES ('BLC', 'Blancs'), ('RGE', 'Rouges')");
        db.execSQL("INSERT INTO UNDERFAMILY (PARCODEPARAM, PARDESIGNATION) VALUES ('CHA', 'Chablisien'), ('BOR', 'Bordelais'), ('BOU', 'Bourguignon')");
        // Sub-families: 101 gets CHA, 102 BOR, 103 BOU; of these, only BOR and BOU belong to RGE
        // articles.
        db.execSQL("UPDATE ARTICLE SET ARTFAMILYCODE = CASE ARTNOARTICLE WHEN 101 THEN 'BLC' ELSE 'RGE' END,"
                + " ARTUNDERFAMILY = CASE ARTNOARTICLE WHEN 101 THEN 'CHA' WHEN 102 THEN 'BOR' ELSE 'BOU' END");
        DM_Filters filters = new DM_Filters(host);
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, Frag_FilterArticleForm.newInstance(host, filters)).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        fr.fendato.android.singleton.ContextND2.Label_Article labels = fr.fendato.android.singleton.ContextND2.getInstance(host).myLabelArticle;
        // The family criterion is added and set to RGE first, since the sub-family spinner lists
        // only the sub-families of the picked family.
        android.widget.Spinner family = addCriterion(host, filters, labels.getFamilyCode()).findViewWithTag("FILCRIVALUE");
        family.setSelection(filters.myCDS_ArtFamily.indexOf(new String[] {"FILCRIVALUE"}, new String[] {"RGE"}), false);
        shadowOf(Looper.getMainLooper()).idle();

        android.widget.Spinner underFamily = addCriterion(host, filters, labels.getUnderFamily()).findViewWithTag("FILCRIVALUE");
        ArrayList<String> listed = new ArrayList<>();
        for (int i = 0; i < underFamily.getAdapter().getCount(); i++) {
            listed.add(((TextView) underFamily.getAdapter().getView(i, null, underFamily).findViewWithTag("LIBELLE")).getText().toString());
        }
        // The first entry is empty, then come the two sub-families of the RGE articles; CHA is
        // left out because only article 101, of family BLC, has it.
        assertEquals("[, Bordelais (BOR), Bourguignon (BOU)]", listed.toString());
        underFamily.setSelection(listed.indexOf("Bourguignon (BOU)"), false);
        shadowOf(Looper.getMainLooper()).idle();
        host.findViewById(R.id.btn_filter_result).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(filters.buildFilter(), 1, filters.myCDS_TestArticlesFilter.size());
        // BOU belongs to article 103 alone.
        assertEquals(103, filters.myCDS_TestArticlesFilter.get(0).fieldByName("ARTNOARTICLE").asInteger());
    }

    /**
     * The filter form's size criterion: its row's search button opens the search of the sales units, the one picked
     * there becomes the criterion's value and narrows the run to its articles.
     */
    @Test
    public void aSizePickedThroughTheSearchButtonListsItsArticles() throws Exception {
        FragmentActivity host = loginAndShow(new Fragment());
        SQLiteDatabase db = DatabaseProvider.getDatabase(host);
        db.execSQL("INSERT INTO UNITEVENTE (UNVCODE, UNVDESIGNATION) VALUES ('75', 'Bouteille'), ('150', 'Magnum')");
        // Article 102 gets size 150, Magnum; 101 and 103 get 75, Bouteille.
        db.execSQL("UPDATE ARTICLE SET ARTSIZE = CASE ARTNOARTICLE WHEN 102 THEN '150' ELSE '75' END");
        DM_Filters filters = new DM_Filters(host);
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, Frag_FilterArticleForm.newInstance(host, filters)).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        View row = addCriterion(host, filters, fr.fendato.android.singleton.ContextND2.getInstance(host).myLabelArticle.getSize());
        // The row's search button opens a selection dialog listing the sales units.
        row.findViewWithTag("SEARCH").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog search = ShadowDialog.getLatestDialog();
        ListView values = search.findViewById(fr.ralrevex.android.fwk.R.id.DSelectParamCode_ListOfCode);
        int magnum = 0;
        // Steps through the dialog's rows until the one whose UNVDESIGNATION view shows Magnum.
        while (!"Magnum".equals(((TextView) values.getAdapter().getView(magnum, null, values).findViewWithTag("UNVDESIGNATION")).getText().toString())) {
            magnum++;
        }
        // Clicking the row picks its unit as the criterion's value, and the dialog is then
        // expected to be closed.
        values.getAdapter().getView(magnum, null, values).findViewWithTag("ROW_CLICK").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!search.isShowing());
        host.findViewById(R.id.btn_filter_result).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(filters.buildFilter(), 1, filters.myCDS_TestArticlesFilter.size());
        // Only article 102 has size 150.
        assertEquals(102, filters.myCDS_TestArticlesFilter.get(0).fieldByName("ARTNOARTICLE").asInteger());
    }

    /** Picks the criterion of that label in the form's add dialog and returns its row, laid out. */
    private static View addCriterion(FragmentActivity host, DM_Filters filters, String label) {
        // Opens the add dialog; the item to pick sits at the label's position in
        // getArtCriteriaLabels, which must match the dialog's list order.
        host.findViewById(R.id.btn_add_filter_criteria).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog pick = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        int which = Arrays.asList(filters.getArtCriteriaLabels()).indexOf(label);
        // The item click selects the criterion and the positive button confirms it.
        pick.getListView().performItemClick(pick.getListView().getChildAt(which), which, which);
        pick.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView criteria = host.findViewById(R.id.lv_Filter_ArticleCriteria);
        // The new criterion is the last one in the criteria dataset, and the RecyclerView must
        // hold one item per criterion.
        int added = filters.myCDS_FilterCriterias.size() - 1;
        assertEquals(added + 1, criteria.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        criteria.requestLayout();
        View screen = host.getWindow().getDecorView();
        // RecyclerView creates child views only once laid out, so the whole window is measured and
        // laid out at the 1280 x 800 screen of the Config qualifiers; otherwise getChildAt could
        // give null.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1280, 800);
        View row = criteria.getChildAt(added);
        // On failure the message gives the list's size and child count.
        assertNotNull(criteria.getWidth() + "x" + criteria.getHeight() + " " + criteria.getChildCount(), row);
        // The row's label must be the one picked, showing that the child at that index is the
        // added criterion.
        assertEquals(label, ((TextView) row.findViewWithTag("FILCRILABEL")).getText().toString());
        return row;
    }
}
