/*
 * Robolectric tests of Act_PosCatalogue. Each test seeds the database with the tablet customer
 * module and with promotion articles for customer 7 under promotion 50, then opens the catalogue
 * with those two numbers as extras. The first test checks the article count, the family tree built
 * from the ARTFAMILY and UNDERFAMILY names, and the order after two presses of the price sort. The
 * second test checks that a row's click target opens DialogArticleDescriptif, which loads the
 * configured web address followed by the article's QR key. AsyncTasks run inline during each test,
 * and the @After reset removes that executor override.
 */
package fr.fendato.android.nd2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.ListView;

import fr.fendato.android.ND2.R;
import fr.fendato.android.datamodules.DM_FiltersTest;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.utilitaires.DataBaseHelper;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Act_PosCatalogueTest {

	@After
	public void resetExecutor() {
		ShadowPausedAsyncTask.reset();
	}

	/**
	 * Inserts an article in family RG and under-family CO, plus a TELEVENTE row offering it to
	 * customer 7 under promotion 50 at the given price. Both tests open the catalogue with that
	 * customer and promotion so these rows are selected.
	 */
	private static void insertArticle(SQLiteDatabase pDb, int pNo, String pSort, float pPrice) {
		ContentValues lArticle = new ContentValues();
		lArticle.put("ARTNOARTICLE", pNo);
		lArticle.put("ARTSORT", pSort);
		lArticle.put("ARTFAMILYCODE", "RG");
		lArticle.put("ARTUNDERFAMILY", "CO");
		pDb.insertOrThrow("ARTICLE", null, lArticle);
		ContentValues lPromo = new ContentValues();
		lPromo.put("TELNOCUSTOMER", 7);
		lPromo.put("TELNOARTICLE", pNo);
		lPromo.put("TELNOORDERCUSPROM", 50);
		lPromo.put("TELPRICECUSPROM", pPrice);
		pDb.insertOrThrow("TELEVENTE", null, lPromo);
	}

	@Test
	public void showsTheCustomersPromotionArticlesByFamilySortedByPrice() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Context lContext = RuntimeEnvironment.getApplication();
		SQLiteDatabase lDb = new DataBaseHelper(lContext).getWritableDatabase();
		DM_FiltersTest.putTabletCustomerModule(lContext, lDb);
		// These rows give the codes RG and CO their names. The assertions below expect them
		// upper-cased: "Rouge" is shown as "ROUGE" and "Cotes" as "COTES".
		ContentValues lFamily = new ContentValues();
		lFamily.put("PARCODEPARAM", "RG");
		lFamily.put("PARDESIGNATION", "Rouge");
		lDb.insertOrThrow("ARTFAMILY", null, lFamily);
		ContentValues lUnderFamily = new ContentValues();
		lUnderFamily.put("PARCODEPARAM", "CO");
		lUnderFamily.put("PARDESIGNATION", "Cotes");
		lDb.insertOrThrow("UNDERFAMILY", null, lUnderFamily);
		insertArticle(lDb, 12, "Merlot", 8.5f);
		insertArticle(lDb, 13, "Syrah", 12f);
		lDb.close();

		Intent lIntent = new Intent(lContext, Act_PosCatalogue.class);
		lIntent.putExtra(lContext.getString(R.string.Extra_Catalogue_NoCustomer), 7);
		// The promotion numbers go in an ArrayList of Integer, which putExtra stores as a
		// Serializable extra.
		ArrayList<Integer> lPromos = new ArrayList<>();
		lPromos.add(50);
		lIntent.putExtra(lContext.getString(R.string.Extra_Catalogue_NoPromo), lPromos);
		Act_PosCatalogue lActivity = Robolectric.buildActivity(Act_PosCatalogue.class, lIntent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		ListView lArticles = (ListView) lActivity.findViewById(R.id.ACatalogue_ListOfArticle);
		// Both articles match the customer and the promotion, so the list has two rows. They share
		// one family and one under-family, which gives one group with one child.
		assertEquals(2, lArticles.getAdapter().getCount());
		ExpandableListView lFamilies = (ExpandableListView) lActivity.findViewById(R.id.ACatalogue_ExpandLV);
		assertEquals(1, lFamilies.getExpandableListAdapter().getGroupCount());
		assertEquals("ROUGE", lFamilies.getExpandableListAdapter().getGroup(0));
		assertEquals(1, lFamilies.getExpandableListAdapter().getChildrenCount(0));
		// the under-family's row shows its name, not its code
		android.view.View lChildRow = lFamilies.getExpandableListAdapter().getChildView(0, 0, true, null, lFamilies);
		assertEquals("COTES", ((android.widget.TextView) lChildRow.findViewById(R.id.ExpTv_UnderFamily)).getText().toString());

		// price sort: ascending first, descending on the second press
		lActivity.findViewById(R.id.bt_APosCatalog_SortPrice).performClick();
		lActivity.findViewById(R.id.bt_APosCatalog_SortPrice).performClick();
		// The adapter's data set is read directly. After the second press, Syrah (13, price 12)
		// comes before Merlot (12, price 8.5).
		ClientDataSet lRows = ((fr.ralrevex.android.fwk.adapters.AdapterAncestor) lArticles.getAdapter()).getDataSet();
		assertEquals(13, lRows.get(0).fieldByName("ARTNOARTICLE").asInteger());
		assertEquals(12, lRows.get(1).fieldByName("ARTNOARTICLE").asInteger());
	}

	/** A row's description button opens the article's page (the settings' web address and its QR code key) in DialogArticleDescriptif. */
	@Test
	public void aRowOpensItsArticlesDescriptionPage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Context lContext = RuntimeEnvironment.getApplication();
		// commit writes the web address preference synchronously, so it is stored before the
		// activity and dialog read it.
		android.preference.PreferenceManager.getDefaultSharedPreferences(lContext).edit()
				.putString(lContext.getString(R.string.pref_Web_key), "http://127.0.0.1/fiche/").commit();
		SQLiteDatabase lDb = new DataBaseHelper(lContext).getWritableDatabase();
		DM_FiltersTest.putTabletCustomerModule(lContext, lDb);
		insertArticle(lDb, 12, "Merlot", 8.5f);
		ContentValues lKey = new ContentValues();
		lKey.put("ARTQRCODEKEY", "QR12");
		// Sets article 12's QR key, which the dialog appends to the web address to form the
		// expected URL ending in QR12.
		lDb.update("ARTICLE", lKey, "ARTNOARTICLE = 12", null);
		lDb.close();

		Intent lIntent = new Intent(lContext, Act_PosCatalogue.class);
		lIntent.putExtra(lContext.getString(R.string.Extra_Catalogue_NoCustomer), 7);
		ArrayList<Integer> lPromos = new ArrayList<>();
		lPromos.add(50);
		lIntent.putExtra(lContext.getString(R.string.Extra_Catalogue_NoPromo), lPromos);
		Act_PosCatalogue lActivity = Robolectric.buildActivity(Act_PosCatalogue.class, lIntent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		ListView lArticles = (ListView) lActivity.findViewById(R.id.ACatalogue_ListOfArticle);
		// The row is built by the adapter with a null convertView, and the click goes to its child
		// view tagged ROW_CLICK.
		lArticles.getAdapter().getView(0, null, lArticles).findViewWithTag("ROW_CLICK").performClick();
		// Idling lets the dialog open before ShadowDialog.getLatestDialog reads it.
		shadowOf(Looper.getMainLooper()).idle();
		android.app.Dialog lDialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertEquals(fr.fendato.android.dialogs.DialogArticleDescriptif.class, lDialog.getClass());
		// Robolectric's WebView shadow records the URL passed to loadUrl, which lets the assertion
		// compare the exact address.
		android.webkit.WebView lPage = lDialog.findViewById(R.id.WebViewForTest);
		assertEquals("http://127.0.0.1/fiche/QR12", shadowOf(lPage).getLastLoadedUrl());
	}
}
