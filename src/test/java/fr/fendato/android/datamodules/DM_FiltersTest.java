/*
 * Checks DM_Filters against a database filled row by row: saved filters in FILTER, customers,
 * articles or categories, and the tablet's module and user that the session needs. Each test
 * closes its own database handle, then has DM_Filters load the filter list, locate one saved
 * filter, split its FILCRITERE into criterion rows, and run the customer or article query built
 * from those rows. The order matters because the criteria come from the located filter's row, and
 * the query reads the criterion rows, so edits to those rows change what it returns. One test
 * binds a criterion row through the customer criteria adapter to check the category spinner.
 */
package fr.fendato.android.datamodules;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.Spinner;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fr.fendato.android.ND2.R;
import fr.fendato.android.adapters.ListAdapter_FilterCustomerCriteria;
import fr.ralrevex.android.fwk.adapters.RecyclerViewHolder;
import fr.ralrevex.android.fwk.utilitaires.DataBaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Robolectric runs these tests under the plain platform Application in place of the manifest's
 * application class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DM_FiltersTest {

	/**
	 * insertOrThrow raises an SQLException when the row cannot be inserted, so a bad fixture fails
	 * the test at once instead of returning -1 as insert would.
	 */
	private static void insertCustomer(SQLiteDatabase pDb, int pNo, String pName, String pCity) {
		ContentValues lValues = new ContentValues();
		lValues.put("CUSNOCUSTOMER", pNo);
		lValues.put("CUSNAME", pName);
		lValues.put("CUSCITY", pCity);
		pDb.insertOrThrow("CUSTOMER", null, lValues);
	}

	/** The tablet's customer module and its user, as the back office sends them; the first generation's
	 *  session (ContextND2, which DM_Filters reads) then loads. */
	public static void putTabletCustomerModule(Context pContext, SQLiteDatabase pDb) {
		ContentValues lUser = new ContentValues();
		lUser.put("SOFNAME", "REP1");
		lUser.put("SOFPASSWORD", "x");
		lUser.put("SOFLEVEL", 1);
		pDb.insertOrThrow("SOFTUSER", null, lUser);
		ContentValues lModule = new ContentValues();
		// The tablet id is the resource's default value, and the login matches the SOFTUSER row
		// inserted above.
		lModule.put("MCUIDTAB", pContext.getString(R.string.pref_Tablet_DefaultValue));
		lModule.put("MCULOGIN", "REP1");
		pDb.insertOrThrow("PARAMMOBILCUSTOMER", null, lModule);
	}

	@Test
	public void aSavedCustomerFilterListsTheCustomersItMatches() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context lContext = RuntimeEnvironment.getApplication();
		SQLiteDatabase lDb = new DataBaseHelper(lContext).getWritableDatabase();
		insertCustomer(lDb, 1, "DUPONT", "Lyon");
		insertCustomer(lDb, 2, "MARTIN", "Nantes");
		insertCustomer(lDb, 3, "LEROY", "Nanterre");
		ContentValues lFilter = new ContentValues();
		lFilter.put("FILID", 4);
		lFilter.put("FILTYPE", 1);
		lFilter.put("FILNAME", "Filtre 4");
		// Worked case: DUPONT in Lyon has no "ant", MARTIN in Nantes matches, and LEROY in
		// Nanterre has "ant" but is excluded by name, so only customer 2 should pass.
		lFilter.put("FILCRITERE", "CUSCITY LIKE '%ant%' AND CUSNAME != 'LEROY'");
		lDb.insertOrThrow("FILTER", null, lFilter);
		putTabletCustomerModule(lContext, lDb);
		// The fixture's handle is closed before DM_Filters opens the database on its own.
		lDb.close();

		DM_Filters lDM = new DM_Filters(lContext);
		lDM.activateCDS_Filters();
		// the list offers "no filter" first, then the saved filters
		assertEquals(2, lDM.myCDS_Filters.getRowCount());
		assertEquals("Aucun", lDM.myCDS_Filters.fieldByName("FILNAME").asString());
		// activateCDS_FilterCriterias below reads FILCRITERE from the current row, so the filter
		// must be located first.
		lDM.myCDS_Filters.locate(new String[] { "FILID" }, new String[] { "4" });
		// the filter's criteria come back as rows of the form, operator and value apart
		lDM.activateCDS_FilterCriterias(lDM.myCDS_Filters.fieldByName("FILCRITERE").asString());
		assertEquals(2, lDM.myCDS_FilterCriterias.getRowCount());
		lDM.myCDS_FilterCriterias.first();
		assertEquals("ant", lDM.myCDS_FilterCriterias.fieldByName("FILCRIVALUE").asString());
		// The LIKE '%ant%' clause comes back split into the operator "%" and the bare value "ant",
		// without the wildcards.
		assertEquals("%", lDM.myCDS_FilterCriterias.fieldByName("FILCRIOPERATOR").asString());

		lDM.activateCDS_TestCustomerFilter();
		// One row, as the worked case above predicts.
		assertEquals(1, lDM.myCDS_TestCustomersFilter.getRowCount());
		lDM.myCDS_TestCustomersFilter.first();
		assertEquals(2, lDM.myCDS_TestCustomersFilter.fieldByName("CUSNOCUSTOMER").asInteger());

		// a value with a quote is doubled in the rebuilt SQL, and a criterion with no value is left out
		lDM.myCDS_FilterCriterias.first();
		lDM.myCDS_FilterCriterias.Edit();
		lDM.myCDS_FilterCriterias.fieldByName("FILCRIVALUE").set_StringValue("L'Y");
		lDM.myCDS_FilterCriterias.Post();
		lDM.myCDS_FilterCriterias.nextRow();
		lDM.myCDS_FilterCriterias.Edit();
		lDM.myCDS_FilterCriterias.fieldByName("FILCRIVALUE").set_StringValue("");
		lDM.myCDS_FilterCriterias.Post();
		assertEquals("CUSCITY LIKE '%L''Y%'", lDM.buildFilter());
		lDM.activateCDS_TestCustomerFilter();
		// The saved FILCRITERE still matches MARTIN, so zero rows here shows that the query is
		// built from the edited criterion rows, and no city contains L'Y.
		assertEquals(0, lDM.myCDS_TestCustomersFilter.getRowCount());
		lDM.close();
	}

	/** A saved filter on the name DURAND, whose value holds "AND", comes back whole and lists that customer. */
	@Test
	public void aSavedFilterOnANameHoldingAndListsThatCustomer() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context lContext = RuntimeEnvironment.getApplication();
		SQLiteDatabase lDb = new DataBaseHelper(lContext).getWritableDatabase();
		insertCustomer(lDb, 1, "DURAND", "Nantes");
		insertCustomer(lDb, 2, "MARTIN", "Nantes");
		ContentValues lFilter = new ContentValues();
		lFilter.put("FILID", 4);
		lFilter.put("FILTYPE", 1);
		lFilter.put("FILNAME", "Filtre 4");
		lFilter.put("FILCRITERE", "CUSNAME = 'DURAND' AND CUSCITY LIKE '%ant%'");
		lDb.insertOrThrow("FILTER", null, lFilter);
		putTabletCustomerModule(lContext, lDb);
		lDb.close();

		DM_Filters lDM = new DM_Filters(lContext);
		lDM.activateCDS_Filters();
		lDM.myCDS_Filters.locate(new String[] { "FILID" }, new String[] { "4" });
		lDM.activateCDS_FilterCriterias(lDM.myCDS_Filters.fieldByName("FILCRITERE").asString());
		// Two rows, not three: the "AND" inside 'DURAND' is not taken as a separator between
		// criteria.
		assertEquals(2, lDM.myCDS_FilterCriterias.getRowCount());
		lDM.myCDS_FilterCriterias.first();
		assertEquals("DURAND", lDM.myCDS_FilterCriterias.fieldByName("FILCRIVALUE").asString());
		lDM.activateCDS_TestCustomerFilter();
		// DURAND in Nantes meets both criteria, while MARTIN fails the name test.
		assertEquals(1, lDM.myCDS_TestCustomersFilter.getRowCount());
		lDM.close();
	}

	@Test
	public void aSavedArticleFilterListsTheFamilysArticlesUnderTheirDesignation() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context lContext = RuntimeEnvironment.getApplication();
		SQLiteDatabase lDb = new DataBaseHelper(lContext).getWritableDatabase();
		// Each entry holds the article number, sort and family code; only Merlot is in family RG,
		// the code the saved filter asks for.
		String[][] lArticles = { { "12", "Merlot", "RG" }, { "13", "Chablis", "BL" } };
		for (String[] lArticle : lArticles) {
			ContentValues lValues = new ContentValues();
			lValues.put("ARTNOARTICLE", Integer.parseInt(lArticle[0]));
			lValues.put("ARTSORT", lArticle[1]);
			lValues.put("ARTSPECIES", "Vin");
			lValues.put("ARTFAMILYCODE", lArticle[2]);
			lDb.insertOrThrow("ARTICLE", null, lValues);
		}
		ContentValues lFilter = new ContentValues();
		lFilter.put("FILID", 3);
		// The customer filters above use type 1; this article filter uses type 0.
		lFilter.put("FILTYPE", 0);
		lFilter.put("FILNAME", "Filtre 3");
		lFilter.put("FILCRITERE", "ARTFAMILYCODE = 'RG'");
		lDb.insertOrThrow("FILTER", null, lFilter);
		putTabletCustomerModule(lContext, lDb);
		lDb.close();
		// the designation the settings choose: sort and species
		PreferenceManager.getDefaultSharedPreferences(lContext).edit()
				.putBoolean(lContext.getString(R.string.pref_dialog_designationArt_sort), true)
				.putBoolean(lContext.getString(R.string.pref_dialog_designationArt_species), true).commit();

		DM_Filters lDM = new DM_Filters(lContext);
		lDM.activateCDS_Filters();
		lDM.myCDS_Filters.locate(new String[] { "FILID" }, new String[] { "3" });
		lDM.activateCDS_FilterCriterias(lDM.myCDS_Filters.fieldByName("FILCRITERE").asString());
		assertEquals(1, lDM.myCDS_FilterCriterias.getRowCount());
		lDM.activateCDS_TestArticlesFilter();
		assertEquals(1, lDM.myCDS_TestArticlesFilter.getRowCount());
		lDM.myCDS_TestArticlesFilter.first();
		assertEquals(12, lDM.myCDS_TestArticlesFilter.fieldByName("ARTNOARTICLE").asInteger());
		// With both sort and species ticked in the preferences, Designation_Search joins them with
		// a space, so "Merlot" and "Vin" give "Merlot Vin".
		assertEquals("Merlot Vin", lDM.myCDS_TestArticlesFilter.fieldByName("Designation_Search").asString());
		lDM.close();
	}

	/** A saved customer filter on the category code shows its value in the form's list of categories. */
	@Test
	public void aSavedCategoryCodeCriterionListsTheCategories() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context lContext = RuntimeEnvironment.getApplication();
		SQLiteDatabase lDb = new DataBaseHelper(lContext).getWritableDatabase();
		// Columns are given by position: code, then name.
		lDb.execSQL("INSERT INTO CUSCATEGORY VALUES ('DE', 'Détaillant'), ('GR', 'Grossiste')");
		putTabletCustomerModule(lContext, lDb);
		lDb.close();

		DM_Filters lDM = new DM_Filters(lContext);
		// The criterion string is passed directly, so no FILTER row is needed for this case.
		lDM.activateCDS_FilterCriterias("CUSCATEGORYCODE = 'GR'");
		// A set-up activity gives the adapter a context to inflate its row layout.
		Activity lActivity = Robolectric.buildActivity(Activity.class).setup().get();
		ListAdapter_FilterCustomerCriteria lAdapter = new ListAdapter_FilterCustomerCriteria(lActivity, R.layout.rowlv_filter_artcriteria_spinner, lDM, new String[] { "SEARCH", "REMOVE" });
		RecyclerView lList = new RecyclerView(lActivity);
		lList.setLayoutManager(new LinearLayoutManager(lActivity));
		RecyclerViewHolder lHolder = lAdapter.onCreateViewHolder(lList, 0);
		// The holder is created and bound by hand for position 0, the only criterion row, without
		// laying out the list.
		lAdapter.onBindViewHolder(lHolder, 0);
		Spinner lValue = lHolder.getConvertView().findViewWithTag("FILCRIVALUE");
		// a blank first, then the categories by name
		assertEquals(3, lValue.getAdapter().getCount());
		// Worked case: the blank is at 0, then Détaillant (DE) at 1 and Grossiste (GR) at 2 by
		// name, so the saved 'GR' selects position 2.
		assertEquals(2, lValue.getSelectedItemPosition());
		lDM.close();
	}
}
