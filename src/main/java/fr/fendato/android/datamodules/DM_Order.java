/*
 * Keeps one order in memory as datasets and writes them back. The constructor defines the order,
 * line, invoice, VAT, delivery and deposit datasets, then activateCdsOrder loads them by
 * myNoOrder, or first creates the order and its delivery row. Every posted or deleted line calls
 * recalculateOrder, which rebuilds the order's totals and its TOTALTVAORDER rows from the lines
 * and posts the order; manageInvoice later copies those totals into an INVOICE row. The order's
 * ORDCUSCAT decides whether prices are handled TTC first or HT first. Other methods load lookup
 * lists, stock, images and cursors for screens, and build article-designation SQL from
 * preferences.
 */
package fr.fendato.android.datamodules;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet.CDS_State;
import fr.ralrevex.android.fwk.clientdataset.FieldDef;
import fr.ralrevex.android.fwk.clientdataset.FieldDef.DataTypeField;
import fr.ralrevex.android.fwk.clientdataset.FieldDef.TypeField;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.listeners.OnClientDataSetListener;
import fr.ralrevex.android.fwk.utilitaires.CustomError;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorInvalidData;
import fr.ralrevex.android.fwk.utilitaires.EmailSender;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.ND2.R;
import fr.fendato.android.singleton.ContextND2;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Data module of one order (sales-rep order or shop ticket): the ORDERS row, its ORDERLINE rows and
 * the INVOICE row it may get. The customer, packagings and tariffs come from DM_CalcTarifs.
 * pNoOrder == 0 creates a new order for the customer; the row is written at once so that its lines
 * can refer to its number.
 */
public class DM_Order extends DM_CalcTarifs {

	/**
	 * MobilStore makes a new order take the ticket's ORDND2TYPE string and MobilOrder the
	 * sales-rep order's string; this class reads the mode only when a new order row is inserted.
	 */
	public enum ModeCreateOrder {
		MobilOrder, MobilStore
	}

	public ModeCreateOrder myModeCreateOrder;

	/**
	 * myCDS_Order holds the single ORDERS row with its invoice columns, myCDS_OrderLine the lines
	 * of myNoOrder, and _myCDS_Invoices is written only by manageInvoice to insert the invoice
	 * row.
	 */
	public ClientDataSet myCDS_Order;
	public ClientDataSet myCDS_OrderLine;
	protected ClientDataSet _myCDS_Invoices;

	/**
	 * The key every other dataset and query of this class is filtered by. It is 0 for a new order
	 * until activateCdsOrder posts the row; after that CDSOrderListener.onAfterPost keeps it equal
	 * to ORDNOORDER.
	 */
	public int myNoOrder;

	/** Totals per VAT code of the order; myIsTabTvaRefreshed turns false when the totals change. */
	public ClientDataSet myCDS_TVA;
	/**
	 * recalculateOrder sets both flags to false after each run; nothing in this class sets them to
	 * true.
	 */
	public boolean myIsTabTvaRefreshed = false;
	public boolean myIsTabTaxesRefreshed = false;
	/**
	 * Built on the first fillCDSOfTaxes call and reused by every later one.
	 */
	private ClientDataSet _myCDS_Taxes;

	/**
	 * Lookup lists filled on demand: myCDS_WhyFree by activateCdsFreeArticle, myCDS_RepCode by
	 * activateCDSRepCode (or, holding packagings, by activateCDSCodePackaging), myCDS_InfosStocks
	 * by getInfosStock and myCDS_ListMails by activateCDSListMails. Each stays null until its
	 * method first runs.
	 */
	public ClientDataSet myCDS_WhyFree;
	public ClientDataSet myCDS_RepCode;
	public ClientDataSet myCDS_InfosStocks;
	public ClientDataSet myCDS_ListMails;

	/** The order's delivery address (DELIVERYORDER, keyed by the order number). */
	public ClientDataSet myCDS_Delivery;
	/** The packagings (deposits) moved with the order (MVTDEPOSITLINE of the operation). */
	public ClientDataSet myCDS_DepositLine;
	/** Packaging code chosen for the order's lines; "" leaves the article's default packaging. */
	public String myCodePackaging = "";

	/** Article number of the free article (R.integer.NoFreeArticle), left out of the catalog. */
	public int myNoFreeArticle;

	/** A cancel ticket carries negative quantities, so its balance runs below zero. */
	public boolean myIsCancelTicket = false;

	/** Set while a line is added from a scan or a pad, where no number entry is shown. */
	protected boolean _myShowDlgNumberEntry = false;

	/**
	 * True when the customer's CUSDEPOSITVALORIZED is 1; set once, in the constructor.
	 */
	protected boolean _myIsDepositValorised;

	/** Article designation expressions (order line / article search) and the joins they need. */
	protected String _myDesArticleCmd = "";
	/**
	 * An empty string means not built yet, and fillDesAndJoinsArticleSearch builds it once.
	 * _myJoinsForDesArticle gathers the joins of both designations, each join added once.
	 */
	protected String _myDesArticleSearch = "";
	protected String _myJoinsForDesArticle = "";

	public DM_Order(Context pContext, int pNoCustomer, int pNoOrder, ModeCreateOrder pModeCreateOrder) {
		super(pContext, pNoCustomer);
		myModeCreateOrder = pModeCreateOrder;
		myNoOrder = pNoOrder;
		// Read once from the resources; the catalog code leaves this article number out.
		myNoFreeArticle = _myRes.getInteger(R.integer.NoFreeArticle);
		_myIsDepositValorised = myCDS_Customer.fieldByName("CUSDEPOSITVALORIZED").asInteger() == 1;

		// The order of steps matters. Each CreateCDS_* call only defines a dataset, and
		// activateCdsOrder then needs the order, line, delivery and deposit datasets in place,
		// since for a new order it posts the order row and builds its delivery row.
		CreateCDS_Order();
		CreateCDS_OrderLine();
		CreateCDS_Invoices();
		CreateCDS_TVA();
		CreateCDS_Delivery();
		CreateCDS_DepositLine();

		// With pNoOrder 0 this call appends and posts a new order, so building a DM_Order for a
		// new order already writes ORDERS and DELIVERYORDER rows.
		activateCdsOrder();
	}

	private void CreateCDS_Order() {
		myCDS_Order = new ClientDataSet(myContext, myDataBase);
		myCDS_Order.mySqlTable = "ORDERS";

		myCDS_Order.myFieldsDef.add(new FieldDef("ORDNOORDER", DataTypeField.dtfInteger));
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDINVOICED", DataTypeField.dtfInteger));
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDNOCUSTOMER", DataTypeField.dtfInteger));
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDENTRYDATE", DataTypeField.dtfDate));
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDDELIVERYDATE", DataTypeField.dtfDate));
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDSTATUS", DataTypeField.dtfInteger));
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDCREATOR", DataTypeField.dtfString));
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDTYPE", DataTypeField.dtfString));
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDND2TYPE", DataTypeField.dtfString));
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDDESIGNATION", DataTypeField.dtfString));
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDNATURE", DataTypeField.dtfInteger));
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDCUSCAT", DataTypeField.dtfString));
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDNOCOSTNUMBER", DataTypeField.dtfInteger));
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDDEPOT", DataTypeField.dtfString));
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDNOSOCAUX", DataTypeField.dtfInteger));
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDNOADDRESS", DataTypeField.dtfInteger));
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDNOREFERENCING", DataTypeField.dtfInteger));
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDREPCODE", DataTypeField.dtfString));
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDTYPEFISCALISATION", DataTypeField.dtfInteger));
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDTOTALQUANTITY", 2, DataTypeField.dtfFloat));
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDHTSUBTOTAL", 2, DataTypeField.dtfFloat));
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDTTCSUBTOTAL", 2, DataTypeField.dtfFloat));
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDDISCOUNT", 2, DataTypeField.dtfFloat));
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDDISCOUNTTYPE", DataTypeField.dtfString));
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDDISCOUNTNET", 2, DataTypeField.dtfFloat));
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDESCOMPTERATE", 2, DataTypeField.dtfFloat));
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDESCOMPTETYPE", DataTypeField.dtfString));
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDESCOMPTENET", 2, DataTypeField.dtfFloat));
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDPORT", DataTypeField.dtfString));
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDSCALEPORTCODE", DataTypeField.dtfString));
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDPORTTYPE", DataTypeField.dtfString));
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDPORTRATE", 2, DataTypeField.dtfFloat));
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDVALUEPORTHT", 2, DataTypeField.dtfFloat));
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDVALUEPORTTTC", 2, DataTypeField.dtfFloat));
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDINVOICECHARGESVALUECUR", 2, DataTypeField.dtfFloat));
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDHTTOTAL", 2, DataTypeField.dtfFloat));
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDTVATOTAL", 2, DataTypeField.dtfFloat));
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDTTCTOTAL", 2, DataTypeField.dtfFloat));
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDBALANCE", 2, DataTypeField.dtfFloat));
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDCOMMENT", DataTypeField.dtfString));
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDREFCUSORDER", DataTypeField.dtfString));
		// The order's currency, which the till's payments take.
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDCURRENCY", DataTypeField.dtfInteger));
		myCDS_Order.myFieldsDef.add(new FieldDef("ORDCURRENCYRATE", DataTypeField.dtfFloat));

		// Columns of the invoice of the order (LEFT JOIN, empty until manageInvoice).
		myCDS_Order.myFieldsDef.add(new FieldDef("INVINVOICENUMBER", DataTypeField.dtfInteger, false));
		// An internal field holding DM_OrdersManagement.orderLabel's text; it is a column of
		// neither ORDERS nor INVOICE.
		myCDS_Order.myFieldsDef.add(new FieldDef("NO_LABEL_COMMANDE", TypeField.ftInternal, DataTypeField.dtfString, DM_OrdersManagement.orderLabel(myContext)));
		myCDS_Order.myFieldsDef.add(new FieldDef("INVNOSOCAUX", DataTypeField.dtfInteger, false));
		myCDS_Order.myFieldsDef.add(new FieldDef("INVVALIDATE", DataTypeField.dtfDateTime, false));
		myCDS_Order.myFieldsDef.add(new FieldDef("INVCREATIONDATE", DataTypeField.dtfDateTime, false));
		myCDS_Order.myFieldsDef.add(new FieldDef("INVCREATOR", DataTypeField.dtfString, false));
		myCDS_Order.myFieldsDef.add(new FieldDef("INVLASTMODIFDATE", DataTypeField.dtfDateTime, false));
		myCDS_Order.myFieldsDef.add(new FieldDef("INVCONTRACTTYPE", DataTypeField.dtfString, false));

		// Insert and update write only these ORDERS columns. The INV* fields read through the
		// invoice join and NO_LABEL_COMMANDE are left out, so posting the order never writes them
		// to ORDERS.
		String[] lFields = new String[]{"ORDNOORDER", "ORDINVOICED", "ORDNOCUSTOMER", "ORDENTRYDATE", "ORDDELIVERYDATE",
				"ORDSTATUS", "ORDCREATOR", "ORDTYPE", "ORDND2TYPE", "ORDDESIGNATION", "ORDNATURE", "ORDCUSCAT",
				"ORDNOCOSTNUMBER", "ORDDEPOT", "ORDNOSOCAUX", "ORDNOADDRESS", "ORDNOREFERENCING", "ORDREPCODE",
				"ORDTYPEFISCALISATION", "ORDTOTALQUANTITY", "ORDHTSUBTOTAL", "ORDTTCSUBTOTAL", "ORDDISCOUNT",
				"ORDDISCOUNTTYPE", "ORDDISCOUNTNET", "ORDESCOMPTERATE", "ORDESCOMPTETYPE", "ORDESCOMPTENET", "ORDPORT",
				"ORDSCALEPORTCODE", "ORDPORTTYPE", "ORDPORTRATE", "ORDVALUEPORTHT", "ORDVALUEPORTTTC",
				"ORDINVOICECHARGESVALUECUR", "ORDHTTOTAL", "ORDTVATOTAL", "ORDTTCTOTAL", "ORDBALANCE", "ORDCOMMENT",
				"ORDREFCUSORDER"};
		myCDS_Order.myFieldsToInsert = lFields;
		myCDS_Order.myFieldsToUpdate = lFields;
		// Updates and deletes find the row by ORDNOORDER, with the value taken from the record's
		// OLD_ORDNOORDER field.
		myCDS_Order.myWhereClauseUpdate = "ORDNOORDER = ?";
		myCDS_Order.myFieldsWhereClauseUpdate = new String[]{"OLD_ORDNOORDER"};
		myCDS_Order.myWhereClauseDelete = "ORDNOORDER = ?";
		myCDS_Order.myFieldsWhereClauseDelete = new String[]{"OLD_ORDNOORDER"};

		// Set before activateCdsOrder appends a new order, so that append already runs the
		// listener that gives the row its number and the customer's values.
		myCDS_Order.setOnClientDataSetListener(new CDSOrderListener());
	}

