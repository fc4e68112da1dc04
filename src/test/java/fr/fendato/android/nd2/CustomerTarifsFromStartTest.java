package fr.fendato.android.nd2;

import static fr.fendato.android.StartRunner.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fr.fendato.android.StartRunner;
import unnamed.DatabaseProvider;
import unnamed.SearchFragment;
import unnamed.SearchResultDialog;

/**
 * From the program's start: a wholesale customer's sheet, its tariffs menu, and the price engine's lines for each article:
 * the customer's tariff, its personal price from a quantity, the general tariff and its discount from a quantity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class CustomerTarifsFromStartTest {

    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
    }

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    private static void insert(SQLiteDatabase db, String table, Object... pairs) {
        ContentValues row = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        db.insertOrThrow(table, null, row);
    }

    /**
     * The back office's data: customer 101 on the wholesale tariff 3 (discounts allowed or not), the general tariff 1, a 20 %
     * tax; article 1 priced in tariff 3 with the customer's own price (10 excl. tax) from 10 units; article 2 priced in the
     * general tariff only, with a 10 % discount for every customer from 5 units. COSTCOMBIN says which lines exist: the
     * customer's personal prices by article, everyone's discounts by article.
     */
    static void backOffice(SQLiteDatabase db, int tariffDiscounts) {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        insert(db, "CUSTOMER", "CUSNOCUSTOMER", 101, "CUSTYPE", 0, "CUSNAME", "MARTIN", "CUSZIPCODE", "69001", "CUSCITY", "LYON",
                "CUSNOCUSTOMERLINKEDSUPPLIER", 0, "CUSCOSTNUMBER", 3);
        insert(db, "DELIVERYCUS", "DELNOADDRESS", 1);
        insert(db, "DELIVERYLINKCUS", "DLCNOCUSTOMER", 101, "DLCNOADDRESS", 1, "DLCDEFAULTADDRESS", 1);
        insert(db, "ND2PARAM", "ND2IDTAB", "TAB1", "ND2LOGIN", "DUPONT");
        insert(db, "TVA", "TVACODE", "EXP", "TVARATE", 20.0);
        insert(db, "COSTIDENT", "COSNOCOSTIDENT", 1, "COSDESIGNATION", "Général", "COSCATEGORY", "1");
        insert(db, "COSTIDENT", "COSNOCOSTIDENT", 3, "COSDESIGNATION", "Revendeurs", "COSCATEGORY", "1", "COSAPPLYDISCOUNT", tariffDiscounts);
        insert(db, "ARTICLE", "ARTNOARTICLE", 1, "ARTSORT", "ROSIER");
        insert(db, "ARTICLE", "ARTNOARTICLE", 2, "ARTSORT", "TULIPE");
        insert(db, "ARTCOST", "TRFNOCOSTIDENT", 3, "TRFNOARTICLE", 1, "TRFCOSTVALUE", 12.5);
        insert(db, "ARTCOST", "TRFNOCOSTIDENT", 1, "TRFNOARTICLE", 2, "TRFCOSTVALUE", 20.0, "TRFBEGINDATE", "2000-01-01", "TRFENDDATE", "2099-12-31");
        insert(db, "COSTCOMBIN", "CFTCODETAXE", "", "CFTIDENT1", 1, "CFTIDENT2", 1, "CFTLINETYPE", 1, "CFTPRIORITY", 1);
        insert(db, "COSTCOMBIN", "CFTCODETAXE", "", "CFTIDENT1", 0, "CFTIDENT2", 1, "CFTLINETYPE", 2, "CFTPRIORITY", 2);
        insert(db, "PERSONALCOST", "TFPNOCOSTIDENT", 0, "TFPNOSOCAUX", 0, "TFPIDENT1", 1, "TFPID1CODE", "101", "TFPIDENT2", 1, "TFPID2CODE", "1",
                "TFPLINETYPE", 1, "TFPCODETAXE", "", "TFPBEGINDATE", "2000-01-01", "TFPENDDATE", "2099-12-31", "TFPHTPRICE", 10.0,
                "TFPTTCPRICE", 12.0, "TFPQUANTITY", 10, "TFPQUANTITYTYPE", 0, "TFPAPPDISCOUNTPERS", 0);
        insert(db, "PERSONALCOST", "TFPNOCOSTIDENT", 0, "TFPNOSOCAUX", 0, "TFPIDENT1", 0, "TFPID1CODE", "", "TFPIDENT2", 1, "TFPID2CODE", "2",
                "TFPLINETYPE", 2, "TFPCODETAXE", "", "TFPBEGINDATE", "2000-01-01", "TFPENDDATE", "2099-12-31", "TFPQUANTITY", 5,
                "TFPQUANTITYTYPE", 0, "TFPDISCOUNTTYPE", 0, "TFPDISCOUNTVALUE", 10.0, "TFPAPPDISCOUNTPERS", 0);
    }

    /** The login, the customers button, the customer's row, its sheet's tariffs menu: the tariffs screen, its first page loaded. */
    static Act_CustomerTarifs tariffsScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        assertTrue(String.valueOf(dialogMessage()), welcome.connected);
        welcome.onClickClient(null);
        StartRunner.idleUntil(() -> StartRunner.showingDialog() != null || (welcome.currentFragment() instanceof SearchFragment
                && ((SearchFragment) welcome.currentFragment()).loaded), 30000);
        SearchFragment list = (SearchFragment) welcome.currentFragment();
        list.adapter.getView(0, null, list.listView).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(String.valueOf(dialogMessage()), next);
        Act_Customer sheet = Robolectric.buildActivity(Act_Customer.class, next).setup().get();
        StartRunner.idleUntil(() -> sheet.mapRefreshTask != null && sheet.mapRefreshTask.getStatus() == AsyncTask.Status.FINISHED, 30000);

        shadowOf(sheet).clickMenuItem(R.id.mnuCustomerTarifs);
        assertNull(dialogMessage());
        Intent tariffs = shadowOf(app).getNextStartedActivity();
        assertEquals(Act_CustomerTarifs.class.getName(), tariffs.getComponent().getClassName());
        Act_CustomerTarifs screen = Robolectric.buildActivity(Act_CustomerTarifs.class, tariffs).setup().get();
        StartRunner.idleUntil(() -> screen.productAdapter != null, 60000);
        screen.productList.onScroll(screen.productList, 0, 1, 1);
        StartRunner.idleUntil(() -> screen.criteriaFilter.articleTable.records.size() >= 2 || StartRunner.showingDialog() != null, 30000);
        assertNull(dialogMessage());
        return screen;
    }

    /** Each article's price lines, by article. */
    private static Map<String, String> tariffLines() throws Exception {
        Act_CustomerTarifs screen = tariffsScreen();
        assertEquals(2, screen.productAdapter.getCount());
        Map<String, String> lines = new TreeMap<>();
        for (int i = 0; i < screen.productAdapter.getCount(); i++) {
            TextView prices = (TextView) screen.productAdapter.getView(i, null, screen.productList).findViewWithTag("TARIFS");
            lines.put(screen.criteriaFilter.articleTable.records.get(i).findField("ARTNOARTICLE").asString(),
                    prices.getText().toString().replace(" \n", "\n").trim());
        }
        return lines;
    }

    /**
     * Each article's tariff price, then its price at each quantity break: article 1 at the customer's tariff until its own
     * price (excl. tax, as a wholesale customer buys) is reached at 10 units; article 2 at the general tariff (the customer's
     * has no price for it), 10 % off from 5 units.
     */
    @Test
    public void tariffsScreenShowsTheCustomersPriceBreaksAndTheGeneralDiscount() throws Exception {
        SQLiteDatabase db = DatabaseProvider.getDatabase(RuntimeEnvironment.getApplication());
        backOffice(db, 1);
        Map<String, String> lines = tariffLines();
        assertEquals("base : 12.5000\nbase : 12.5000\nbase : 10.0000", lines.get("1"));
        assertEquals("base : 20.0000\nbase : 20.0000\nbase : 18.0000", lines.get("2"));
    }

    /**
     * A quantity break by packaging level: with the packagings on (DEFSYS), the rose sold by cartons of 6 has the customer's own
     * price from 1 carton (6 units, below its 10 units' break); that break's line names the carton and has that price (the breaks'
     * order is the engine's, as the first generation's DM_CalcTarifs sorts them).
     */
    @Test
    public void aBreakInCartonsIsListedWithItsPackaging() throws Exception {
        SQLiteDatabase db = DatabaseProvider.getDatabase(RuntimeEnvironment.getApplication());
        backOffice(db, 1);
        insert(db, "DEFSYS", "DEFIDDEFSYS", 1, "DEFPACKAGING", "PCK");
        db.execSQL("UPDATE ARTICLE SET ARTSPECPACKAGE = '1' WHERE ARTNOARTICLE = 1");
        insert(db, "PACKAGEARTICLE", "PAANOARTICLE", 1, "PAACODEPACKAGING", "CAR", "PAAQUANTITY", 6, "PAAROUNDRULE", 0, "PAADEFAULT", 1,
                "PAAPRIVILEGEDPACKAGE", "", "PAAPRIVILEGEDPACKAGE2", "", "PAAPRIVILEGEDPACKAGE3", "", "PAAPRIVILEGEDPACKAGE4", "");
        insert(db, "PERSONALCOST", "TFPNOCOSTIDENT", 0, "TFPNOSOCAUX", 0, "TFPIDENT1", 1, "TFPID1CODE", "101", "TFPIDENT2", 1, "TFPID2CODE", "1",
                "TFPLINETYPE", 1, "TFPCODETAXE", "", "TFPBEGINDATE", "2000-01-01", "TFPENDDATE", "2099-12-31", "TFPHTPRICE", 9.0,
                "TFPTTCPRICE", 10.8, "TFPQUANTITY", 1, "TFPQUANTITYTYPE", 1, "TFPAPPDISCOUNTPERS", 0);
        Map<String, String> lines = tariffLines();
        assertTrue(lines.get("1"), lines.get("1").contains("\n>= 1 (CAR) : 9.0000\n"));
        assertTrue(lines.get("1"), lines.get("1").contains("\nbase : 10.0000"));
    }

    /**
     * The filters above the list: a family ticked in its value list offers that family's under-families only and, applied from
     * the menu, leaves that family's articles; a sort typed in its text criterion narrows them to that sort as well. The menu's
     * reset clears them: an article number typed then in its criterion (the grids' new rows) leaves that article alone.
     */
    @Test
    public void aFamilyTickedAndASortTypedNarrowTheList() throws Exception {
        SQLiteDatabase db = DatabaseProvider.getDatabase(RuntimeEnvironment.getApplication());
        backOffice(db, 1);
        insert(db, "ARTFAMILY", "PARCODEPARAM", "F1", "PARDESIGNATION", "Arbustes");
        insert(db, "ARTFAMILY", "PARCODEPARAM", "F2", "PARDESIGNATION", "Bulbes");
        db.execSQL("UPDATE ARTICLE SET ARTFAMILYCODE = ? WHERE ARTNOARTICLE = ?", new Object[]{"F1", 1});
        db.execSQL("UPDATE ARTICLE SET ARTFAMILYCODE = ? WHERE ARTNOARTICLE = ?", new Object[]{"F2", 2});
        insert(db, "ARTICLE", "ARTNOARTICLE", 3, "ARTSORT", "ROSIER", "ARTFAMILYCODE", "F2", "ARTUNDERFAMILY", "U2");
        insert(db, "UNDERFAMILY", "PARCODEPARAM", "U1", "PARDESIGNATION", "Rosiers");
        insert(db, "UNDERFAMILY", "PARCODEPARAM", "U2", "PARDESIGNATION", "Rosiers bulbes");
        db.execSQL("UPDATE ARTICLE SET ARTUNDERFAMILY = ? WHERE ARTNOARTICLE = ?", new Object[]{"U1", 1});
        Act_CustomerTarifs screen = tariffsScreen();
        StartRunner.idleUntil(() -> screen.gridView.getChildCount() == 7, 10000);

        Spinner families = (Spinner) screen.gridView.findViewHolderForAdapterPosition(6).itemView.findViewWithTag("FILCRIVALUE");
        SpinnerAdapter values = families.getAdapter();
        assertEquals("Bulbes (F2)", ((TextView) values.getDropDownView(2, null, families)).getText().toString());
        values.getDropDownView(2, null, families).performClick();
        assertEquals("[, Rosiers bulbes (U2)]", labels(screen.criteriaFilter.underFamilyTable));
        shadowOf(screen).clickMenuItem(2131428076);
        assertEquals("[2, 3]", articles(screen));

        EditText sort = (EditText) screen.gridView.findViewHolderForAdapterPosition(3).itemView.findViewWithTag("FILCRIVALUE");
        sort.requestFocus();
        sort.setText("ROSIER");
        sort.clearFocus();
        shadowOf(screen).clickMenuItem(2131428076);
        assertEquals("[3]", articles(screen));

        shadowOf(screen).clickMenuItem(2131428075);
        StartRunner.idleUntil(() -> screen.gridView.findViewHolderForAdapterPosition(0) != null, 10000);
        EditText number = (EditText) screen.gridView.findViewHolderForAdapterPosition(0).itemView.findViewWithTag("FILCRIVALUE");
        number.requestFocus();
        number.setText("1");
        number.clearFocus();
        shadowOf(screen).clickMenuItem(2131428076);
        assertEquals("[1]", articles(screen));
    }

    /**
     * A presentation picked by its criterion's search button (its code table's dialog, a row tapped) is shown in the criterion's
     * field, kept when the field loses focus, and the filter applied leaves that presentation's article.
     */
    @Test
    public void aPresentationPickedInItsSearchDialogIsTheFiltersValue() throws Exception {
        SQLiteDatabase db = DatabaseProvider.getDatabase(RuntimeEnvironment.getApplication());
        backOffice(db, 1);
        insert(db, "ARTPRESENTATION", "PARCODEPARAM", "P9", "PARDESIGNATION", "Pot 9 cm");
        db.execSQL("UPDATE ARTICLE SET ARTPRESENTATION = ? WHERE ARTNOARTICLE = ?", new Object[]{"P9", 2});
        Act_CustomerTarifs screen = tariffsScreen();
        StartRunner.idleUntil(() -> screen.gridView.getChildCount() == 7, 10000);
        screen.gridView.findViewHolderForAdapterPosition(1).itemView.findViewWithTag("SEARCH").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SearchResultDialog dialog = (SearchResultDialog) screen.getSupportFragmentManager().findFragmentByTag(SearchResultDialog.class.getName());
        assertNotNull(dialogMessage(), dialog);
        ListView list = dialog.getView().findViewById(R.id.search_result_dialog_list_view);
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).findViewWithTag("ROW_CLICK").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EditText presentation = (EditText) screen.gridView.findViewHolderForAdapterPosition(1).itemView.findViewWithTag("FILCRIVALUE");
        assertEquals("P9", presentation.getText().toString());
        presentation.requestFocus();
        presentation.clearFocus();
        shadowOf(screen).clickMenuItem(2131428076);
        assertEquals("[2]", articles(screen));
    }

    private static String labels(unnamed.ClientDataSet values) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < values.records.size(); i++) {
            labels.add(values.getRecord(i).findField("LIBELLE").asString());
        }
        return labels.toString();
    }

    private static String articles(Act_CustomerTarifs screen) {
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < screen.criteriaFilter.articleTable.records.size(); i++) {
            numbers.add(screen.criteriaFilter.articleTable.records.get(i).findField("ARTNOARTICLE").asString());
        }
        return numbers.toString();
    }

    /** A tariff that takes no discounts: the discount's break is not listed and its price stays the general tariff's. */
    @Test
    public void aTariffWithoutDiscountsLeavesTheDiscountOut() throws Exception {
        SQLiteDatabase db = DatabaseProvider.getDatabase(RuntimeEnvironment.getApplication());
        backOffice(db, 0);
        Map<String, String> lines = tariffLines();
        assertEquals("base : 12.5000\nbase : 12.5000\nbase : 10.0000", lines.get("1"));
        assertEquals("base : 20.0000\nbase : 20.0000", lines.get("2"));
    }

    /** A presentation's search dialog searched with spaces only (no word): its row stays listed. */
    @Test
    public void aSearchOfSpacesOnlyKeepsTheDialogsRows() throws Exception {
        SQLiteDatabase db = DatabaseProvider.getDatabase(RuntimeEnvironment.getApplication());
        backOffice(db, 1);
        insert(db, "ARTPRESENTATION", "PARCODEPARAM", "P9", "PARDESIGNATION", "Pot 9 cm");
        Act_CustomerTarifs screen = tariffsScreen();
        StartRunner.idleUntil(() -> screen.gridView.getChildCount() == 7, 10000);
        screen.gridView.findViewHolderForAdapterPosition(1).itemView.findViewWithTag("SEARCH").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SearchResultDialog dialog = (SearchResultDialog) screen.getSupportFragmentManager().findFragmentByTag(SearchResultDialog.class.getName());
        assertNotNull(dialogMessage(), dialog);
        ListView list = dialog.getView().findViewById(R.id.search_result_dialog_list_view);
        assertEquals(1, list.getAdapter().getCount());
        ((android.widget.SearchView) dialog.getView().findViewById(R.id.search_result_dialog_search_view)).setQuery("  ", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
    }
}
