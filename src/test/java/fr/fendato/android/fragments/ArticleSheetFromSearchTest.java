/*
 * Drives the article search fragment from a logged-in start up to the article sheet that one of
 * its rows opens, then checks the sheet's packaging and excise lines. Before the login, the test
 * writes two articles, one packaging link and the base currency straight into the app's database,
 * so the search list and the sheet read them. It then hosts the search fragment in a plain
 * activity and waits until the list has an adapter or a dialog shows. Next it clicks the second
 * row's info button and builds the sheet from the intent that click started. Setup resets the
 * process state and the context singleton, and teardown puts back the uncaught exception handler
 * that the reset replaced.
 */
package fr.fendato.android.fragments;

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
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fr.fendato.android.ND2.R;
import fr.fendato.android.StartRunner;
import fr.fendato.android.dialogs.CartFromStartTest;
import fr.fendato.android.nd2.ActWelcome;
import fr.fendato.android.nd2.Act_Article;
import unnamed.DatabaseProvider;

/**
 * The first generation's article search (nothing in the first commit opens it: after the login it is put on the
 * first generation's plain host, as ArticleSearchScreensFromStartTest does), its row's info button, then the sheet
 * (Act_Article) that the intent it starts opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ArticleSheetFromSearchTest {

    /**
     * Keeps the default uncaught exception handler that StartRunner.freshProcess returns, so
     * restore can put it back after each test.
     */
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
        // Releases the context singleton so that no session from an earlier test carries into this
        // one.
        fr.ralrevex.android.fwk.singleton.ContextLGI.release();
    }

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /**
     * The search's second article opens its sheet on it ("2 / 2"): its packaging (a carton of 6, on a pallet of 100)
     * and its excise duty. The sheet shows no sale price: its query (ArticleSchema.loadArticle) selects none.
     */
    @Test
    public void theSearchsRowOpensTheSheetOnItsArticleWithItsPackaging() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        // Article 101 has no excise value; article 102 carries 0.25, which the sheet shows as
        // "0.2500 €" once the currency rows below give the symbol.
        db.execSQL("INSERT INTO ARTICLE (ARTNOARTICLE, ARTSORT, ARTSPECIES) VALUES (101, 'CHABLIS', 'BLANC')");
        db.execSQL("INSERT INTO ARTICLE (ARTNOARTICLE, ARTSORT, ARTSPECIES, ARTTAXEACCISES) VALUES (102, 'MARGAUX', 'ROUGE', 0.25)");
        // Both packaging codes need designations, because the sheet joins code and designation as
        // "CAR - Carton" and "PAL - Palette".
        db.execSQL("INSERT INTO PACKAGING (PACCODEPACKAGING, PACDESIGNATION) VALUES ('CAR', 'Carton'), ('PAL', 'Palette')");
        ContentValues pack = new ContentValues();
        pack.put("PAANOARTICLE", 102);
        pack.put("PAACODEPACKAGING", "CAR");
        pack.put("PAAQUANTITY", 6);
        pack.put("PAADEFAULT", 1);
        // The privileged package PAL, with a quantity of 100, is what the sheet shows in its
        // SurEmbArt1 and PAAQTYPRIVILEGEDPACKAGE views.
        pack.put("PAAPRIVILEGEDPACKAGE", "PAL");
        pack.put("PAAQTYPRIVILEGEDPACKAGE", 100);
        db.insertOrThrow("PACKAGEARTICLE", null, pack);
        // The base currency parameter names the currency code whose CURRENCY row supplies the "€"
        // appended to the excise amount.
        db.execSQL("INSERT INTO PARAMSOC (SOCPARAM, SOCVALUE) VALUES ('CurrencyBase', 'EUR')");
        db.execSQL("INSERT INTO CURRENCY (CURNOCURRENCY, CURCODE, CURSYMBOL) VALUES ('1', 'EUR', '€')");
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        assertTrue(dialogMessage(), welcome.connected);
        FragmentActivity host = Robolectric.buildActivity(CartFromStartTest.FirstGenerationHost.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new Frag_ArticleSearch()).commitNow();
        // Waits up to 30 seconds; an error dialog also ends the wait, so the count assertion fails
        // with that dialog's message instead of a timeout.
        StartRunner.idleUntil(() -> {
            ListView list = host.findViewById(R.id.myListSearchArticles);
            return list != null && list.getAdapter() != null || StartRunner.showingDialog() != null;
        }, 30000);
        ListView list = host.findViewById(R.id.myListSearchArticles);
        assertEquals(dialogMessage(), 2, list.getAdapter().getCount());

        // Position 1 is the second row, article 102, so the sheet's title ends in "2 / 2"; passing
        // a null convertView makes the adapter build a fresh row.
        list.getAdapter().getView(1, null, list).findViewWithTag("TAG_BUTINFOS").performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        Act_Article sheet = Robolectric.buildActivity(Act_Article.class, next).setup().get();
        // An error dialog also ends this wait; the next assertion then reports its message through
        // dialogMessage.
        StartRunner.idleUntil(() -> sheet.imageLoaded || StartRunner.showingDialog() != null, 30000);
        assertTrue(dialogMessage(), sheet.imageLoaded);
        assertEquals(102, sheet.dataSession.articleTable.getField("ARTNOARTICLE").getAsInteger());
        assertTrue(String.valueOf(sheet.getSupportActionBar().getTitle()), sheet.getSupportActionBar().getTitle().toString().endsWith("2 / 2"));
        assertEquals("CAR - Carton", shown(sheet, "EmbArt"));
        assertEquals("6", shown(sheet, "PAAQUANTITY"));
        assertEquals("PAL - Palette", shown(sheet, "SurEmbArt1"));
        assertEquals("100", shown(sheet, "PAAQTYPRIVILEGEDPACKAGE"));
        // The packaging link was inserted with PAADEFAULT 1, so the default-package mark is
        // expected to be visible.
        assertEquals(View.VISIBLE, sheet.defaultPackMark.getVisibility());
        assertEquals("0.2500 €", ((TextView) sheet.findViewById(fr.fendato.android.nd2.R.id.tvExcise)).getText().toString());
    }

    /**
     * Returns the text of the packaging layout's view with that tag, failing with the tag as
     * message if the view is not visible; a tag with no view would throw on the null lookup.
     */
    private static String shown(Act_Article sheet, String tag) {
        TextView view = sheet.packagingLayout.findViewWithTag(tag);
        assertEquals(tag, View.VISIBLE, view.getVisibility());
        return view.getText().toString();
    }
}