	private void CreateCDS_OrderLine() {
		myCDS_OrderLine = new ClientDataSet(myContext, myDataBase);
		myCDS_OrderLine.mySqlTable = "ORDERLINE";

		myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLNOORDER", DataTypeField.dtfInteger));
		myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLNOORDERLINE", DataTypeField.dtfInteger));
		myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLNOARTICLE", DataTypeField.dtfInteger));
		myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLARTDESIGN", DataTypeField.dtfString));
		myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLQUANTITYORDER", 2, DataTypeField.dtfFloat));
		myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLQuantityOrderType", DataTypeField.dtfInteger));
		myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLQTEPACKAGEARTICLE", 2, DataTypeField.dtfFloat));
		myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLHTBASEBUYPRICE", 4, DataTypeField.dtfFloat));
		myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLHTCURUPRICE", 4, DataTypeField.dtfFloat));
		myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLTTCCURUPRICE", 4, DataTypeField.dtfFloat));
		myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLHTCURPRICE", 4, DataTypeField.dtfFloat));
		myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLTTCCURPRICE", 4, DataTypeField.dtfFloat));
		myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLDISCOUNT", 2, DataTypeField.dtfFloat));
		myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLHTNETCURPRICE", 4, DataTypeField.dtfFloat));
		myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLTTCNETCURPRICE", 4, DataTypeField.dtfFloat));
		myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLTVACODE", DataTypeField.dtfString));
		myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLWHYFREE", DataTypeField.dtfString));
		myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLLOCK", DataTypeField.dtfInteger));
		myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLPRICECOLUMNREF", DataTypeField.dtfInteger));
		myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLMOTIF", DataTypeField.dtfString));
		myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLCODETYPEFISCAL", DataTypeField.dtfString));
		myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLNUMCDEFLEU", DataTypeField.dtfString));
		myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLPRICECTRLVALUE", 2, DataTypeField.dtfFloat));
		myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLPTUTILISATEURSAFRAN", 2, DataTypeField.dtfFloat));
		myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLPCB", DataTypeField.dtfInteger));
		myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLROUNDRULEPACKAGEARTICLE", DataTypeField.dtfInteger));
		myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLLABELCOMMENT", DataTypeField.dtfString)); // the line's comment (Dialog_ArticleComment)
		// Five packaging levels, each with a code field and a quantity field: ODLPACKAGE1 with
		// ODLQTEPACKAGE1, up to ODLPACKAGE5 with ODLQTEPACKAGE5.
		for (int i = 1; i <= 5; i++) {
			myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLPACKAGE" + i, DataTypeField.dtfString));
			myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLQTEPACKAGE" + i, 2, DataTypeField.dtfFloat));
		}
		// Four cross quantities link level i to level i+1: i = 1 gives ODLQTEPACKAGECROSS1_2 and i
		// = 4 gives ODLQTEPACKAGECROSS4_5.
		for (int i = 1; i <= 4; i++) {
			myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLQTEPACKAGECROSS" + i + "_" + (i + 1), 2, DataTypeField.dtfFloat));
		}
		// "designation (code)" of each packaging level, shown by the packaging dialog's free entry.
		for (int i = 1; i <= 5; i++) {
			// Internal and missing from the insert and update lists; searchNewConfigPackageLine
			// fills the level's field with getPackDesignationAndCode's text.
			myCDS_OrderLine.myFieldsDef.add(new FieldDef("PACK" + i + "_CODE_DESIGN", TypeField.ftInternal, DataTypeField.dtfString));
		}
		// Number of article packages on the line, worked out by the tariff engine; not stored.
		myCDS_OrderLine.myFieldsDef.add(new FieldDef("QteEmbArticle", TypeField.ftInternal, DataTypeField.dtfFloat));

		// Every stored ORDERLINE column, written on insert and update alike. PACK*_CODE_DESIGN and
		// QteEmbArticle are left out, so they live only in memory.
		String[] lFields = new String[]{"ODLNOORDER", "ODLNOORDERLINE", "ODLNOARTICLE", "ODLARTDESIGN",
				"ODLQUANTITYORDER", "ODLQuantityOrderType", "ODLQTEPACKAGEARTICLE", "ODLHTBASEBUYPRICE", "ODLHTCURUPRICE",
				"ODLTTCCURUPRICE", "ODLHTCURPRICE", "ODLTTCCURPRICE", "ODLDISCOUNT", "ODLHTNETCURPRICE",
				"ODLTTCNETCURPRICE", "ODLTVACODE", "ODLWHYFREE", "ODLLOCK", "ODLPRICECOLUMNREF", "ODLMOTIF", "ODLCODETYPEFISCAL",
				"ODLNUMCDEFLEU", "ODLPRICECTRLVALUE", "ODLPTUTILISATEURSAFRAN", "ODLPCB", "ODLROUNDRULEPACKAGEARTICLE",
				"ODLPACKAGE1", "ODLPACKAGE2", "ODLPACKAGE3", "ODLPACKAGE4", "ODLPACKAGE5", "ODLQTEPACKAGE1", "ODLQTEPACKAGE2",
				"ODLQTEPACKAGE3", "ODLQTEPACKAGE4", "ODLQTEPACKAGE5", "ODLQTEPACKAGECROSS1_2", "ODLQTEPACKAGECROSS2_3",
				"ODLQTEPACKAGECROSS3_4", "ODLQTEPACKAGECROSS4_5", "ODLLABELCOMMENT"};
		myCDS_OrderLine.myFieldsToInsert = lFields;
		myCDS_OrderLine.myFieldsToUpdate = lFields;
		// A line is matched by its own number alone, the one GiveSecureId gave it on insert.
		myCDS_OrderLine.myWhereClauseUpdate = "ODLNOORDERLINE = ?";
		myCDS_OrderLine.myFieldsWhereClauseUpdate = new String[]{"OLD_ODLNOORDERLINE"};
		myCDS_OrderLine.myWhereClauseDelete = "ODLNOORDERLINE = ?";
		myCDS_OrderLine.myFieldsWhereClauseDelete = new String[]{"OLD_ODLNOORDERLINE"};

		myCDS_OrderLine.setOnClientDataSetListener(new OnClientDataSetListener() {
			@Override
			public void onAfterInsert() throws CustomError, CustomErrorInvalidData {
				super.onAfterInsert();
				// The numeric fields are zeroed first, so the line number, order number and
				// quantity type set just after are not overwritten.
				initNumericFields(myCDS_OrderLine);
				myCDS_OrderLine.fieldByName("ODLNOORDERLINE").set_IntegerValue(
						GiveSecureId("ORDERLINE", "ODLNOORDERLINE", _myContextND2.myObjectUser.getLoginUser()));
				// Ties the line to the current order, so myNoOrder must already be set
				// (activateCdsOrder does this) before any line is appended.
				myCDS_OrderLine.fieldByName("ODLNOORDER").set_IntegerValue(myNoOrder);
				myCDS_OrderLine.fieldByName("ODLQuantityOrderType").set_IntegerValue(1);
			}

			@Override
			public void onAfterPost() throws CustomError, CustomErrorInvalidData {
				super.onAfterPost();
				// Every line post recomputes the whole order and rewrites its TOTALTVAORDER rows,
				// so changing n lines runs n recalculations.
				recalculateOrder();
			}

			@Override
			public void onAfterDelete() throws CustomError, CustomErrorInvalidData {
				super.onAfterDelete();
				// The totals are worked out again from the lines left in the dataset.
				recalculateOrder();
			}
		});
	}

	/**
	 * No table and no write lists: this dataset only holds the TOTALTVAORDER rows fillCDSOfTVA
	 * loads, and its field names match that query's columns.
	 */
	private void CreateCDS_TVA() {
		myCDS_TVA = new ClientDataSet(myContext, myDataBase);
		myCDS_TVA.myFieldsDef.add(new FieldDef("TTOTVACODE", DataTypeField.dtfString));
		myCDS_TVA.myFieldsDef.add(new FieldDef("TTOTVARATE", 2, DataTypeField.dtfFloat));
		myCDS_TVA.myFieldsDef.add(new FieldDef("TTOTOTALHT", 2, DataTypeField.dtfFloat));
		myCDS_TVA.myFieldsDef.add(new FieldDef("TTOTOTALTVA", 2, DataTypeField.dtfFloat));
		myCDS_TVA.myFieldsDef.add(new FieldDef("TTOTOTALTTC", 2, DataTypeField.dtfFloat));
	}

