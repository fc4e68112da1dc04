/*
 * A Robolectric test books a cash withdrawal through the financial operation dialog and then
 * checks the database. Setup seeds customer 1 with default delivery address 10, and store state 5
 * labelled with the opened-store string. The test builds a DM_StoreOrder for customer 1, shows the
 * dialog for a RET operation, types an amount, validates, and closes the data module. It then
 * reads STOREFINANCIALOPE and STOREHISTO to check the operation and its history link.
 */
package fr.fendato.android.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.EditText;

import fr.fendato.android.ND2.R;
import fr.fendato.android.datamodules.DM_StoreOrder;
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
public class Dialog_FinancialOpeTest {

	private Activity _myActivity;

	@Before
	public void putAnOpenedStoreAndItsCustomerInTheAppDatabase() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		_myActivity = Robolectric.buildActivity(Activity.class).setup().get();
		SQLiteDatabase lDb = new DataBaseHelper(_myActivity).getWritableDatabase();
		ContentValues lCustomer = new ContentValues();
		lCustomer.put("CUSNOCUSTOMER", 1);
		lCustomer.put("CUSNAME", "Client comptoir");
		lDb.insertOrThrow("CUSTOMER", null, lCustomer);
		ContentValues lAddress = new ContentValues();
		lAddress.put("DELNOADDRESS", 10);
		lAddress.put("DELNAME", "Comptoir");
		lDb.insertOrThrow("DELIVERYCUS", null, lAddress);
		ContentValues lLink = new ContentValues();
		lLink.put("DLCNOCUSTOMER", 1);
		lLink.put("DLCNOADDRESS", 10);
		lLink.put("DLCDEFAULTADDRESS", 1);
		lDb.insertOrThrow("DELIVERYLINKCUS", null, lLink);
		ContentValues lState = new ContentValues();
		lState.put("SSTIDSTATE", 5);
		// State 5 carries the app's own opened-store label, and the history row checked below is
		// expected to point at this id.
		lState.put("SSTSTATE", _myActivity.getString(R.string.mobilStoreOpened));
		lDb.insertOrThrow("STORESTATE", null, lState);
		lDb.close();
	}

	/** A cash withdrawal typed and validated in the dialog is saved, and linked to the opened store in its history. */
	@Test
	public void aValidatedWithdrawalIsSavedAndLinkedToTheOpenedStore() throws Exception {
		// Customer 1 is the one seeded in setup.
		DM_StoreOrder lDM = new DM_StoreOrder(_myActivity, 1, 0);
		Dialog_FinancialOpe lDialog = new Dialog_FinancialOpe(_myActivity, lDM);
		lDialog.show(Dialog_FinancialOpe.FinancialOpe.RET, 0);
		// The amount field is looked up by its tag inside the dialog's content view.
		EditText lAmount = (EditText) lDialog.findViewById(R.id.view_content).findViewWithTag("SFOAMOUNT");
		lAmount.requestFocus();
		lAmount.setText("50");
		lDialog.findViewById(R.id.btn_validate).performClick();
		// The data module is closed before the rows are read back through a new helper.
		lDM.close();

		SQLiteDatabase lDb = new DataBaseHelper(_myActivity).getReadableDatabase();
		Cursor lOpe = lDb.rawQuery("SELECT SFOIDFINANCIALOPE, SFOTYPE, SFOAMOUNT, SFOCANCEL FROM STOREFINANCIALOPE", null);
		// Exactly one row is expected, so a single validation wrote a single operation.
		assertEquals(1, lOpe.getCount());
		assertTrue(lOpe.moveToFirst());
		int lIdOpe = lOpe.getInt(0);
		assertEquals("RET", lOpe.getString(1));
		assertEquals(50f, lOpe.getFloat(2), 0.001);
		// SFOCANCEL holds 0 for this newly booked operation.
		assertEquals(0, lOpe.getInt(3));
		lOpe.close();
		// The history row is found through the operation id read just above.
		Cursor lHisto = lDb.rawQuery("SELECT SHIIDSTATE, SHIOPERATION FROM STOREHISTO WHERE SHIIDOPERATION = ?",
				new String[]{String.valueOf(lIdOpe)});
		assertTrue(lHisto.moveToFirst());
		// The history entry points at state 5 and is labelled with the financial-operation string.
		assertEquals(5, lHisto.getInt(0));
		assertEquals(_myActivity.getString(R.string.mobilStoreOperation_FinancialOpe), lHisto.getString(1));
		lHisto.close();
		lDb.close();
	}
}
