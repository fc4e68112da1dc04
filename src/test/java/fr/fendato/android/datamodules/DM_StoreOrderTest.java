/*
 * Seeds customer 1, delivery address 10 with its link to customer 1, and store state 5 labelled
 * with the app's opened-store string. The test posts a withdrawal (RET) of 50 through
 * DM_StoreOrder, cancels it, and then reads STOREFINANCIALOPE directly through a new connection to
 * check the cancelling row.
 */
package fr.fendato.android.datamodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import fr.fendato.android.ND2.R;
import fr.fendato.android.dialogs.Dialog_FinancialOpe;
import fr.ralrevex.android.fwk.utilitaires.DataBaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DM_StoreOrderTest {

	/**
	 * Built by Robolectric for each test, and used both as DM_StoreOrder's Activity and as the
	 * Context of the database helper.
	 */
	private Activity _myActivity;

	@Before
	public void putAnOpenedStoreAndItsCustomerInTheAppDatabase() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		_myActivity = Robolectric.buildActivity(Activity.class).setup().get();
		SQLiteDatabase lDb = new DataBaseHelper(_myActivity).getWritableDatabase();
		ContentValues lCustomer = new ContentValues();
		lCustomer.put("CUSNOCUSTOMER", 1);
		lDb.insertOrThrow("CUSTOMER", null, lCustomer);
		ContentValues lAddress = new ContentValues();
		lAddress.put("DELNOADDRESS", 10);
		lDb.insertOrThrow("DELIVERYCUS", null, lAddress);
		ContentValues lLink = new ContentValues();
		lLink.put("DLCNOCUSTOMER", 1);
		lLink.put("DLCNOADDRESS", 10);
		lDb.insertOrThrow("DELIVERYLINKCUS", null, lLink);
		ContentValues lState = new ContentValues();
		lState.put("SSTIDSTATE", 5);
		lState.put("SSTSTATE", _myActivity.getString(R.string.mobilStoreOpened));
		lDb.insertOrThrow("STORESTATE", null, lState);
		lDb.close();
	}

	/**
	 * A cancelled withdrawal is balanced by a cancelling operation of the opposite amount, and no
	 * longer offered for cancellation.
	 */
	@Test
	public void aCancelledWithdrawalIsBalancedAndNoLongerListed() throws Exception {
		// Order number 0 opens customer 1's store data module with no order.
		DM_StoreOrder lDM = new DM_StoreOrder(_myActivity, 1, 0);
		lDM.myCDS_FinancialOpe.Append();
		lDM.myCDS_FinancialOpe.fieldByName("SFOTYPE").set_StringValue("RET");
		lDM.myCDS_FinancialOpe.fieldByName("SFOAMOUNT").set_FloatValue(50f);
		lDM.myCDS_FinancialOpe.Post();

		lDM.activateCDS_FinancialOpe(Dialog_FinancialOpe.FinancialOpe.RET);
		assertEquals(1, lDM.myCDS_FinancialOpe.getRowCount());
		// Cancels row 0, the withdrawal of 50. Listing RET operations again then gives 0 rows,
		// because a cancelled one is no longer offered.
		lDM.cancelFinancialOpe(0, Dialog_FinancialOpe.FinancialOpe.RET, 50f);
		lDM.activateCDS_FinancialOpe(Dialog_FinancialOpe.FinancialOpe.RET);
		assertEquals(0, lDM.myCDS_FinancialOpe.getRowCount());
		lDM.close();

		SQLiteDatabase lDb = new DataBaseHelper(_myActivity).getReadableDatabase();
		// The amounts sum to 50 + (-50) = 0. The SFOCANCEL flags add up to 1, and exactly one row
		// has a non-null SFOIDCANCEL pointing at the cancelled operation.
		Cursor lOpe = lDb.rawQuery("SELECT SUM(SFOAMOUNT), SUM(SFOCANCEL), COUNT(SFOIDCANCEL) FROM STOREFINANCIALOPE", null);
		assertTrue(lOpe.moveToFirst());
		assertEquals(0f, lOpe.getFloat(0), 0.001);
		assertEquals(1, lOpe.getInt(1));
		assertEquals(1, lOpe.getInt(2));
		lOpe.close();
		lDb.close();
	}
}