	private void CreateCDS_Invoices() {
		_myCDS_Invoices = new ClientDataSet(myContext, myDataBase);
		_myCDS_Invoices.mySqlTable = "INVOICE";
		_myCDS_Invoices.myFieldsDef.add(new FieldDef("INVNOINVOICE", DataTypeField.dtfInteger));
		_myCDS_Invoices.myFieldsDef.add(new FieldDef("INVINVOICENUMBER", DataTypeField.dtfInteger));
		_myCDS_Invoices.myFieldsDef.add(new FieldDef("INVNOSOCAUX", DataTypeField.dtfInteger));
		_myCDS_Invoices.myFieldsDef.add(new FieldDef("INVNOCUSTOMER", DataTypeField.dtfInteger));
		_myCDS_Invoices.myFieldsDef.add(new FieldDef("INVHTTOTAL", 2, DataTypeField.dtfFloat));
		_myCDS_Invoices.myFieldsDef.add(new FieldDef("INVTVATOTAL", 2, DataTypeField.dtfFloat));
		_myCDS_Invoices.myFieldsDef.add(new FieldDef("INVTTCTOTAL", 2, DataTypeField.dtfFloat));
		_myCDS_Invoices.myFieldsDef.add(new FieldDef("INVBALANCE", 2, DataTypeField.dtfFloat));
		_myCDS_Invoices.myFieldsDef.add(new FieldDef("INVCREATIONDATE", DataTypeField.dtfDateTime));
		_myCDS_Invoices.myFieldsDef.add(new FieldDef("INVVALIDATE", DataTypeField.dtfDateTime));
		_myCDS_Invoices.myFieldsDef.add(new FieldDef("INVCREATOR", DataTypeField.dtfString));
		_myCDS_Invoices.myFieldsDef.add(new FieldDef("INVLASTMODIFDATE", DataTypeField.dtfDateTime));
		// Only an insert list is set; with no update or delete lists, this dataset adds invoice
		// rows and nothing else.
		_myCDS_Invoices.myFieldsToInsert = new String[]{"INVNOINVOICE", "INVINVOICENUMBER", "INVNOSOCAUX",
				"INVCREATIONDATE", "INVVALIDATE", "INVCREATOR", "INVLASTMODIFDATE", "INVNOCUSTOMER", "INVHTTOTAL", "INVTVATOTAL",
				"INVTTCTOTAL", "INVBALANCE"};
	}

	private void CreateCDS_Delivery() {
		myCDS_Delivery = new ClientDataSet(myContext, myDataBase);
		myCDS_Delivery.mySqlTable = "DELIVERYORDER";
		// The first name is the integer key and the rest are strings, which is why the loop below
		// starts at 1. createDeliveryOfNewOrder relies on the same order when it copies from
		// DELIVERYCUS.
		String[] lFields = new String[]{"DEONOORDER", "DEONAME", "DEOFIRSTNAME", "DEOADDRESS1", "DEOADDRESS2",
				"DEOZIPCODE", "DEOCITY", "DEOCOUNTRY", "DEOPHONE", "DEOPHONEPORTABLE", "DEOMAIL", "DEOCOMMENT", "DEOGARANTIE"};
		myCDS_Delivery.myFieldsDef.add(new FieldDef("DEONOORDER", DataTypeField.dtfInteger));
		for (int i = 1; i < lFields.length; i++) {
			myCDS_Delivery.myFieldsDef.add(new FieldDef(lFields[i], DataTypeField.dtfString));
		}
		myCDS_Delivery.myFieldsToInsert = lFields;
		myCDS_Delivery.myFieldsToUpdate = lFields;
		// Rows are updated by order number; no delete clause is set on this dataset.
		myCDS_Delivery.myWhereClauseUpdate = "DEONOORDER = ?";
		myCDS_Delivery.myFieldsWhereClauseUpdate = new String[]{"OLD_DEONOORDER"};
	}

	private void CreateCDS_DepositLine() {
		// Only field definitions are set here, with no insert or update lists;
		// activateCdsDepositLine fills it from MVTDEPOSITLINE.
		myCDS_DepositLine = new ClientDataSet(myContext, myDataBase);
		myCDS_DepositLine.mySqlTable = "MVTDEPOSITLINE";
		myCDS_DepositLine.myFieldsDef.add(new FieldDef("MDLNOOPERATION", DataTypeField.dtfInteger));
		myCDS_DepositLine.myFieldsDef.add(new FieldDef("MDLCODEPACKAGING", DataTypeField.dtfString));
		myCDS_DepositLine.myFieldsDef.add(new FieldDef("MDLQUANTITYESTIMATE", 2, DataTypeField.dtfFloat));
		myCDS_DepositLine.myFieldsDef.add(new FieldDef("MDLQUANTITYEFFECTIVE", 2, DataTypeField.dtfFloat));
		myCDS_DepositLine.myFieldsDef.add(new FieldDef("MDLHTCURUPRICE", 2, DataTypeField.dtfFloat));
		myCDS_DepositLine.myFieldsDef.add(new FieldDef("MDLHTCURPRICE", 2, DataTypeField.dtfFloat));
	}

	/** The order's delivery row (none until the order has one). */
	public void activateCdsDelivery() {
		// When DELIVERYORDER has no row for myNoOrder, the query returns nothing and the dataset
		// holds no row.
		myCDS_Delivery.lazyFill(myDataBase.rawQuery("SELECT * FROM DELIVERYORDER WHERE DEONOORDER = ?",
				new String[]{String.valueOf(myNoOrder)}));
	}

	/** A new order is delivered to the customer's default delivery address. */
	private void createDeliveryOfNewOrder() {
		// Finds the customer's default address through the link table; if several rows match, only
		// the first is used.
		Cursor lCursor = myDataBase.rawQuery("SELECT DELIVERYCUS.* FROM DELIVERYLINKCUS"
				+ " INNER JOIN DELIVERYCUS ON DELIVERYLINKCUS.DLCNOADDRESS = DELIVERYCUS.DELNOADDRESS"
				+ " WHERE DLCNOCUSTOMER = ? AND DLCDEFAULTADDRESS = 1", new String[]{String.valueOf(_myNoCustomer)});
		// Cleared before appending, so the dataset holds only the new row.
		myCDS_Delivery.clear();
		myCDS_Delivery.Append();
		myCDS_Delivery.fieldByName("DEONOORDER").set_IntegerValue(myNoOrder);
		if (lCursor.moveToFirst()) {
			// Each DEO field is filled from the DEL column of the same suffix: DEONAME reads
			// DELNAME and DEOZIPCODE reads DELZIPCODE. Index 0, DEONOORDER, is skipped because it
			// was set above.
			for (int i = 1; i < myCDS_Delivery.myFieldsToInsert.length; i++) {
				String lField = myCDS_Delivery.myFieldsToInsert[i];
				int lColumn = lCursor.getColumnIndex("DEL" + lField.substring(3));
				// A column missing from the result (index -1) or null leaves the field as Append
				// left it. With no default address, only the order number is set.
				if (lColumn >= 0 && !lCursor.isNull(lColumn)) {
					myCDS_Delivery.fieldByName(lField).set_StringValue(lCursor.getString(lColumn));
				}
			}
		}
		// The cursor is released before Post writes the row.
		lCursor.close();
		myCDS_Delivery.Post();
	}

	/** The packagings moved with the order, in packaging order. */
	public void activateCdsDepositLine() {
		// MDLNOOPERATION is compared with the order number, so an order's deposit moves are the
		// ones filed under its number.
		myCDS_DepositLine.lazyFill(myDataBase.rawQuery("SELECT * FROM MVTDEPOSITLINE WHERE MDLNOOPERATION = ? ORDER BY MDLCODEPACKAGING",
				new String[]{String.valueOf(myNoOrder)}));
	}

	/**
	 * Packaging level pLevel (1 to 5) of the current line takes the code picked in the packaging
	 * dialog's free entry, with its label.
	 */
	public void searchNewConfigPackageLine(int pLevel, int pNoArticle, String pCodePackaging) {
		// Only a line in browse state is put into edit; a line still being inserted keeps its
		// insert state. Nothing here posts the line.
		if (myCDS_OrderLine.getState() == CDS_State.BROWSE) {
			myCDS_OrderLine.Edit();
		}
		myCDS_OrderLine.fieldByName("ODLPACKAGE" + pLevel).set_StringValue(pCodePackaging);
		// The display text comes from PACKAGING, or is "" when the code has no row there.
		myCDS_OrderLine.fieldByName("PACK" + pLevel + "_CODE_DESIGN").set_StringValue(getPackDesignationAndCode(pCodePackaging));
	}

	/** A new row starts with its numbers at 0: the framework reads an empty number as an error. */
	private static void initNumericFields(ClientDataSet pCDS) {
		for (FieldDef lFieldDef : pCDS.myFieldsDef) {
			if (lFieldDef.myDataTypeField == DataTypeField.dtfFloat || lFieldDef.myDataTypeField == DataTypeField.dtfInteger) {
				// Float and integer fields alike get 0 through set_IntegerValue, internal fields
				// included.
				pCDS.fieldByName(lFieldDef.myFieldName).set_IntegerValue(0);
			}
		}
	}

	/**
	 * Loads the order and its lines. A new order (number 0) is appended with the customer's values and
	 * posted, which gives it its number.
	 */
	public void activateCdsOrder() {
		// For a new order, the listener's onAfterInsert gives the appended row its number and
		// customer values, and Post writes it. myNoOrder is read back only after that, because the
		// delivery row and the lines loaded below are keyed by it.
		if (myNoOrder == 0) {
			myCDS_Order.clear();
			myCDS_Order.Append();
			myCDS_Order.Post();
			myNoOrder = myCDS_Order.fieldByName("ORDNOORDER").asInteger();
			createDeliveryOfNewOrder();
		} else {
			// For an existing order, the LEFT JOIN on ORDINVOICED = INVNOINVOICE fills the INV*
			// fields; with no matching invoice those columns come back null.
			Cursor lCursor = myDataBase.rawQuery("SELECT ORDERS.*, INVINVOICENUMBER, INVNOSOCAUX, INVVALIDATE, INVCREATIONDATE,"
					+ " INVCREATOR, INVLASTMODIFDATE, INVCONTRACTTYPE FROM ORDERS"
					+ " LEFT JOIN INVOICE ON ORDERS.ORDINVOICED = INVOICE.INVNOINVOICE"
					+ " WHERE ORDNOORDER = ?", new String[]{String.valueOf(myNoOrder)});
			myCDS_Order.lazyFill(lCursor);
			activateCdsDelivery();
		}
		// Both branches end by loading the lines and deposits of myNoOrder, so these always follow
		// the number settled above.
		activateCdsOrderLine();
		activateCdsDepositLine();
	}

	public void activateCdsOrderLine() {
		// Lines come in ODLNOORDERLINE order; recalculateOrder and sendMail walk them in that
		// order.
		Cursor lCursor = myDataBase.rawQuery("SELECT * FROM ORDERLINE WHERE ODLNOORDER = ? ORDER BY ODLNOORDERLINE",
				new String[]{String.valueOf(myNoOrder)});
		myCDS_OrderLine.lazyFill(lCursor);
	}

	/**
	 * Listener of the order dataset: a new order takes its number and the customer's values, a deleted
	 * order takes its lines with it. Subclasses and screens extend it to add their own steps.
	 */
	public class CDSOrderListener extends OnClientDataSetListener {

