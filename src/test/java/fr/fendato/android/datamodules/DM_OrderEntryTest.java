/*
 * Before each test, seeds customer 7 with default delivery address 70, the VAT code N at rate 20,
 * and articles 12 and 13 that both use N. Each test opens DM_OrderEntry with order number 0 to
 * start a new order and posts its header. It adds each line with initOrderLineForInsert followed
 * by UpdateOrderLine, closes the module, and reopens the order by myNoOrder to check what was
 * stored. With a VAT rate of 20, every TTC total is the HT total times 1.2.
 */
package fr.fendato.android.datamodules;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import fr.ralrevex.android.fwk.utilitaires.DataBaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DM_OrderEntryTest {

	private Context _myContext;

	@Before
	public void putCustomerAndArticlesInTheAppDatabase() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		_myContext = RuntimeEnvironment.getApplication();
		SQLiteDatabase lDb = new DataBaseHelper(_myContext).getWritableDatabase();
		ContentValues lCustomer = new ContentValues();
		lCustomer.put("CUSNOCUSTOMER", 7);
		lCustomer.put("CUSNAME", "Cave Martin");
		lCustomer.put("CUSNATURE", 1);
		lDb.insertOrThrow("CUSTOMER", null, lCustomer);
		ContentValues lAddress = new ContentValues();
		lAddress.put("DELNOADDRESS", 70);
		lAddress.put("DELNAME", "Martin");
		lAddress.put("DELADDRESS1", "3 rue des Vignes");
		lAddress.put("DELZIPCODE", "69001");
		lAddress.put("DELCITY", "Lyon");
		lDb.insertOrThrow("DELIVERYCUS", null, lAddress);
		ContentValues lLink = new ContentValues();
		lLink.put("DLCNOCUSTOMER", 7);
		lLink.put("DLCNOADDRESS", 70);
		// DLCDEFAULTADDRESS 1 marks address 70 as customer 7's default. The order's delivery row
		// (DEO columns) is expected to carry its street and city.
		lLink.put("DLCDEFAULTADDRESS", 1);
		lDb.insertOrThrow("DELIVERYLINKCUS", null, lLink);
		ContentValues lTva = new ContentValues();
		lTva.put("TVACODE", "N");
		lTva.put("TVARATE", 20);
		lDb.insertOrThrow("TVA", null, lTva);
		ContentValues lArt = new ContentValues();
		lArt.put("ARTNOARTICLE", 12);
		lArt.put("ARTSORT", "Merlot");
		lArt.put("ARTTVA", "N");
		lDb.insertOrThrow("ARTICLE", null, lArt);
		// Reuses the same values, overwriting only the number and sort, so article 13 keeps ARTTVA
		// N.
		lArt.put("ARTNOARTICLE", 13);
		lArt.put("ARTSORT", "Syrah");
		lDb.insertOrThrow("ARTICLE", null, lArt);
		lDb.close();
	}

	/** An order of two articles is saved with its lines, its totals and the customer's delivery address. */
	@Test
	public void anOrderOfTwoArticlesIsSavedWithItsLinesTotalsAndDeliveryAddress() throws Exception {
		// Order number 0 starts a new order for customer 7. The header is posted here, and
		// myNoOrder is read afterwards to reopen the order.
		DM_OrderEntry lDM = new DM_OrderEntry(_myContext, 7, 0);
		lDM.myCDS_Order.Post();
		int lNoOrder = lDM.myNoOrder;
		lDM.initOrderLineForInsert(12, "Merlot", 1, 0, 5f);
		lDM.UpdateOrderLine(6, null, 0, "Merlot", "");
		lDM.initOrderLineForInsert(13, "Syrah", 1, 0, 8f);
		// Line totals are Merlot 6 × 5 = 30 and Syrah 2 × 8 = 16, with the third argument 10
		// taking 10% off Syrah to give 14.4. The order's totals are therefore quantity 8, HT 44.4
		// and TTC 53.28.
		lDM.UpdateOrderLine(2, null, 10, "Syrah", "");
		lDM.close();

		// Reopens the saved order by its number, so the assertions read stored rows, not the first
		// module's in-memory ones.
		DM_OrderEntry lSaved = new DM_OrderEntry(_myContext, 7, lNoOrder);
		assertEquals(2, lSaved.myCDS_OrderLine.getRowCount());
		assertEquals(8f, lSaved.myCDS_Order.fieldByName("ORDTOTALQUANTITY").asFloat(), 0.001);
		assertEquals(44.4f, lSaved.myCDS_Order.fieldByName("ORDHTTOTAL").asFloat(), 0.001);
		assertEquals(53.28f, lSaved.myCDS_Order.fieldByName("ORDTTCTOTAL").asFloat(), 0.001);
		assertEquals(1, lSaved.myCDS_Delivery.getRowCount());
		assertEquals("3 rue des Vignes", lSaved.myCDS_Delivery.fieldByName("DEOADDRESS1").asString());
		assertEquals("Lyon", lSaved.myCDS_Delivery.fieldByName("DEOCITY").asString());
		lSaved.close();
	}

	/** A removed line leaves the totals of the other; a discount rate is then taken on the total. */
	@Test
	public void aRemovedLineAndADiscountRateChangeTheTotals() throws Exception {
		DM_OrderEntry lDM = new DM_OrderEntry(_myContext, 7, 0);
		lDM.myCDS_Order.Post();
		lDM.initOrderLineForInsert(12, "Merlot", 1, 0, 5f);
		lDM.UpdateOrderLine(6, null, 0, "Merlot", "");
		lDM.initOrderLineForInsert(13, "Syrah", 1, 0, 8f);
		lDM.UpdateOrderLine(2, null, 0, "Syrah", "");
		// Without a line discount the HT total is 30 + 16 = 46.
		assertEquals(46f, lDM.myCDS_Order.fieldByName("ORDHTTOTAL").asFloat(), 0.001);

		// Position 1 is the Syrah line, since after deleting it the HT total falls to Merlot's 30
		// with no recalculation call.
		lDM.myCDS_OrderLine.moveTo(1);
		lDM.myCDS_OrderLine.Delete();
		assertEquals(30f, lDM.myCDS_Order.fieldByName("ORDHTTOTAL").asFloat(), 0.001);

		lDM.myCDS_Order.Edit();
		lDM.myCDS_Order.fieldByName("ORDDISCOUNT").set_FloatValue(10);
		// A 10% discount on 30 gives a net discount of 3, an HT total of 27 and a TTC total of 27
		// × 1.2 = 32.4. recalculateOrder applies the edited ORDDISCOUNT to these totals.
		lDM.recalculateOrder();
		assertEquals(3f, lDM.myCDS_Order.fieldByName("ORDDISCOUNTNET").asFloat(), 0.001);
		assertEquals(27f, lDM.myCDS_Order.fieldByName("ORDHTTOTAL").asFloat(), 0.001);
		assertEquals(32.4f, lDM.myCDS_Order.fieldByName("ORDTTCTOTAL").asFloat(), 0.001);
		lDM.close();

		// The reopened order keeps one line and the discounted HT total of 27.
		DM_OrderEntry lSaved = new DM_OrderEntry(_myContext, 7, lDM.myNoOrder);
		assertEquals(1, lSaved.myCDS_OrderLine.getRowCount());
		assertEquals(27f, lSaved.myCDS_Order.fieldByName("ORDHTTOTAL").asFloat(), 0.001);
		lSaved.close();
	}

	/** A saved order's details (DM_OrderDetails) are read back with its delivery address. */
	@Test
	public void aSavedOrdersDetailsAreReadWithItsDeliveryAddress() throws Exception {
		DM_OrderEntry lDM = new DM_OrderEntry(_myContext, 7, 0);
		lDM.myCDS_Order.Post();
		lDM.initOrderLineForInsert(12, "Merlot", 1, 0, 5f);
		lDM.UpdateOrderLine(6, null, 0, "Merlot", "");
		lDM.close();

		DM_OrderDetails lDetails = new DM_OrderDetails(_myContext);
		// ativateInfosCommande takes the order number as a string.
		lDetails.ativateInfosCommande(String.valueOf(lDM.myNoOrder));
		assertEquals(1, lDetails.myCDS_InfosCommande.getRowCount());
		// The city comes from customer 7's default address, Lyon.
		assertEquals("Lyon", lDetails.myCDS_InfosCommande.fieldByName("DEOCITY").asString());
		lDetails.close();
	}
}
