/*
 * Loads orders from the local SQLite database into one client dataset for a list screen, and
 * supports row selection, display labels and deletion. The constructor defines the dataset's
 * columns and listeners, and activateListCommande then fills it from a joined query. The selection
 * helpers walk myCDS_Order row by row, so they share and move its current-row position. Deleting a
 * dataset row runs the listener, which removes the order's dependent rows through deleteOrder and
 * then writes a log entry.
 */
package fr.fendato.android.datamodules;

import static fr.ralrevex.android.fwk.clientdataset.FieldDef.DataTypeField.dtfDate;
import static fr.ralrevex.android.fwk.clientdataset.FieldDef.DataTypeField.dtfDateTime;
import static fr.ralrevex.android.fwk.clientdataset.FieldDef.DataTypeField.dtfFloat;
import static fr.ralrevex.android.fwk.clientdataset.FieldDef.DataTypeField.dtfInteger;
import static fr.ralrevex.android.fwk.clientdataset.FieldDef.DataTypeField.dtfOther;
import static fr.ralrevex.android.fwk.clientdataset.FieldDef.DataTypeField.dtfString;
import static fr.ralrevex.android.fwk.clientdataset.FieldDef.TypeField.ftInternal;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;

import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.FieldDef;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.datamodules.DM_Base;
import fr.ralrevex.android.fwk.listeners.OnClientDataSetListener;
import fr.ralrevex.android.fwk.listeners.OnFieldListener;
import fr.ralrevex.android.fwk.utilitaires.CustomError;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorInvalidData;
import fr.ralrevex.android.fwk.utilitaires.LogLGI;
import fr.fendato.android.ND2.R;
import fr.fendato.android.fragments.Frag_OrdersManagement.OrderType;
import fr.fendato.android.singleton.ContextND2;
import fr.fendato.android.utilitaires.PreferenceUtils;

import java.util.ArrayList;

/**
 * Relies on the inherited myContext and myDataBase for resources, preferences and every SQL
 * statement.
 */
public class DM_OrdersManagement extends DM_Base {

	/**
	 * REFRESH_CDS makes activateListCommande set myRefreshAdapter to true before the lazy fill;
	 * NOTREFRESH_CDS sets it to false.
	 */
	public enum ModeActivateOrder {
		REFRESH_CDS, NOTREFRESH_CDS
	}

	/**
	 * The loop methods move this dataset's current row and leave it past the last row.
	 */
	public ClientDataSet myCDS_Order;
	public Resources _myRes;
	private ContextND2 _myContextND2;
	
	/**
	 * CreateCDS_Commande runs before _myRes and _myContextND2 are assigned, which works because
	 * its listeners read those fields only when text is requested or a delete happens.
	 */
	public DM_OrdersManagement(Context pContext) {
		super(pContext);
		CreateCDS_Commande();
		_myRes = myContext.getResources();
		_myContextND2 = ContextND2.getInstance(myContext);
	}

	/** The order's label (NO_LABEL_COMMANDE), also the cart's (DialogCart on a DM_Order). */
	public static OnFieldListener orderLabel(final Context myContext) {
		// Picks a type label from ORDND2TYPE, falling back to ORDTYPE, then appends the number.
		// For example, ORDNOORDER 42 with INVINVOICENUMBER 0 shows the order number 42, while an
		// invoice number of 7 shows 7 instead.
		return new OnFieldListener() {
					@Override
					public String onGetText(String pValue, Row pRowCDS) {
						Resources lRes = myContext.getResources();
						String lTypeAux = pRowCDS.fieldByName("ORDND2TYPE")
								.asString();

						String lType = "";
						if (lTypeAux.equals(lRes
								.getString(R.string.Mode_CreateOrder_MobilStore_PendingTicket))) {
							lType = lRes
									.getString(R.string.MobilStore_Operation_PendingTicket);
						} else if (lTypeAux
								.equals(lRes
										.getString(R.string.Mode_CreateOrder_MobilStore_Ticket))) {
							// A ticket whose ORDINVOICED is 0 is labelled as not balanced.
							if (pRowCDS.fieldByName("ORDINVOICED")
									.asInteger() == 0) {
								lType = lRes
										.getString(R.string.MobilStore_Operation_TicketNotBalanced);
							} else {
								lType = lRes
										.getString(R.string.MobilStore_Operation_Ticket);
							}
						} else if (lTypeAux
								.equals(lRes
										.getString(R.string.Mode_CreateOrder_SharedOp))) {
							lType = lRes
									.getString(R.string.MobilStore_Operation_SharedOp);
						}

						else {
							lType = pRowCDS.fieldByName("ORDTYPE")
									.asString();
						}
						int lNoOrder = pRowCDS.fieldByName("ORDNOORDER")
								.asInteger();
						int lNoInvoice = pRowCDS.fieldByName(
								"INVINVOICENUMBER").asInteger();

						return lType
								+ " "
								+ lRes.getString(R.string.lab_Num)
								+ " "
								+ ((lNoInvoice == 0) ? lNoOrder : lNoInvoice);
					}					
					
				};
	}