		@Override
		public void onAfterInsert() throws CustomError, CustomErrorInvalidData {
			super.onAfterInsert();
			String lUser = _myContextND2.myObjectUser.getLoginUser();
			// Zeroing comes first, so the values set below are not reset to 0.
			initNumericFields(myCDS_Order);
			// The order gets a new id from GiveSecureId for ORDERS, and the same login user is
			// stored as ORDCREATOR.
			myCDS_Order.fieldByName("ORDNOORDER").set_IntegerValue(GiveSecureId("ORDERS", "ORDNOORDER", lUser));
			// ORDINVOICED 0 means not invoiced yet; manageInvoice tests it and later stores the
			// invoice's id in it.
			myCDS_Order.fieldByName("ORDINVOICED").set_IntegerValue(0);
			myCDS_Order.fieldByName("ORDNOCUSTOMER").set_IntegerValue(_myNoCustomer);
			myCDS_Order.fieldByName("ORDENTRYDATE").set_StringValue(Utils.getCurrentDate());
			myCDS_Order.fieldByName("ORDSTATUS").set_IntegerValue(0);
			myCDS_Order.fieldByName("ORDCREATOR").set_StringValue(lUser);
			// A MobilStore order takes the ticket's type string; any other mode takes the
			// sales-rep order's string.
			myCDS_Order.fieldByName("ORDND2TYPE").set_StringValue(_myRes.getString(
					myModeCreateOrder == ModeCreateOrder.MobilStore ? R.string.Mode_CreateOrder_MobilStore_Ticket : R.string.Mode_CreateOrder_MobilOrder));
			myCDS_Order.fieldByName("ORDNATURE").set_IntegerValue(myCDS_Customer.fieldByName("CUSNATURE").asInteger());
			myCDS_Order.fieldByName("ORDCUSCAT").set_StringValue(myCDS_Customer.fieldByName("COSCATEGORY").asString());
			myCDS_Order.fieldByName("ORDNOCOSTNUMBER").set_IntegerValue(myCDS_Customer.fieldByName("CUSCOSTNUMBER").asInteger());
			myCDS_Order.fieldByName("ORDDEPOT").set_StringValue(myCDS_Customer.fieldByName("CUSDEPOT").asString());
			myCDS_Order.fieldByName("ORDNOSOCAUX").set_IntegerValue(myCDS_Customer.fieldByName("CUSNOSOCAUX").asInteger());
			myCDS_Order.fieldByName("ORDNOADDRESS").set_IntegerValue(myCDS_Customer.fieldByName("DLCNOADDRESS").asInteger());
			myCDS_Order.fieldByName("ORDNOREFERENCING").set_IntegerValue(myCDS_Customer.fieldByName("CUSNOREFERENCING").asInteger());
			myCDS_Order.fieldByName("ORDREPCODE").set_StringValue(myCDS_Customer.fieldByName("CUSREPCODE").asString());
			myCDS_Order.fieldByName("ORDPORT").set_StringValue(myCDS_Customer.fieldByName("CUSPORT").asString());
			myCDS_Order.fieldByName("ORDSCALEPORTCODE").set_StringValue(myCDS_Customer.fieldByName("CUSSCALEPORTCODE").asString());
			// A 0 discount of type "R" makes recalculateOrder start the order with a 0% rate.
			myCDS_Order.fieldByName("ORDDISCOUNT").set_FloatValue(0);
			myCDS_Order.fieldByName("ORDDISCOUNTTYPE").set_StringValue("R");
		}

		@Override
		public void onBeforeDelete() throws CustomError, CustomErrorInvalidData {
			super.onBeforeDelete();
			// The lines, line price definitions and VAT totals are deleted by order number,
			// directly in the database, before the order row goes. These deletes bypass
			// myCDS_OrderLine, so its onAfterDelete recalculation does not run.
			String[] lNoOrder = new String[]{myCDS_Order.fieldByName("ORDNOORDER").asString()};
			myDataBase.delete("ORDERLINE", "ODLNOORDER = ?", lNoOrder);
			myDataBase.delete("ORDERLINEPRICEDEF", "ODPNOORDER = ?", lNoOrder);
			myDataBase.delete("TOTALTVAORDER", "TTONOORDER = ?", lNoOrder);
		}

		@Override
		public void onAfterPost() throws CustomError, CustomErrorInvalidData {
			super.onAfterPost();
			// Keeps myNoOrder equal to the posted row's number, since activateCdsOrder and every
			// query of this class use it.
			myNoOrder = myCDS_Order.fieldByName("ORDNOORDER").asInteger();
		}
	}

	/**
	 * Retail (DET) orders are entered at prices including taxes.
	 */
	public boolean isOrderCategoryDET_TTC() {
		// Any other ORDCUSCAT makes the order work HT first in setUnitPrice and recalculateOrder.
		return Const_ORDCUSCAT_DET_TTC.equals(myCDS_Order.fieldByName("ORDCUSCAT").asString());
	}

	public boolean isFidelityEnabled() {
		// True only when ContextND2's fidelity option is on and the customer's CUSFIDELITYACTIVE
		// is 1.
		return _myContextND2.myFidelityOption && myCDS_Customer.fieldByName("CUSFIDELITYACTIVE").asInteger() == 1;
	}

	/**
	 * Price of the article for the order's tariff, HT or TTC as the order's category.
	 */
	public float getCostPrice(int pNoArticle, boolean pIsSearchTarifRemplacement) {
		// The article's VAT for the order's nature supplies the rate passed to getArticleCost,
		// together with the order's tariff number and category.
		TVA lTVA = getTVA(pNoArticle, myCDS_Order.fieldByName("ORDNATURE").asInteger());
		return getArticleCost(pNoArticle, myCDS_Order.fieldByName("ORDNOCOSTNUMBER").asInteger(), lTVA.myRate,
				pIsSearchTarifRemplacement, myCDS_Order.fieldByName("ORDCUSCAT").asString());
	}

	public float getTTCFromHT(int pNoArticle, float pPriceHT) {
		TVA lTVA = getTVA(pNoArticle, myCDS_Order.fieldByName("ORDNATURE").asInteger());
		// Example: 10.00 HT at 20% gives round(10 × 1.20, 2) = 12.00.
		return Utils.roundFloat(pPriceHT * (1 + lTVA.myRate / 100), 2);
	}

	/**
	 * Appends a line for the article; pUnitPrice null takes the article's price for this order. The
	 * line stays in insert state until UpdateOrderLine posts it.
	 */
	public void initOrderLineForInsert(int pNoArticle, String pArtDesign, int pPriceColumnRef, int pLock, Float pUnitPrice) {
		myCDS_OrderLine.Append();
		myCDS_OrderLine.fieldByName("ODLNOARTICLE").set_IntegerValue(pNoArticle);
		myCDS_OrderLine.fieldByName("ODLARTDESIGN").set_StringValue(pArtDesign);
		myCDS_OrderLine.fieldByName("ODLPRICECOLUMNREF").set_IntegerValue(pPriceColumnRef);
		myCDS_OrderLine.fieldByName("ODLLOCK").set_IntegerValue(pLock);
		myCDS_OrderLine.fieldByName("ODLQUANTITYORDER").set_FloatValue(0);
		// The line's discount starts at the customer's CUSDISCOUNTCOEF; UpdateOrderLine later
		// replaces it with its own argument.
		myCDS_OrderLine.fieldByName("ODLDISCOUNT").set_FloatValue(myCDS_Customer.fieldByName("CUSDISCOUNTCOEF").asFloat());
		myCDS_OrderLine.fieldByName("ODLWHYFREE").set_StringValue("");
		TVA lTVA = getTVA(pNoArticle, myCDS_Order.fieldByName("ORDNATURE").asInteger());
		myCDS_OrderLine.fieldByName("ODLTVACODE").set_StringValue(lTVA.myCode);
		// The price is stored as given in ODLHTBASEBUYPRICE, and setUnitPrice then reads it as TTC
		// or HT according to the order's category.
		float lPrice = pUnitPrice != null ? pUnitPrice : getCostPrice(pNoArticle, false);
		myCDS_OrderLine.fieldByName("ODLHTBASEBUYPRICE").set_FloatValue(lPrice);
		setUnitPrice(lPrice, lTVA.myRate);
	}

	private void setUnitPrice(float pPrice, float pRateTVA) {
		// For a DET order the price is TTC and the HT price is worked back: 12.00 at 20% gives 12
		// / 1.2 = 10.00. Otherwise 10.00 HT gives 12.00 TTC. Neither value is rounded here.
		if (isOrderCategoryDET_TTC()) {
			myCDS_OrderLine.fieldByName("ODLTTCCURUPRICE").set_FloatValue(pPrice);
			myCDS_OrderLine.fieldByName("ODLHTCURUPRICE").set_FloatValue(pPrice / (1 + pRateTVA / 100));
		} else {
			myCDS_OrderLine.fieldByName("ODLHTCURUPRICE").set_FloatValue(pPrice);
			myCDS_OrderLine.fieldByName("ODLTTCCURUPRICE").set_FloatValue(pPrice * (1 + pRateTVA / 100));
		}
	}

	/**
	 * Sets quantity, price (null keeps the line's price), discount rate, designation and free code of
	 * the current line, works out its amounts and posts it; the order's totals follow.
	 */
	public boolean UpdateOrderLine(float pQuantity, Float pUnitPrice, float pDiscount, String pArtDesign, String pFreeCode) {
		// A browsed line is put into edit; a line that initOrderLineForInsert left in insert state
		// stays there and is inserted by the Post below.
		if (myCDS_OrderLine.getState() == CDS_State.BROWSE) {
			myCDS_OrderLine.Edit();
		}
		if (pUnitPrice != null) {
			TVA lTVA = getTVA(myCDS_OrderLine.fieldByName("ODLNOARTICLE").asInteger(), myCDS_Order.fieldByName("ORDNATURE").asInteger());
			// With a new price, the VAT rate is looked up for the line's article and the order's
			// nature, so both unit prices change together.
			setUnitPrice(pUnitPrice, lTVA.myRate);
		}
		myCDS_OrderLine.fieldByName("ODLQUANTITYORDER").set_FloatValue(pQuantity);
		myCDS_OrderLine.fieldByName("ODLDISCOUNT").set_FloatValue(pDiscount);
		myCDS_OrderLine.fieldByName("ODLARTDESIGN").set_StringValue(pArtDesign);
		myCDS_OrderLine.fieldByName("ODLWHYFREE").set_StringValue(pFreeCode);

		// Line amounts are after the line's discount rate; the order's discount is taken on the totals.
		float lHT = Utils.roundFloat(pQuantity * myCDS_OrderLine.fieldByName("ODLHTCURUPRICE").asFloat() * (1 - pDiscount / 100), 2);
		float lTTC = Utils.roundFloat(pQuantity * myCDS_OrderLine.fieldByName("ODLTTCCURUPRICE").asFloat() * (1 - pDiscount / 100), 2);
		// Example: quantity 3, HT unit 10.00, TTC unit 12.00 and discount 10 give HT 3 × 10 × 0.9
		// = 27.00 and TTC 32.40. The net amounts take the same values.
		myCDS_OrderLine.fieldByName("ODLHTCURPRICE").set_FloatValue(lHT);
		myCDS_OrderLine.fieldByName("ODLTTCCURPRICE").set_FloatValue(lTTC);
		myCDS_OrderLine.fieldByName("ODLHTNETCURPRICE").set_FloatValue(lHT);
		myCDS_OrderLine.fieldByName("ODLTTCNETCURPRICE").set_FloatValue(lTTC);

		// Returns Post's result; the line listener's onAfterPost then recalculates the whole
		// order.
		return myCDS_OrderLine.Post();
	}

