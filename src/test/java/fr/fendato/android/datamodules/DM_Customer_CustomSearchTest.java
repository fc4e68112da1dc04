/*
 * Seeds two customers into the app database, then runs DM_Customer_CustomSearch searches and
 * DM_Customer's sheet queries over them. The seeding connection is closed before either data
 * module is built. The search is first run on the default column set. The customer-code preference
 * is then committed and the column set read again, so that the later searches can match on the
 * code.
 */
package fr.fendato.android.datamodules;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.preference.PreferenceManager;

import fr.fendato.android.ND2.R;
import fr.fendato.android.utilitaires.PreferenceUtils;
import fr.ralrevex.android.fwk.utilitaires.DataBaseHelper;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DM_Customer_CustomSearchTest {

	/**
	 * Fills only the number, code, name, first name and city, which are the columns the searches
	 * and designations below read. insertOrThrow makes a rejected row fail the test instead of
	 * returning -1.
	 */
	private static void insertCustomer(SQLiteDatabase pDb, int pNo, String pCode, String pName, String pFirstName, String pCity) {
		ContentValues lValues = new ContentValues();
		lValues.put("CUSNOCUSTOMER", pNo);
		lValues.put("CUSCUSTOMERCODE", pCode);
		lValues.put("CUSNAME", pName);
		lValues.put("CUSFIRSTNAME", pFirstName);
		lValues.put("CUSCITY", pCity);
		pDb.insertOrThrow("CUSTOMER", null, lValues);
	}

	@Test
	public void findsACustomerByPartOfItsNameOrByItsCode() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context lContext = RuntimeEnvironment.getApplication();
		SQLiteDatabase lDb = new DataBaseHelper(lContext).getWritableDatabase();
		insertCustomer(lDb, 1, "C0001", "DUPONT", "Jean", "Lyon");
		insertCustomer(lDb, 2, "C0002", "MARTIN", "Claire", "Nantes");
		// Closes the seeding connection so the data modules read the committed rows through their
		// own connections.
		lDb.close();

		DM_Customer_CustomSearch lDM = new DM_Customer_CustomSearch(lContext);
		// "rti" is matched inside a name: only MARTIN contains it, so one row comes back and it is
		// customer 2.
		lDM.searchInListCustomers("rti", null, PreferenceUtils.getCustomerSearchColumns(lContext));
		assertEquals(1, lDM._myCDS_CustomerSearch.getRowCount());
		lDM._myCDS_CustomerSearch.first();
		assertEquals(2, lDM._myCDS_CustomerSearch.fieldByName("CUSNOCUSTOMER").asInteger());
		// The designation is the name, " - ", the first name and a trailing space, exactly as
		// compared.
		assertEquals("MARTIN - Claire ", lDM._myCDS_CustomerSearch.fieldByName("Designation").asString());

		// the customer code is searched once it is chosen in the designation settings
		PreferenceManager.getDefaultSharedPreferences(lContext).edit()
				.putBoolean(lContext.getString(R.string.pref_dialog_designationClient_Code), true).commit();
		Set<String> lColumns = PreferenceUtils.getCustomerSearchColumns(lContext);
		lDM.searchInListCustomers("C0001", null, lColumns);
		assertEquals(1, lDM._myCDS_CustomerSearch.getRowCount());
		lDM._myCDS_CustomerSearch.first();
		// CUSNameANDFirstName joins the name and the first name with a single space.
		assertEquals("DUPONT Jean", lDM._myCDS_CustomerSearch.fieldByName("CUSNameANDFirstName").asString());

		// No customer is named DURAND, so the count drops to 0. A new search therefore replaces
		// the previous rows rather than adding to them.
		lDM.searchInListCustomers("DURAND", null, lColumns);
		assertEquals(0, lDM._myCDS_CustomerSearch.getRowCount());
		lDM.close();

		// the customer sheet's data module reads the found customer
		DM_Customer lDMCustomer = new DM_Customer(lContext);
		// The expected value has three spaces between the first name and the city of customer 1.
		lDMCustomer.activateCDSGeneral(1);
		assertEquals("DUPONT Jean   Lyon", lDMCustomer.myCDS_General.fieldByName("NAMECUSTOMER").asString());
		// its other tabs read the joined tables of the script (no delivery address: no row)
		lDMCustomer.activateCDSFacturation(1);
		// The billing and complement tabs each give one row, although only the CUSTOMER row was
		// seeded.
		assertEquals(1, lDMCustomer.myCDS_Facturation.getRowCount());
		lDMCustomer.activateCDSComplement(1);
		assertEquals(1, lDMCustomer.myCDS_Complement.getRowCount());
		lDMCustomer.activateCDSLivraison(1);
		// No DELIVERYLINKCUS row was inserted, so the delivery tab is empty, and the corresponding
		// tab is empty as well.
		assertEquals(0, lDMCustomer.myCDS_Livraison.getRowCount());
		lDMCustomer.activateCDSCorresponding(1, false);
		assertEquals(0, lDMCustomer.myCDS_Corresponding.getRowCount());
		lDMCustomer.close();
	}
}
