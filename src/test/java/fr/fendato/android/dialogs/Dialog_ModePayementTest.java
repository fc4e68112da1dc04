/*
 * Robolectric tests drive the payment mode dialog for a ticket of 42.30 held by a DM_StoreOrder
 * data module. Setup seeds customer 1 with default address 10 and two payment codes, ESP and CB.
 * It also sets on the ContextND2 singleton which code counts as cash and which codes are listed.
 * Each test sets the order's total and balance through the module's dataset, shows the dialog,
 * picks a mode by its designation, types an amount, and presses OK. It then checks either the rows
 * written or that nothing was written.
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
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import fr.fendato.android.ND2.R;
import fr.fendato.android.datamodules.DM_StoreOrder;
import fr.fendato.android.singleton.ContextND2;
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
public class Dialog_ModePayementTest {

	private Activity _myActivity;

	@Before
	public void putTheCounterCustomerInTheAppDatabase() {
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
		ContentValues lCode = new ContentValues();
		lCode.put("CPACODEPARAM", "ESP");
		lCode.put("CPADESIGNATION", "Especes");
		lDb.insertOrThrow("PAYMENTCODE", null, lCode);
		lDb.close();
		// The same ContentValues is reused for the second code. Both keys are overwritten, so the
		// second insert carries only the CB values.
		lCode.put("CPACODEPARAM", "CB");
		lCode.put("CPADESIGNATION", "Carte");
		lDb = new DataBaseHelper(_myActivity).getWritableDatabase();
		lDb.insertOrThrow("PAYMENTCODE", null, lCode);
		lDb.close();
		// The listed codes form a comma-separated string of quoted codes, here "'ESP','CB'", and
		// they match the two rows inserted above.
		ContextND2.getInstance(_myActivity).myMobilStoreCodePaymentEsp = "ESP";
		ContextND2.getInstance(_myActivity).myMobilStoreListCodePayment = "'ESP','CB'";
	}

	/** Taps the row of the payment mode shown under that name in the dialog's list of modes. */
	private static void chooseMode(Dialog_ModePayement pDialog, String pDesignation) {
		ListView lModes = (ListView) pDialog.findViewById(R.id.DSelectReglement_List);
		// Each row is built from the adapter and matched on the text of its CPADESIGNATION view.
		// The first match is clicked. If nothing matches, the loop ends and the test fails with an
		// AssertionError naming the designation.
		for (int i = 0; i < lModes.getAdapter().getCount(); i++) {
			View lRow = lModes.getAdapter().getView(i, null, lModes);
			if (((TextView) lRow.findViewWithTag("CPADESIGNATION")).getText().toString().equals(pDesignation)) {
				lRow.findViewWithTag("ROW_CLICK").performClick();
				return;
			}
		}
		throw new AssertionError("no payment mode " + pDesignation);
	}

	private static void type(Dialog_ModePayement pDialog, int pId, String pText) {
		// Focus is requested and then left on the field after the text is set.
		EditText lField = (EditText) pDialog.findViewById(pId);
		lField.requestFocus();
		lField.setText(pText);
	}

	/** 50 handed over in cash for a ticket of 42.30: 7.70 given back, 42.30 booked, nothing left to pay. */
	@Test
	public void aCashPaymentGivesTheChangeAndSettlesTheTicket() throws Exception {
		DM_StoreOrder lDM = new DM_StoreOrder(_myActivity, 1, 0);
		// Edit, the two sets, then Post write total and balance into the order dataset before the
		// dialog is built.
		lDM.myCDS_Order.Edit();
		lDM.myCDS_Order.fieldByName("ORDTTCTOTAL").set_FloatValue(42.30f);
		lDM.myCDS_Order.fieldByName("ORDBALANCE").set_FloatValue(42.30f);
		lDM.myCDS_Order.Post();
		// The order number is kept now, because the rows are looked up by it after the data module
		// is closed.
		int lNoOrder = lDM.myNoOrder;

		Dialog_ModePayement lDialog = new Dialog_ModePayement(_myActivity, lDM, null);
		lDialog.show();
		chooseMode(lDialog, "Especes");
		// 50 goes in the cash field, et_priceMonnaie, against 42.30 due.
		type(lDialog, R.id.et_priceMonnaie, "50");
		lDialog.findViewById(R.id.Btn_Ok).performClick();
		lDM.close();

		SQLiteDatabase lDb = new DataBaseHelper(_myActivity).getReadableDatabase();
		Cursor lPay = lDb.rawQuery("SELECT PAYPAYMENTTTCCUR, PAYRENDUMONNAIE, PAYTOTALPAYMENTESP FROM PAYMENT WHERE PAYNOORDER = ?",
				new String[]{String.valueOf(lNoOrder)});
		assertTrue(lPay.moveToFirst());
		// Worked values: 42.30 is booked as the payment, 50 − 42.30 = 7.70 is given back, and the
		// full 50 handed over is stored as the cash total.
		assertEquals(42.30f, lPay.getFloat(0), 0.001);
		assertEquals(7.70f, lPay.getFloat(1), 0.001);
		assertEquals(50f, lPay.getFloat(2), 0.001);
		lPay.close();
		Cursor lOrder = lDb.rawQuery("SELECT ORDBALANCE, ORDND2TYPE FROM ORDERS WHERE ORDNOORDER = ?",
				new String[]{String.valueOf(lNoOrder)});
		assertTrue(lOrder.moveToFirst());
		// The balance falls from 42.30 to 0, and the order's type becomes the ticket label.
		assertEquals(0f, lOrder.getFloat(0), 0.001);
		assertEquals(_myActivity.getString(R.string.Mode_CreateOrder_MobilStore_Ticket), lOrder.getString(1));
		lOrder.close();
		lDb.close();
	}

	/** A card payment above what is left to pay is refused: the form stays open and nothing is booked. */
	@Test
	public void aCardPaymentAboveTheBalanceIsRefused() throws Exception {
		DM_StoreOrder lDM = new DM_StoreOrder(_myActivity, 1, 0);
		lDM.myCDS_Order.Edit();
		lDM.myCDS_Order.fieldByName("ORDTTCTOTAL").set_FloatValue(42.30f);
		lDM.myCDS_Order.fieldByName("ORDBALANCE").set_FloatValue(42.30f);
		lDM.myCDS_Order.Post();

		Dialog_ModePayement lDialog = new Dialog_ModePayement(_myActivity, lDM, null);
		lDialog.show();
		chooseMode(lDialog, "Carte");
		// The card amount goes in et_price. At 50 it is 7.70 above the 42.30 still due.
		type(lDialog, R.id.et_price, "50");
		lDialog.findViewById(R.id.Btn_Ok).performClick();

		assertTrue(lDialog.isShowing());
		// The balance is read from the in-memory dataset, before the data module is closed.
		assertEquals(42.30f, lDM.myCDS_Order.fieldByName("ORDBALANCE").asFloat(), 0.001);
		lDM.close();
		SQLiteDatabase lDb = new DataBaseHelper(_myActivity).getReadableDatabase();
		// COUNT covers the whole PAYMENT table, not just this order, so any payment row at all
		// fails the test.
		Cursor lPay = lDb.rawQuery("SELECT COUNT(*) FROM PAYMENT", null);
		assertTrue(lPay.moveToFirst());
		assertEquals(0, lPay.getInt(0));
		lPay.close();
		lDb.close();
	}
}