	/**
	 * Works out the order's totals from its lines (the layout articles 9996 to 9999 left out), one
	 * TOTALTVAORDER row per VAT code. The discount, then the escompte, are fractions of the lines'
	 * amounts: a rate in percent for type "R", else an amount over the HT total (BIG customers) or
	 * the TTC total (DET customers). BIG customers are worked from HT (VAT added), DET customers from
	 * TTC (VAT taken out). The balance is the total less what is already paid.
	 */
	public void recalculateOrder() {
		boolean lIsDET = isOrderCategoryDET_TTC();
		float lQuantity = 0, lHT = 0, lTTC = 0;
		// One entry per VAT code, in the order the codes are first met: [0] sums the lines' HT
		// amounts and [1] their TTC amounts.
		LinkedHashMap<String, float[]> lByTVA = new LinkedHashMap<String, float[]>();
		for (int i = 0; i < myCDS_OrderLine.getRowCount(); i++) {
			Row lRow = myCDS_OrderLine.getInfosOfRowWithoutMovePosition(i);
			int lNoArticle = lRow.fieldByName("ODLNOARTICLE").asInteger();
			// Articles 9996 to 9999 add nothing to the quantity, the subtotals or the VAT groups;
			// recalculateAllOrderlines skips them too.
			if (lNoArticle < 9996 || lNoArticle > 9999) {
				float lLineHT = lRow.fieldByName("ODLHTCURPRICE").asFloat();
				float lLineTTC = lRow.fieldByName("ODLTTCCURPRICE").asFloat();
				lQuantity += lRow.fieldByName("ODLQUANTITYORDER").asFloat();
				lHT += lLineHT;
				lTTC += lLineTTC;
				String lCode = lRow.fieldByName("ODLTVACODE").asString();
				float[] lSums = lByTVA.get(lCode);
				if (lSums == null) {
					lSums = new float[2];
					lByTVA.put(lCode, lSums);
				}
				lSums[0] += lLineHT;
				lSums[1] += lLineTTC;
			}
		}
		// The discount and the escompte are worked on the TTC subtotal for DET orders and on the
		// HT subtotal otherwise.
		float lBase = lIsDET ? lTTC : lHT;

		float lDiscountPct = 0;
		float lDiscountNet = myCDS_Order.fieldByName("ORDDISCOUNT").asFloat();
		boolean lIsDiscountRate = "R".equals(myCDS_Order.fieldByName("ORDDISCOUNTTYPE").asString());
		// A zero base leaves the discount fraction at 0, which avoids dividing by zero when the
		// discount is an amount.
		if (lBase != 0) {
			// A rate of 10 gives 0.10; an amount of 15 on a base of 300 gives 0.05.
			lDiscountPct = lIsDiscountRate ? lDiscountNet / 100 : lDiscountNet / lBase;
		}
		if (lIsDiscountRate) {
			// The net amount is computed only for a rate: base 200 at 10% gives 200 − 180.00 =
			// 20.00. An amount stays as typed.
			lDiscountNet = lBase - Utils.roundFloat(lBase * (1 - lDiscountNet / 100), 2);
		}
		// Example: 200 × (1 − 0.10) = 180.00. The escompte is then worked on this reduced amount,
		// not on the base.
		float lAfterDiscount = Utils.roundFloat(lBase * (1 - lDiscountPct), 2);
		float lEscomptePct = 0;
		float lEscompteNet = myCDS_Order.fieldByName("ORDESCOMPTERATE").asFloat();
		boolean lIsEscompteRate = "R".equals(myCDS_Order.fieldByName("ORDESCOMPTETYPE").asString());
		// As with the discount, a zero amount leaves the escompte fraction at 0.
		if (lAfterDiscount != 0) {
			lEscomptePct = lIsEscompteRate ? lEscompteNet / 100 : lEscompteNet / lAfterDiscount;
		}
		if (lIsEscompteRate) {
			// An escompte rate of 2 on 180.00 gives 180 − 176.40 = 3.60.
			lEscompteNet = lAfterDiscount - Utils.roundFloat(lAfterDiscount * (1 - lEscompteNet / 100), 2);
		}

		String lNoOrder = String.valueOf(myNoOrder);
		// The order's old rows are removed first, so a later run replaces them instead of adding
		// to them.
		myDataBase.delete("TOTALTVAORDER", "TTONOORDER = ?", new String[]{lNoOrder});
		float lTotalHT = 0, lTotalTTC = 0, lTotalTVA = 0;
		for (String lCode : lByTVA.keySet()) {
			float lRate = getTvaRate(lCode);
			float[] lSums = lByTVA.get(lCode);
			// Each VAT group takes the discount and then the escompte, rounding after each step:
			// 200 HT gives 180.00, then 176.40. The order's totals are sums of these rounded group
			// amounts.
			float lAmount = Utils.roundFloat((lIsDET ? lSums[1] : lSums[0]) * (1 - lDiscountPct), 2);
			lAmount = Utils.roundFloat(lAmount * (1 - lEscomptePct), 2);
			float lAmountHT, lAmountTTC, lAmountTVA;
			if (lIsDET) {
				lAmountTTC = lAmount;
				// DET: the VAT is taken out of the TTC amount, so 211.68 at 20% gives 211.68 / 1.2
				// × 0.2 = 35.28, and HT is the rest, 176.40.
				lAmountTVA = Utils.roundFloat(lAmountTTC / (1 + lRate / 100) * (lRate / 100), 2);
				lAmountHT = Utils.roundFloat(lAmountTTC - lAmountTVA, 2);
			} else {
				lAmountHT = lAmount;
				// Otherwise the VAT is added: 176.40 HT at 20% gives 35.28 VAT and 211.68 TTC.
				lAmountTVA = Utils.roundFloat(lAmountHT * lRate / 100, 2);
				lAmountTTC = Utils.roundFloat(lAmountHT + lAmountTVA, 2);
			}
			ContentValues lValues = new ContentValues();
			// Each row gets a new id from GiveSecureId and is inserted directly, not through a
			// dataset.
			lValues.put("TTONOTOTALTVAORDER", GiveSecureId("TOTALTVAORDER", "TTONOTOTALTVAORDER", _myContextND2.myObjectUser.getLoginUser()));
			lValues.put("TTONOORDER", myNoOrder);
			lValues.put("TTOTVACODE", lCode);
			lValues.put("TTOTVARATE", lRate);
			lValues.put("TTOTOTALHT", lAmountHT);
			lValues.put("TTOTOTALTTC", lAmountTTC);
			lValues.put("TTOTOTALTVA", lAmountTVA);
			myDataBase.insert("TOTALTVAORDER", null, lValues);
			lTotalHT += lAmountHT;
			lTotalTTC += lAmountTTC;
			lTotalTVA += lAmountTVA;
		}
		lTotalTTC = Utils.roundFloat(lTotalTTC, 2);
		// The amount already paid is read before the totals change. An old TTC of 100 with a
		// balance of 40 means 60 paid, so a new TTC of 120 leaves a balance of 60.
		float lPaid = myCDS_Order.fieldByName("ORDTTCTOTAL").asFloat() - myCDS_Order.fieldByName("ORDBALANCE").asFloat();

		// Edit is called only from browse; an order already in insert or edit keeps its state, and
		// the Post below writes it.
		if (myCDS_Order.getState() == ClientDataSet.CDS_State.BROWSE) {
			myCDS_Order.Edit();
		}
		myCDS_Order.fieldByName("ORDTOTALQUANTITY").set_FloatValue(lQuantity);
		myCDS_Order.fieldByName("ORDHTSUBTOTAL").set_FloatValue(Utils.roundFloat(lHT, 2));
		myCDS_Order.fieldByName("ORDTTCSUBTOTAL").set_FloatValue(Utils.roundFloat(lTTC, 2));
		myCDS_Order.fieldByName("ORDDISCOUNTNET").set_FloatValue(Utils.roundFloat(lDiscountNet, 2));
		myCDS_Order.fieldByName("ORDESCOMPTENET").set_FloatValue(Utils.roundFloat(lEscompteNet, 2));
		myCDS_Order.fieldByName("ORDHTTOTAL").set_FloatValue(Utils.roundFloat(lTotalHT, 2));
		myCDS_Order.fieldByName("ORDTTCTOTAL").set_FloatValue(lTotalTTC);
		myCDS_Order.fieldByName("ORDTVATOTAL").set_FloatValue(Utils.roundFloat(lTotalTVA, 2));
		myCDS_Order.fieldByName("ORDBALANCE").set_FloatValue(Utils.roundFloat(lTotalTTC - lPaid, 2));
		// This post runs CDSOrderListener.onAfterPost, which reads myNoOrder back from the row.
		myCDS_Order.Post();
		myIsTabTvaRefreshed = false;
		myIsTabTaxesRefreshed = false;
	}

	/** Rate of a VAT code, 0 when the code is unknown. */
	public float getTvaRate(String pTvaCode) {
		float lRate = 0;
		// Takes the rate of the first TVA row with that code.
		Cursor lCursor = myDataBase.rawQuery("SELECT TVARATE FROM TVA WHERE TVACODE = ?", new String[]{pTvaCode});
		if (lCursor.moveToFirst()) {
			lRate = lCursor.getFloat(0);
		}
		lCursor.close();
		return lRate;
	}

	/** Loads the order's totals per VAT code (cart and printouts). */
	public void fillCDSOfTVA() {
		// Reads what recalculateOrder last wrote, one row per VAT code, sorted by code.
		Cursor lCursor = myDataBase.rawQuery("SELECT TTOTVACODE, TTOTVARATE, TTOTOTALHT, TTOTOTALTVA, TTOTOTALTTC FROM TOTALTVAORDER"
				+ " WHERE TTONOORDER = ? ORDER BY TTOTVACODE", new String[]{String.valueOf(myNoOrder)});
		myCDS_TVA.lazyFill(lCursor);
	}

	/**
	 * Loads the taxes and duties of the order's lines (ORDERLINEPRICEDEF), one row per tax and
	 * coefficient, with the tax's designation.
	 */
	public ClientDataSet fillCDSOfTaxes() {
		// The fields are defined on the first call only; later calls refill the same dataset and
		// return it.
		if (_myCDS_Taxes == null) {
			_myCDS_Taxes = new ClientDataSet(myContext, myDataBase);
			_myCDS_Taxes.myFieldsDef.add(new FieldDef("ODPCODETAXE", DataTypeField.dtfString));
			_myCDS_Taxes.myFieldsDef.add(new FieldDef("FATDESIGNATION", DataTypeField.dtfString));
			_myCDS_Taxes.myFieldsDef.add(new FieldDef("ODPCALCCOEF", 2, DataTypeField.dtfFloat));
			_myCDS_Taxes.myFieldsDef.add(new FieldDef("ODPTOTALQTY", 2, DataTypeField.dtfFloat));
			_myCDS_Taxes.myFieldsDef.add(new FieldDef("ODPTOTALHT", 2, DataTypeField.dtfFloat));
		}
		// Sums quantity and HT over the order's price definitions, grouped by tax code,
		// designation and coefficient, so a tax used with two coefficients gives two rows. The
		// inner join drops codes that TAXE lacks.
		Cursor lCursor = myDataBase.rawQuery("SELECT ODPCODETAXE, FATDESIGNATION, ODPCALCCOEF, SUM(ODPTOTALQTY) AS ODPTOTALQTY,"
				+ " SUM(ODPTOTALHT) AS ODPTOTALHT FROM ORDERLINEPRICEDEF"
				+ " INNER JOIN TAXE ON TAXE.FATCODETAXE = ORDERLINEPRICEDEF.ODPCODETAXE"
				+ " WHERE ODPNOORDER = ? AND ODPCALCINBASE = 2 AND ODPDATATYPE IN (1,3,4)"
				+ " GROUP BY ODPCODETAXE, FATDESIGNATION, ODPCALCCOEF", new String[]{String.valueOf(myNoOrder)});
		_myCDS_Taxes.lazyFill(lCursor);
		return _myCDS_Taxes;
	}