	/**
	 * Each FieldDef names a column that the SELECT in activateListCommande must return under the
	 * same alias.
	 */
	private void CreateCDS_Commande() {
		myCDS_Order = new ClientDataSet(myContext, myDataBase);
		myCDS_Order.mySqlTable = "ORDERS";

		// A row delete binds the row's OLD_ORDNOORDER value to the placeholder, so it removes the
		// ORDERS row as it was loaded.
		myCDS_Order.myWhereClauseDelete = "ORDNOORDER = ?";
		myCDS_Order.myFieldsWhereClauseDelete = new String[] { "OLD_ORDNOORDER" };

		// The query fills this selection flag with the literal 'false', so every order starts
		// unchecked on each load.
		myCDS_Order.myFieldsDef.add(new FieldDef("CheckBoxOrder", dtfOther));

		myCDS_Order.myFieldsDef.add(new FieldDef("ORDNOORDER", dtfInteger,
				false));
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDNOCUSTOMER", dtfInteger,
				false));
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDINVOICED", dtfInteger,
				false));
		myCDS_Order.myFieldsDef.add(new FieldDef("INVINVOICENUMBER",
				dtfInteger, false));

		myCDS_Order.myFieldsDef.add(new FieldDef("ORDENTRYDATE", dtfDateTime));
		myCDS_Order.myFieldsDef
				.add(new FieldDef("CUSTUMERLONGNAME", dtfString));

		// Quantity and package totals use the decimal count from preferences, while the money
		// totals below are fixed at 2 decimals.
		int lPrefNbDecimal = PreferenceUtils.getQtyFloatNumber(myContext);

		myCDS_Order.myFieldsDef.add(new FieldDef("ORDTOTALQUANTITY",
				lPrefNbDecimal, dtfFloat));

		myCDS_Order.myFieldsDef.add(new FieldDef("ORDTOTALPACKAGE",
				lPrefNbDecimal, dtfFloat));
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDTTCTOTAL", 2, dtfFloat,
				true));
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDHTTOTAL", 2, dtfFloat,
				true));

		myCDS_Order.myFieldsDef.add(new FieldDef("ORDSTATUS", dtfInteger));
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDDELIVERYDATE", dtfDate));
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDEXPORTDATE", dtfDate));

		myCDS_Order.myFieldsDef.add(new FieldDef("ORDBALANCE", 2, dtfFloat,
				true));

		myCDS_Order.myFieldsDef.add(new FieldDef("ORDND2TYPE", dtfString));
		
		myCDS_Order.myFieldsDef.add(new FieldDef("DEOORDRETOURNEE", dtfString));

		// Maps the stored type code to its display label with a case-insensitive comparison, and
		// onSetText maps a label back to its code. Any value that matches none of the three
		// resources becomes an empty string in either direction.
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDTYPE", dtfString,
				new OnFieldListener() {
					@Override
					public String onGetText(String pValue, Row pRowCDS) {

						String lLabelType = "";

						if (pValue.equalsIgnoreCase(_myRes
								.getString(R.string.Reservation_type))) {
							lLabelType = _myRes
									.getString(R.string.Reservation_lab);
						} else if (pValue.equalsIgnoreCase(_myRes
								.getString(R.string.Offre_type))) {
							lLabelType = _myRes.getString(R.string.Offre_lab);
						} else if (pValue.equalsIgnoreCase(_myRes
								.getString(R.string.Order_type))) {
							lLabelType = _myRes
									.getString(R.string.Commande_lab);
						}
						return lLabelType;
					}

					@Override
					public String onSetText(String pValue) {

						String lCodeType = "";

						if (pValue.equalsIgnoreCase(_myRes
								.getString(R.string.Reservation_lab))) {
							lCodeType = _myRes
									.getString(R.string.Reservation_type);
						} else if (pValue.equalsIgnoreCase(_myRes
								.getString(R.string.Offre_lab))) {
							lCodeType = _myRes.getString(R.string.Offre_type);
						} else if (pValue.equalsIgnoreCase(_myRes
								.getString(R.string.Commande_lab))) {
							lCodeType = _myRes
									.getString(R.string.Order_type);
						}
						return lCodeType;
					}
				}));

		// Shows the stored number followed by the entry found in MySocietyMap for it.
		// Integer.parseInt throws NumberFormatException when the value is not integer text.
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDNOSOCAUX", dtfInteger,
				new OnFieldListener() {

					@Override
					public String onGetText(String pValue, Row pRowCDS) {
						return pValue + " "
								+ _myContextND2.MySocietyMap.get(Integer.parseInt(pValue));
					}
				}));

		// onBeforeDelete reads the current row's order number while the row still exists and
		// deletes its child rows. It keeps the number in lNoOrder so that onAfterDelete can log it
		// once the row is gone.
		myCDS_Order.setOnClientDataSetListener(new OnClientDataSetListener() {

			int lNoOrder=0;
			@Override
			public void onBeforeDelete() throws CustomError,
					CustomErrorInvalidData {
				super.onBeforeDelete();
				lNoOrder = myCDS_Order.fieldByName("ORDNOORDER")
					.asInteger();
				deleteOrder(lNoOrder);
			}
			
			@Override
			public void onAfterDelete() throws CustomError,
					CustomErrorInvalidData {
				super.onAfterDelete();
				
				LogLGI.InsertLog(myDataBase, "ORDERS", lNoOrder + "",
						"Suppression", _myContextND2.myObjectUser.getLoginUser());
				
			}
		});
		
		// An internal computed column whose text comes entirely from orderLabel, built from the
		// row's other fields.
		myCDS_Order.myFieldsDef.add(new FieldDef("NO_LABEL_COMMANDE",
				ftInternal, dtfString, orderLabel(myContext)));

		myCDS_Order.myFieldsDef.add(new FieldDef("ORDSHARETREATEDBY",
				dtfString));
		
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDSHARETREATEDDATE",
				dtfDateTime));
		
	}

	
	
	/**
	 * The INNER JOIN on ORDERLINE drops orders that have no lines, and GROUP BY ORDNOORDER
	 * collapses the repeats the join creates back to one row per order. For MobilStore, two more
	 * columns are selected and STOREHISTO is matched either by order number or by invoice number,
	 * depending on the operation kind.
	 */
	public void activateListCommande(String pFilter,
			ModeActivateOrder pMode,
			OrderType pOrderType) {

		Cursor lCursorOrder;

		String lColumnQuery = "SELECT 'false' as CheckBoxOrder,ORDINVOICED,INVINVOICENUMBER,ORDNOSOCAUX,ORDTYPE, ORDSHARETREATEDBY, ORDSHARETREATEDDATE,  DEOORDRETOURNEE, ORDEXPORTDATE,ORDNOORDER,ORDBALANCE, ORDNOCUSTOMER,ORDDELIVERYDATE, ORDSTATUS, "
				+ "CUSNOCUSTOMER || ' - ' || coalesce(CUSNAME, '') || ' ' ||  coalesce(CUSFIRSTNAME, '') || ' ' || coalesce(CUSSOCIALREASON, '') as CUSTUMERLONGNAME,"
				+ " ORDTOTALQUANTITY,ORDTOTALPACKAGE,ORDHTTOTAL,coalesce(ORDTTCTOTAL, '') as ORDTTCTOTAL, ORDENTRYDATE,ORDND2TYPE ";

		if (pOrderType == OrderType.MobilStore) {
			lColumnQuery += ",SSTSTATE,SHIIDOPERATION ";
		}

		String lQueryGiveExistingOrders = lColumnQuery
				+ " FROM ORDERS  INNER JOIN CUSTOMER ON ORDERS.ORDNOCUSTOMER=CUSTOMER.CUSNOCUSTOMER"
				+ " INNER JOIN ORDERLINE on ORDERS.ORDNOORDER=ORDERLINE.ODLNOORDER"
				+ " LEFT JOIN DELIVERYORDER on ORDERS.ORDNOORDER = DELIVERYORDER.DEONOORDER"
				+ " LEFT JOIN INVOICE ON INVOICE.INVNOINVOICE = ORDERS.ORDINVOICED";

		if (pOrderType == OrderType.MobilStore) {
			lQueryGiveExistingOrders += " INNER JOIN STOREHISTO on "
					+ "     ((ORDERS.ORDNOORDER = STOREHISTO.SHIIDOPERATION AND SHIOPERATION='"
					+ _myRes.getString(R.string.mobilStoreOperation_Order)
					+ "') "
					+ "    OR (SHIIDOPERATION=INVINVOICENUMBER AND SHIOPERATION='"
					+ _myRes.getString(R.string.mobilStoreOperation_Ticket)
					+ "'))"

					+ " INNER JOIN STORESTATE on STORESTATE.SSTIDSTATE = STOREHISTO.SHIIDSTATE";
		}

		// pFilter is inserted verbatim between the joins and GROUP BY, so it must be valid SQL for
		// that position, typically a WHERE clause with a leading space. It must not be null.
		if (pFilter.length() > 0) {
			lQueryGiveExistingOrders += pFilter;
		}

		lQueryGiveExistingOrders += " GROUP BY ORDNOORDER";

		// Newest delivery date comes first; orders with the same date are listed by descending
		// order number.
		lQueryGiveExistingOrders += " ORDER BY ORDDELIVERYDATE DESC, ORDNOORDER DESC";

		lCursorOrder = myDataBase.rawQuery(lQueryGiveExistingOrders, null);

		myCDS_Order.myRefreshAdapter = (pMode == ModeActivateOrder.REFRESH_CDS);

		myCDS_Order.lazyFill(lCursorOrder);
	}

	/**
	 * Only unsent rows (ORDSTATUS 0) whose flag differs are put through Edit/Post, so sent orders
	 * keep their current checkbox value.
	 */
	public void checkAllOrders(boolean pTrueOrFalse) {
		for (myCDS_Order.first(); !myCDS_Order.isAfterLast; myCDS_Order
				.nextRow()) {

			// Only unsent orders whose check state differs are edited
			if (myCDS_Order.fieldByName("ORDSTATUS")
					.asInteger() == 0
					&& myCDS_Order.fieldByName("CheckBoxOrder").asBool() != pTrueOrFalse) {
				myCDS_Order.Edit();
				myCDS_Order.fieldByName("CheckBoxOrder").set_BoolValue(
						pTrueOrFalse);
				myCDS_Order.Post();
			}
		}
	}

	/**
	 * Returns true when the dataset is empty or has no unsent row, because only ORDSTATUS 0 rows
	 * are tested.
	 */
	public boolean isAllOrdersChecked() {
		boolean lResult = true;

		for (Row lRow : myCDS_Order) {
			if (lRow.fieldByName("ORDSTATUS")
					.asInteger() == 0) {
				if (!lRow.fieldByName("CheckBoxOrder")
						.asBool()) {
					lResult = false;
					break;
				}
			}
		}

		return lResult;
	}

	/**
	 * Collects every checked order number whatever its status, in dataset order.
	 */
	public ArrayList<String> getSelectedNumCMD() {
		ArrayList<String> lArryTemp = new ArrayList<String>();

		for (myCDS_Order.first(); !myCDS_Order.isAfterLast; myCDS_Order
				.nextRow()) {

			if (myCDS_Order.fieldByName("CheckBoxOrder")
					.asBool()) {
				lArryTemp.add(myCDS_Order.fieldByName("ORDNOORDER").asString());
			}
		}
		return lArryTemp;
	}

	/**
	 * Collects the number of every row with ORDSTATUS 0, whether it is checked or not.
	 */
	public ArrayList<String> getNotSentNumCMD() {
		ArrayList<String> lArryTemp = new ArrayList<String>();

		for (myCDS_Order.first(); !myCDS_Order.isAfterLast; myCDS_Order
				.nextRow()) {

			if (myCDS_Order.fieldByName("ORDSTATUS")
					.asInteger() == 0) {
				lArryTemp.add(myCDS_Order.fieldByName("ORDNOORDER").asString());
			}
		}
		return lArryTemp;
	}

	
	public void hhInitaliseCmd() {

		// Resets the status on every row of the ORDERS table, not just the rows loaded in the
		// dataset, then logs a single entry with an empty key.
		String lCMD = "UPDATE ORDERS set ORDSTATUS=0;";
		myDataBase.execSQL(lCMD);

		LogLGI.InsertLog(myDataBase, "ORDERS", "",
				_myRes.getString(R.string.Export_LogsDbFileUpdate),
				ContextND2.getInstance(myContext).myObjectUser.getLoginUser());
	}

	/**
	 * Removes the order's lines, delivery links, price definitions, VAT totals and deposit
	 * movements, but not the ORDERS row itself, which the dataset's delete where clause removes.
	 * All five log entries are written before any DELETE runs.
	 */
	public void deleteOrder(int pNoOrder) {

		// DETAIL DE LA COMMANDE
		String lCmdDelete_OrderLine = "DELETE FROM  ORDERLINE WHERE  ODLNOORDER="
				+ pNoOrder;
		LogLGI.InsertLog(
				myDataBase,
				"ORDERS",
				pNoOrder + "",
				_myRes.getString(R.string.msg_deleteOrderline) + " "
						+ pNoOrder, _myContextND2.myObjectUser.getLoginUser());

		// LIASON COMMANDE/LIVRAISON
		String lCmdDelete_OrderDelivery = "DELETE FROM  DELIVERYORDER WHERE  DEONOORDER="
				+ pNoOrder;
		LogLGI.InsertLog(myDataBase, "ORDERS", pNoOrder + "",
				_myRes.getString(R.string.msg_deleteOrderDelivery) + " "
						+ pNoOrder, _myContextND2.myObjectUser.getLoginUser());

		// TAXE
		String lCmdDelete_OrderTaxes = "DELETE FROM  ORDERLINEPRICEDEF WHERE  ODPNOORDER ="
				+ pNoOrder;
		LogLGI.InsertLog(myDataBase, "ORDERS", pNoOrder + "",
				_myRes.getString(R.string.msg_deleteOrderTaxe) + " "
						+ pNoOrder, _myContextND2.myObjectUser.getLoginUser());

		// TVA
		String lCmdDelete_OrderTva = "DELETE FROM  TOTALTVAORDER WHERE  TTONOORDER ="
				+ pNoOrder;
		LogLGI.InsertLog(myDataBase, "ORDERS", pNoOrder + "",
				_myRes.getString(R.string.msg_deleteOrderTVA) + " "
						+ pNoOrder, _myContextND2.myObjectUser.getLoginUser());

		// CONSIGNE CUMULE
		String lCmdDelete_OrderDepsitLine = "DELETE FROM  MVTDEPOSITLINE WHERE  MDLNOOPERATION ="
				+ pNoOrder;
		LogLGI.InsertLog(myDataBase, "ORDERS", pNoOrder + "",
				_myRes
						.getString(R.string.msg_deleteOrderConsignes)
						+ " " + pNoOrder, _myContextND2.myObjectUser.getLoginUser());

		// ON EXECUTE LA SUPPRESSION
		myDataBase.execSQL(lCmdDelete_OrderLine);
		myDataBase.execSQL(lCmdDelete_OrderDelivery);
		myDataBase.execSQL(lCmdDelete_OrderTaxes);
		myDataBase.execSQL(lCmdDelete_OrderTva);
		myDataBase.execSQL(lCmdDelete_OrderDepsitLine);

	}

	/**
	 * The result is false as soon as find locates any row whose ORDSTATUS equals "0".
	 */
	public boolean isAllOrdersSent() {
		boolean lIsAllOrdersSent = true;

		if (myCDS_Order.find(new String[] { "ORDSTATUS" }, new String[] {
				"0",  }))
			lIsAllOrdersSent = false;

		return lIsAllOrdersSent;
	}

	/**
	 * Looks the designation up with a bound parameter and returns the code from the first matching
	 * row, or an empty string when no row matches.
	 */
	public String getCodePayment(String ldes) {
		String lCmd = "SELECT  CPACODEPARAM FROM PAYMENTCODE WHERE CPADESIGNATION = ?";
		Cursor lCursor = myDataBase.rawQuery(lCmd,
				new String[] { String.valueOf(ldes) });
		String lCode = "";
		try {
			if (lCursor.moveToFirst())
				lCode = lCursor.getString(lCursor
						.getColumnIndex("CPACODEPARAM"));
		} finally {
			lCursor.close();
		}
		return lCode;
	}

	public String[][] getListOfCodePayment() {
		// The join keeps only codes referenced by some PAYMENT row, and DISTINCT applies to the
		// designation and code pair together.
		String lCmd = "SELECT  DISTINCT CPADESIGNATION, CPACODEPARAM FROM PAYMENTCODE\nINNER JOIN PAYMENT ON PAYCONTREPARTIE= CPACODEPARAM ";
		Cursor lCursor = myDataBase.rawQuery(lCmd, null);

		String[][] lList;

		try {
			if (lCursor.moveToFirst()) {
				lList = new String[lCursor.getCount()][2];
				int index = 0;
				while (!lCursor.isAfterLast()) {
					String[] lTab = new String[2];
					lTab[0] = lCursor.getString(lCursor
							.getColumnIndex("CPADESIGNATION"));
					// The second entry of each pair is always the literal "true", not the payment
					// code.
					lTab[1] = "true";
					lList[index++] = lTab;
					lCursor.moveToNext();
				}

			} else {
				// With no results the method returns a zero-length array instead of null.
				lList = new String[0][];
			}
		} finally {
			lCursor.close();
		}

		return lList;
	}

}