	/**
	 * Stock of the article as the society counts it (ContextND2.myTypeCumulStock): in the order's
	 * depot (0), in its type of depot (1), or over all depots; with no depot, over all depots.
	 */
	public void getInfosStock(int pNoArticle, String pDepot) {
		// The dataset is created once and refilled on every call.
		if (myCDS_InfosStocks == null) {
			myCDS_InfosStocks = new ClientDataSet(myContext, myDataBase);
			myCDS_InfosStocks.myFieldsDef.add(new FieldDef("STODEPOT", DataTypeField.dtfString));
			myCDS_InfosStocks.myFieldsDef.add(new FieldDef("STOCKDISPO", 2, DataTypeField.dtfFloat));
			myCDS_InfosStocks.myFieldsDef.add(new FieldDef("STOCKDISPOPOTENTIEL", 2, DataTypeField.dtfFloat));
		}
		String lSelect = "SELECT STODEPOT, SUM(STOSTOCKDISPO) AS STOCKDISPO, SUM(STOSTOCKDISPOPOTENTIEL) AS STOCKDISPOPOTENTIEL FROM LOTSTOCK WHERE STONOARTICLE = ?";
		String lNoArticle = String.valueOf(pNoArticle);
		Cursor lCursor;
		// An empty depot, or a cumul type other than 0 or 1, sums every depot into one row whose
		// STODEPOT is ''.
		if (pDepot.isEmpty() || (_myContextND2.myTypeCumulStock != 0 && _myContextND2.myTypeCumulStock != 1)) {
			lCursor = myDataBase.rawQuery("SELECT '' AS STODEPOT, SUM(STOSTOCKDISPO) AS STOCKDISPO, SUM(STOSTOCKDISPOPOTENTIEL) AS STOCKDISPOPOTENTIEL"
					+ " FROM LOTSTOCK WHERE STONOARTICLE = ?", new String[]{lNoArticle});
		} else if (_myContextND2.myTypeCumulStock == 0) {
			// Type 0 counts only the given depot, grouped under its code.
			lCursor = myDataBase.rawQuery(lSelect + " AND STODEPOT = ? GROUP BY STODEPOT", new String[]{lNoArticle, pDepot});
		} else {
			// Type 1 keeps stock rows whose STODEPOT equals the PARTYPEOFDEPOT of the given
			// depot's DEPOT row.
			lCursor = myDataBase.rawQuery(lSelect + " AND STODEPOT = (SELECT PARTYPEOFDEPOT FROM DEPOT WHERE PARCODEPARAM = ?) GROUP BY STODEPOT",
					new String[]{lNoArticle, pDepot});
		}
		myCDS_InfosStocks.lazyFill(lCursor);
	}

	/** Local files of the article's images (IMAGE rows linked through ARTILINK). */
	public ArrayList<String> getPathImageOfArticle(int pNoArticle) {
		ArrayList<String> lPaths = new ArrayList<String>();
		Cursor lCursor = myDataBase.rawQuery("SELECT IMAPATH FROM IMAGE INNER JOIN ARTILINK ON IMAGE.IMANOIMAGE = ARTILINK.AILNOIMAGE"
				+ " WHERE AILNOARTICLE = ?", new String[]{String.valueOf(pNoArticle)});
		while (lCursor.moveToNext()) {
			if (!lCursor.isNull(0)) {
				// Paths come from the back office, maybe with backslashes: only the file name is kept.
				String lFileName = new File(lCursor.getString(0).replace('\\', '/')).getName();
				// Example: "C:\img\rose.jpg" becomes "rose.jpg", added after the local images
				// path. Rows with a null path are skipped.
				lPaths.add(_myContextND2.getLocalPath_Images(myContext) + lFileName);
			}
		}
		lCursor.close();
		return lPaths;
	}

	/**
	 * Works out every tariff of the current line's article for this order (customer, tariff, depot
	 * and the line's packagings), into myCDS_Tarif.
	 */
	public void CalculAllTarifArticle() {
		// Copies the current line's values and the order's values into the parameters of the
		// CalculAllTarifArticle(CalcTarifParams) overload, so the line dataset must first be
		// positioned on the wanted row.
		CalcTarifParams lParams = new CalcTarifParams();
		lParams.noArticle = myCDS_OrderLine.fieldByName("ODLNOARTICLE").asInteger();
		lParams.nature = myCDS_Order.fieldByName("ORDNATURE").asInteger();
		lParams.costNumber = myCDS_Order.fieldByName("ORDNOCOSTNUMBER").asInteger();
		lParams.finalPkg = myCDS_Customer.fieldByName("CUSFINALPACKAGE").asString();
		lParams.repcode = myCDS_Order.fieldByName("ORDREPCODE").asString();
		lParams.delzone = myCDS_Customer.fieldByName("DELZONE").asString();
		lParams.delcarrier = myCDS_Customer.fieldByName("DELCARRIER").asString();
		lParams.cusCat = myCDS_Order.fieldByName("ORDCUSCAT").asString();
		lParams.socaux = myCDS_Order.fieldByName("ORDNOSOCAUX").asInteger();
		lParams.ODLPCB = myCDS_OrderLine.fieldByName("ODLPCB").asInteger();
		// The packaging object already belongs to lParams, so its fields are set in place.
		Packaging lPackaging = lParams.packaging;
		lPackaging.ODLQTEPACKAGEARTICLE = myCDS_OrderLine.fieldByName("ODLQTEPACKAGEARTICLE").asFloat();
		lPackaging.ODLROUNDRULEPACKAGEARTICLE = myCDS_OrderLine.fieldByName("ODLROUNDRULEPACKAGEARTICLE").asInteger();
		lPackaging.ODLQTEPACKAGE1 = myCDS_OrderLine.fieldByName("ODLQTEPACKAGE1").asFloat();
		lPackaging.ODLQTEPACKAGE2 = myCDS_OrderLine.fieldByName("ODLQTEPACKAGE2").asFloat();
		lPackaging.ODLQTEPACKAGE3 = myCDS_OrderLine.fieldByName("ODLQTEPACKAGE3").asFloat();
		lPackaging.ODLQTEPACKAGE4 = myCDS_OrderLine.fieldByName("ODLQTEPACKAGE4").asFloat();
		lPackaging.ODLQTEPACKAGE5 = myCDS_OrderLine.fieldByName("ODLQTEPACKAGE5").asFloat();
		lPackaging.ODLQTEPACKAGECROSS1_2 = myCDS_OrderLine.fieldByName("ODLQTEPACKAGECROSS1_2").asFloat();
		lPackaging.ODLQTEPACKAGECROSS2_3 = myCDS_OrderLine.fieldByName("ODLQTEPACKAGECROSS2_3").asFloat();
		lPackaging.ODLQTEPACKAGECROSS3_4 = myCDS_OrderLine.fieldByName("ODLQTEPACKAGECROSS3_4").asFloat();
		lPackaging.ODLQTEPACKAGECROSS4_5 = myCDS_OrderLine.fieldByName("ODLQTEPACKAGECROSS4_5").asFloat();
		lPackaging.ODLPACKAGE1 = myCDS_OrderLine.fieldByName("ODLPACKAGE1").asString();
		lPackaging.ODLPACKAGE2 = myCDS_OrderLine.fieldByName("ODLPACKAGE2").asString();
		lPackaging.ODLPACKAGE3 = myCDS_OrderLine.fieldByName("ODLPACKAGE3").asString();
		lPackaging.ODLPACKAGE4 = myCDS_OrderLine.fieldByName("ODLPACKAGE4").asString();
		lPackaging.ODLPACKAGE5 = myCDS_OrderLine.fieldByName("ODLPACKAGE5").asString();
		lPackaging.QteEmbArticle = myCDS_OrderLine.fieldByName("QteEmbArticle").asFloat();
		lPackaging.ODLQUANTITYORDER = myCDS_OrderLine.fieldByName("ODLQUANTITYORDER").asFloat();
		CalculAllTarifArticle(lParams);
	}

	/**
	 * Fiscal type of the order from the customer's one (CUSTYPECUSFISC) and country: types 0, 1 and
	 * 3 give 1 for a foreign type-0 customer or a home customer on an order of nature 1 or 4, else 2;
	 * type 2 gives 2, type 4 gives 3, type 5 gives 4, any other 0. Home is society 1's country.
	 */
	public int getOrdFiscalisationType() {
		int lTypeCusFisc = myCDS_Customer.fieldByName("CUSTYPECUSFISC").asInteger();
		// Society 1's country, or "" when that row or its country is missing; the customer is at
		// home when its CUSCOUNTRY equals it.
		String lSocCountry = getDesignation("SELECT SOCCOUNTRY FROM SOCIETY WHERE SOCNOSOCIETY = ?", "1");
		boolean lIsHome = lSocCountry.equals(myCDS_Customer.fieldByName("CUSCOUNTRY").asString());
		int lNature = myCDS_Order.fieldByName("ORDNATURE").asInteger();
		switch (lTypeCusFisc) {
			case 0:
			case 1:
			case 3:
				// Examples: type 0 with another country gives 1; type 1 at home on nature 4 gives
				// 1; type 1 abroad, or type 3 at home on nature 2, gives 2.
				if (lTypeCusFisc == 0 && !lIsHome) {
					return 1;
				}
				if ((lNature == 1 || lNature == 4) && lIsHome) {
					return 1;
				}
				return 2;
			case 2:
				return 2;
			case 4:
				return 3;
			case 5:
				return 4;
			default:
				return 0;
		}
	}

	/**
	 * Addresses the ticket can be mailed to, all selected: the customer's and its correspondents'
	 * (none for the default customer, where they are typed in).
	 */
	public void activateCDSListMails(boolean pIsLoadCustomerMails, int pNoCustomer) {
		if (myCDS_ListMails == null) {
			myCDS_ListMails = new ClientDataSet(myContext, myDataBase);
			myCDS_ListMails.myFieldsDef.add(new FieldDef("IsmailSelected", DataTypeField.dtfInteger));
			myCDS_ListMails.myFieldsDef.add(new FieldDef("mail", DataTypeField.dtfString));
		}
		// Cleared first, so when the customer's mails are not loaded the list starts empty.
		myCDS_ListMails.clear();
		if (pIsLoadCustomerMails) {
			String lNoCustomer = String.valueOf(pNoCustomer);
			// UNION drops addresses repeated across the customer's two mail columns and its CORRES
			// rows, and each address comes back selected (1).
			myCDS_ListMails.lazyFill(myDataBase.rawQuery("SELECT CUSEMAIL AS mail, 1 AS IsmailSelected FROM CUSTOMER WHERE CUSNOCUSTOMER = ? AND mail <> ''"
					+ " UNION SELECT CUSEMAILFLETIQ AS mail, 1 AS IsmailSelected FROM CUSTOMER WHERE CUSNOCUSTOMER = ? AND mail <> ''"
					+ " UNION SELECT COREMAIL AS mail, 1 AS IsmailSelected FROM CORRES WHERE CORNOCUSTOMER = ? AND mail <> ''",
					new String[]{lNoCustomer, lNoCustomer, lNoCustomer}));
		}
	}

	/**
	 * Mails the order to the addresses chosen in the ticket's dialog (Dialog_Ticket) through the
	 * framework's EmailSender: its lines (designation, quantity, price incl. VAT) in a table, as the
	 * cart's mail shows them. Returns "" when sent, else the error.
	 */
	public String sendMail(int pNoCustomer, String[] pTabDes) {
		// The header row is fixed text; each line adds one table row of designation, quantity, TTC
		// amount and article number, as asString gives them.
		String lMessage = "<html><body><table cellpadding='3'><tbody><tr><td>Désignation</td><td>Quantité</td><td>Prix € TTC</td><td>N° article</td></tr>";
		for (Row lRow : myCDS_OrderLine) {
			lMessage += "<tr><td>" + lRow.fieldByName("ODLARTDESIGN").asString() + "</td><td>" + lRow.fieldByName("ODLQUANTITYORDER").asString()
					+ "</td><td>" + lRow.fieldByName("ODLTTCCURPRICE").asString() + "</td><td>" + lRow.fieldByName("ODLNOARTICLE").asString() + "</td></tr>";
		}
		lMessage += "</tbody></table></body></html>";
		// The subject is the objetMail string followed by the order's entry date. No file is
		// attached, and sendEmail's result is returned unchanged.
		return new EmailSender(myContext, pTabDes, myContext.getString(R.string.objetMail) + " " + myCDS_Order.fieldByName("ORDENTRYDATE").asString(), lMessage, new File[0]).sendEmail();
	}

	/** Reasons a line may be free (WHYFREE), for the line's spinner. */
	public void activateCdsFreeArticle() {
		// The reason list is defined once and reloaded on each call, sorted by code.
		if (myCDS_WhyFree == null) {
			myCDS_WhyFree = new ClientDataSet(myContext, myDataBase);
			myCDS_WhyFree.myFieldsDef.add(new FieldDef("PARCODEPARAM", DataTypeField.dtfString));
			myCDS_WhyFree.myFieldsDef.add(new FieldDef("PARDESIGNATION", DataTypeField.dtfString));
		}
		myCDS_WhyFree.lazyFill(myDataBase.rawQuery("SELECT PARCODEPARAM, PARDESIGNATION FROM WHYFREE ORDER BY PARCODEPARAM", null));
	}

	/** Sales representatives (REPRESENTANT) the order can be credited to, into myCDS_RepCode. */
	public void activateCDSRepCode() {
		// A new dataset on every call, so a reference kept from an earlier call still holds the
		// old rows.
		myCDS_RepCode = new ClientDataSet(myContext, myDataBase);
		myCDS_RepCode.myFieldsDef.add(new FieldDef("PARCODEPARAM", DataTypeField.dtfString));
		myCDS_RepCode.myFieldsDef.add(new FieldDef("PARDESIGNATION", DataTypeField.dtfString));
		myCDS_RepCode.lazyFill(myDataBase.rawQuery("SELECT PARCODEPARAM, PARDESIGNATION FROM REPRESENTANT", null));
	}

	/** Packaging codes (PACKAGING) to choose from; the code list dialog shows them from myCDS_RepCode too. */
	public void activateCDSCodePackaging() {
		// This replaces myCDS_RepCode with a packaging list, so the field no longer holds
		// representatives until activateCDSRepCode runs again.
		myCDS_RepCode = new ClientDataSet(myContext, myDataBase);
		myCDS_RepCode.myFieldsDef.add(new FieldDef("PACCODEPACKAGING", DataTypeField.dtfString));
		myCDS_RepCode.myFieldsDef.add(new FieldDef("PACDESIGNATION", DataTypeField.dtfString));
		myCDS_RepCode.lazyFill(myDataBase.rawQuery("SELECT PACCODEPACKAGING, PACDESIGNATION FROM PACKAGING ORDER BY PACDESIGNATION", null));
	}

	public String getDesignationDepot(String pCodeDepot) {
		return getDesignation("SELECT PARDESIGNATION FROM DEPOT WHERE PARCODEPARAM = ?", pCodeDepot);
	}

	public String getNumTarifLabel(String pNoCost) {
		return getDesignation("SELECT COSDESIGNATION FROM COSTIDENT WHERE COSNOCOSTIDENT = ?", pNoCost);
	}

	/** "designation (code) " of a packaging, as in the packaging lists. */
	public String getPackDesignationAndCode(String pCodePackaging) {
		// The concatenation ends with a space, giving text such as "Crate (C1) ".
		return getDesignation("SELECT PACDESIGNATION ||' ('|| PACCODEPACKAGING ||') ' FROM PACKAGING WHERE PACCODEPACKAGING = ?", pCodePackaging);
	}

	private String getDesignation(String pQuery, String pCode) {
		String lResult = "";
		Cursor lCursor = myDataBase.rawQuery(pQuery, new String[]{pCode});
		// Only the first row's first column is read; no row or a null value gives "".
		if (lCursor.moveToFirst() && !lCursor.isNull(0)) {
			lResult = lCursor.getString(0);
		}
		lCursor.close();
		return lResult;
	}

	/**
	 * Prices every line again for the order's (new) tariff, keeping the lines whose price is locked
	 * and the free ones; the totals follow each line.
	 */
	public void recalculateAllOrderlines() {
		for (int i = 0; i < myCDS_OrderLine.getRowCount(); i++) {
			// moveTo makes each row current, because UpdateOrderLine works on the current line.
			myCDS_OrderLine.moveTo(i);
			int lNoArticle = myCDS_OrderLine.fieldByName("ODLNOARTICLE").asInteger();
			// Left as they are: locked lines (ODLLOCK 1), articles 9996 to 9999 and lines with a
			// free reason.
			if (myCDS_OrderLine.fieldByName("ODLLOCK").asInteger() == 1 || (lNoArticle >= 9996 && lNoArticle <= 9999)
					|| !myCDS_OrderLine.fieldByName("ODLWHYFREE").asString().isEmpty()) {
				continue;
			}
			// The article's price for the order becomes the new unit price, while quantity,
			// discount and designation are kept. Each post also recalculates the order, once per
			// repriced line.
			UpdateOrderLine(myCDS_OrderLine.fieldByName("ODLQUANTITYORDER").asFloat(), getCostPrice(lNoArticle, false),
					myCDS_OrderLine.fieldByName("ODLDISCOUNT").asFloat(), myCDS_OrderLine.fieldByName("ODLARTDESIGN").asString(),
					myCDS_OrderLine.fieldByName("ODLWHYFREE").asString());
		}
	}

	/**
	 * Gives the order an invoice (INVOICE row, number from the tablet's counter) once it is not yet
	 * invoiced; returns false when that fails.
	 */
	public boolean manageInvoice() {
		// Any non-zero ORDINVOICED counts as invoiced, and the method returns true without writing
		// anything.
		if (myCDS_Order.fieldByName("ORDINVOICED").asInteger() != 0) {
			return true;
		}
		String lUser = _myContextND2.myObjectUser.getLoginUser();
		_myCDS_Invoices.clear();
		_myCDS_Invoices.Append();
		// The row id and the invoice number come from two separate GiveSecureId counters.
		_myCDS_Invoices.fieldByName("INVNOINVOICE").set_IntegerValue(GiveSecureId("INVOICE", "INVNOINVOICE", lUser));
		// Invoice numbers run per society, in the tablet's range seeded at import.
		int lNoSoc = myCDS_Order.fieldByName("ORDNOSOCAUX").asInteger();
		// The counter name ends with the society number: society 3 uses "INVINVOICENUMBER3".
		_myCDS_Invoices.fieldByName("INVINVOICENUMBER").set_IntegerValue(GiveSecureId("INVOICE", "INVINVOICENUMBER" + lNoSoc, lUser));
		_myCDS_Invoices.fieldByName("INVNOSOCAUX").set_IntegerValue(lNoSoc);
		_myCDS_Invoices.fieldByName("INVNOCUSTOMER").set_IntegerValue(_myNoCustomer);
		// The totals are copied as they stand, so they are the ones from the last
		// recalculateOrder.
		_myCDS_Invoices.fieldByName("INVHTTOTAL").set_FloatValue(myCDS_Order.fieldByName("ORDHTTOTAL").asFloat());
		_myCDS_Invoices.fieldByName("INVTVATOTAL").set_FloatValue(myCDS_Order.fieldByName("ORDTVATOTAL").asFloat());
		_myCDS_Invoices.fieldByName("INVTTCTOTAL").set_FloatValue(myCDS_Order.fieldByName("ORDTTCTOTAL").asFloat());
		_myCDS_Invoices.fieldByName("INVBALANCE").set_FloatValue(myCDS_Order.fieldByName("ORDBALANCE").asFloat());
		// One timestamp serves for creation, validation and last change, and for the order's
		// INVVALIDATE.
		String lNow = Utils.getCurrentDateTimeSqliteFormat();
		_myCDS_Invoices.fieldByName("INVCREATIONDATE").set_DateValue(lNow);
		_myCDS_Invoices.fieldByName("INVVALIDATE").set_DateValue(lNow);
		_myCDS_Invoices.fieldByName("INVCREATOR").set_StringValue(lUser);
		_myCDS_Invoices.fieldByName("INVLASTMODIFDATE").set_DateValue(lNow);
		// The order is changed only after the invoice row posts; a failed invoice post leaves
		// ORDINVOICED at 0 and returns false.
		if (!_myCDS_Invoices.Post()) {
			return false;
		}
		myCDS_Order.Edit();
		// ORDINVOICED takes the invoice row's id, which the joins in activateCdsOrder and
		// getInfoInvoice follow. The INV* fields are set only in memory, since posting the order
		// does not write them to ORDERS.
		myCDS_Order.fieldByName("ORDINVOICED").set_IntegerValue(_myCDS_Invoices.fieldByName("INVNOINVOICE").asInteger());
		myCDS_Order.fieldByName("INVINVOICENUMBER").set_IntegerValue(_myCDS_Invoices.fieldByName("INVINVOICENUMBER").asInteger());
		myCDS_Order.fieldByName("INVVALIDATE").set_DateValue(lNow);
		return myCDS_Order.Post();
	}

	/** Value of the deposits (packagings) moved with the order, to add to what the customer pays. */
	public float getTotalOrderDeposit() {
		float lResult = 0;
		// Sums the HT amounts of the deposit lines filed under myNoOrder; the result is rounded to
		// two decimals.
		Cursor lCursor = myDataBase.rawQuery("SELECT SUM(MDLHTCURPRICE) FROM MVTDEPOSITLINE WHERE MDLNOOPERATION = ?",
				new String[]{String.valueOf(myNoOrder)});
		if (lCursor.moveToFirst()) {
			lResult = lCursor.getFloat(0);
		}
		lCursor.close();
		return Utils.roundFloat(lResult, 2);
	}

	/** Number and validation date of the order's invoice (no row when it has none). */
	public Cursor getInfoInvoice() {
		// The caller owns the returned cursor and must close it, as with getInfoPayment and
		// getCursorInfoSoc.
		return myDataBase.rawQuery("SELECT INVINVOICENUMBER, INVVALIDATE FROM INVOICE"
				+ " INNER JOIN ORDERS ON ORDERS.ORDINVOICED = INVOICE.INVNOINVOICE WHERE ORDNOORDER = ?",
				new String[]{String.valueOf(myNoOrder)});
	}

	/** Payments of the order with the designation of their payment code. */
	public Cursor getInfoPayment() {
		// The LEFT JOIN keeps payments whose PAYCONTREPARTIE has no PAYMENTCODE row; their code
		// and designation come back null.
		return myDataBase.rawQuery("SELECT CPACODEPARAM, CPADESIGNATION, PAYPAYMENTTTCCUR, PAYRENDUMONNAIE, PAYTOTALPAYMENTESP FROM PAYMENT"
				+ " LEFT JOIN PAYMENTCODE ON PAYMENTCODE.CPACODEPARAM = PAYMENT.PAYCONTREPARTIE WHERE PAYNOORDER = ?",
				new String[]{String.valueOf(myNoOrder)});
	}

	/** Society (or auxiliary society) the order is made for. */
	public Cursor getCursorInfoSoc() {
		// Because of the inner join on ORDNOSOCAUX, no row comes back when the order's society has
		// no SOCIETY row.
		return myDataBase.rawQuery("SELECT SOCIETY.* FROM SOCIETY INNER JOIN ORDERS ON ORDERS.ORDNOSOCAUX = SOCIETY.SOCNOSOCIETY"
				+ " WHERE ORDNOORDER = ?", new String[]{String.valueOf(myNoOrder)});
	}

	/** Invoice number of an INVOICE row, 0 when there is none. */
	public int getInvoiceNumber(int pNoInvoice) {
		int lResult = 0;
		Cursor lCursor = myDataBase.rawQuery("SELECT INVINVOICENUMBER FROM INVOICE WHERE INVNOINVOICE = ?",
				new String[]{String.valueOf(pNoInvoice)});
		if (lCursor.moveToFirst()) {
			lResult = lCursor.getInt(0);
		}
		lCursor.close();
		return lResult;
	}

	/**
	 * Designation of the article on an order line, built from the parts chosen in the preferences
	 * (default: the society's concatenation base); adds the joins it needs.
	 */
	protected void fillDesAndJoinsArticlesCmd() {
		// Built once per instance: later calls keep the first result even if the preferences
		// change.
		if (_myDesArticleCmd.isEmpty()) {
			SharedPreferences lPref = PreferenceManager.getDefaultSharedPreferences(myContext);
			String lBase = _myContextND2.myConcatenationBase;
			boolean[] lParts = new boolean[DES_PARTS.length];
			for (int i = 0; i < DES_PARTS.length; i++) {
				// Each part's default is whether the society's concatenation base contains the
				// DES_BASE character at the same index. A base of "GEV" turns on parts 0 to 2
				// (sort, species, variety) unless a preference says otherwise.
				lParts[i] = lPref.getBoolean(_myRes.getString(DES_PREF_CMD[i]), StringUtils.contains(lBase, DES_BASE[i]));
			}
			_myDesArticleCmd = buildDesArticle(lParts);
		}
	}

	/**
	 * Designation of the article in searches (or the botanic designation), and the order line's one;
	 * each part defaults to the order line's choice.
	 */
	protected void fillDesAndJoinsArticleSearch() {
		// Builds the order-line designation first, so its joins are already in
		// _myJoinsForDesArticle.
		fillDesAndJoinsArticlesCmd();
		if (_myDesArticleSearch.isEmpty()) {
			SharedPreferences lPref = PreferenceManager.getDefaultSharedPreferences(myContext);
			// The preference is stored as a string, "1" by default; the value 2 selects the
			// botanic designation column, and any other value builds from the parts.
			int lTypeLibeleArticle = Integer.parseInt(lPref.getString(_myRes.getString(R.string.pref_user_typeLibeleArticleSearch_Key), "1"));
			if (lTypeLibeleArticle == 2) {
				_myDesArticleSearch = "ARTBOTADESIGN";
			} else {
				String lBase = _myContextND2.myConcatenationBase;
				boolean[] lParts = new boolean[DES_PARTS.length];
				for (int i = 0; i < DES_PARTS.length; i++) {
					boolean lCmd = lPref.getBoolean(_myRes.getString(DES_PREF_CMD[i]), StringUtils.contains(lBase, DES_BASE[i]));
					// Each search part falls back to the order line's choice for the same part.
					lParts[i] = lPref.getBoolean(_myRes.getString(DES_PREF_ART[i]), lCmd);
				}
				_myDesArticleSearch = buildDesArticle(lParts);
			}
		}
	}

	/**
	 * DES_BASE, DES_PREF_CMD, DES_PREF_ART, DES_PARTS and DES_JOINS are read by the same index, so
	 * all five must keep the same length (16) and the same order.
	 */
	private static final char[] DES_BASE = {'G', 'E', 'V', 'P', 'T', 'F', 'C', '1', '2', '3', '4', '5', '6', '7', '8', '9'};

	private static final int[] DES_PREF_CMD = {R.string.pref_dialog_designation_sort, R.string.pref_dialog_designation_species,
			R.string.pref_dialog_designation_variety, R.string.pref_dialog_designation_presentation,
			R.string.pref_dialog_designation_size, R.string.pref_dialog_designation_family, R.string.pref_dialog_designation_code,
			R.string.pref_dialog_designation_Criteria1, R.string.pref_dialog_designation_Criteria2,
			R.string.pref_dialog_designation_Criteria3, R.string.pref_dialog_designation_Criteria4,
			R.string.pref_dialog_designation_Criteria5, R.string.pref_dialog_designation_Criteria6,
			R.string.pref_dialog_designation_Criteria7, R.string.pref_dialog_designation_Criteria8,
			R.string.pref_dialog_designation_Criteria9};

	private static final int[] DES_PREF_ART = {R.string.pref_dialog_designationArt_sort, R.string.pref_dialog_designationArt_species,
			R.string.pref_dialog_designationArt_variety, R.string.pref_dialog_designationArt_presentation,
			R.string.pref_dialog_designationArt_size, R.string.pref_dialog_designationArt_family, R.string.pref_dialog_designationArt_code,
			R.string.pref_dialog_designationArt_Criteria1, R.string.pref_dialog_designationArt_Criteria2,
			R.string.pref_dialog_designationArt_Criteria3, R.string.pref_dialog_designationArt_Criteria4,
			R.string.pref_dialog_designationArt_Criteria5, R.string.pref_dialog_designationArt_Criteria6,
			R.string.pref_dialog_designationArt_Criteria7, R.string.pref_dialog_designationArt_Criteria8,
			R.string.pref_dialog_designationArt_Criteria9};

	/**
	 * Each part is wrapped in coalesce, so a null column gives '' rather than turning the whole ||
	 * concatenation null.
	 */
	private static final String[] DES_PARTS = {"coalesce(ARTICLE.ARTSORT,'')", "coalesce(ARTICLE.ARTSPECIES,'')",
			"coalesce(ARTICLE.ARTVARIETY,'')", "coalesce(ARTPRESENTATION.PARDESIGNATION,'')", "coalesce(UNITEVENTE.UNVDESIGNATION,'')",
			"coalesce(ARTFAMILY.PARDESIGNATION,'')", "coalesce(ARTICLE.ARTNOFNPHP,'')",
			"coalesce(ARTCRITERIA1.PARDESIGNATION ,'')", "coalesce(ARTCRITERIA2.PARDESIGNATION ,'')",
			"coalesce(ARTCRITERIA3.PARDESIGNATION ,'')", "coalesce(ARTCRITERIA4.PARDESIGNATION ,'')",
			"coalesce(ARTCRITERIA5.PARDESIGNATION ,'')", "coalesce(ARTCRITERIA6.PARDESIGNATION ,'')",
			"coalesce(ARTCRITERIA7.PARDESIGNATION ,'')", "coalesce(ARTCRITERIA8.PARDESIGNATION ,'')",
			"coalesce(ARTCRITERIA9.PARDESIGNATION ,'')"};

	/** Join each part needs. */
	private static final String[] DES_JOINS = {null, null, null,
			" LEFT JOIN ARTPRESENTATION ON ARTPRESENTATION.PARCODEPARAM = ARTICLE.ARTPRESENTATION ",
			" LEFT JOIN UNITEVENTE ON UNITEVENTE.UNVCODE = ARTICLE.ARTSIZE ",
			" LEFT JOIN ARTFAMILY ON ARTICLE.ARTFAMILYCODE = ARTFAMILY.PARCODEPARAM ", null,
			" LEFT JOIN ARTCRITERIA1 ON ARTICLE.ARTCRITERIA1 = ARTCRITERIA1.PARCODEPARAM ",
			" LEFT JOIN ARTCRITERIA2 ON ARTICLE.ARTCRITERIA2 = ARTCRITERIA2.PARCODEPARAM ",
			" LEFT JOIN ARTCRITERIA3 ON ARTICLE.ARTCRITERIA3 = ARTCRITERIA3.PARCODEPARAM ",
			" LEFT JOIN ARTCRITERIA4 ON ARTICLE.ARTCRITERIA4 = ARTCRITERIA4.PARCODEPARAM ",
			" LEFT JOIN ARTCRITERIA5 ON ARTICLE.ARTCRITERIA5 = ARTCRITERIA5.PARCODEPARAM ",
			" LEFT JOIN ARTCRITERIA6 ON ARTICLE.ARTCRITERIA6 = ARTCRITERIA6.PARCODEPARAM ",
			" LEFT JOIN ARTCRITERIA7 ON ARTICLE.ARTCRITERIA7 = ARTCRITERIA7.PARCODEPARAM ",
			" LEFT JOIN ARTCRITERIA8 ON ARTICLE.ARTCRITERIA8 = ARTCRITERIA8.PARCODEPARAM ",
			" LEFT JOIN ARTCRITERIA9 ON ARTICLE.ARTCRITERIA9 = ARTCRITERIA9.PARCODEPARAM "};

	/**
	 * Joins the chosen parts with spaces; with none chosen: sort, species, variety, presentation and
	 * size. A join already added for the other designation is not added twice.
	 */
	private String buildDesArticle(boolean[] pParts) {
		List<Integer> lIndexes = new ArrayList<Integer>();
		for (int i = 0; i < pParts.length; i++) {
			if (pParts[i]) {
				lIndexes.add(i);
			}
		}
		// With no part chosen, parts 0 to 4 are used, which adds the presentation and size joins.
		if (lIndexes.isEmpty()) {
			for (int i = 0; i <= 4; i++) {
				lIndexes.add(i);
			}
		}
		List<String> lDes = new ArrayList<String>();
		for (int lIndex : lIndexes) {
			lDes.add(DES_PARTS[lIndex]);
			// The test is a substring check on the joins text; without it a table could be joined
			// twice and its columns would become ambiguous in the query.
			if (DES_JOINS[lIndex] != null && !_myJoinsForDesArticle.contains(DES_JOINS[lIndex])) {
				_myJoinsForDesArticle += DES_JOINS[lIndex];
			}
		}
		// Example: parts 0 and 3 give coalesce(ARTICLE.ARTSORT,'') || ' ' ||
		// coalesce(ARTPRESENTATION.PARDESIGNATION,'') and add the ARTPRESENTATION join.
		return StringUtils.join(lDes, " || ' ' || ");
	}
}
