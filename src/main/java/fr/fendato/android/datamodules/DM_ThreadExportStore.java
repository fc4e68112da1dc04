/*
 * Defines six in-memory datasets describing a store session: state, operation history, validation
 * headers, payment-type lines, financial operations and money detail. The constructor declares
 * every dataset's columns. Each activate method then runs one query on the local database and
 * passes the cursor to its dataset's lazyFill. activateCdsStoreState picks the closed stores whose
 * SSTISEXPORTED is 0. The other activate methods take a store-state id and follow STOREHISTO rows
 * from that state to the linked records. Status and operation labels come from string resources,
 * so the SQL matches whatever text those resources hold.
 */
package fr.fendato.android.datamodules;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;

import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.FieldDef;
import fr.ralrevex.android.fwk.clientdataset.FieldDef.DataTypeField;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.datamodules.DM_Base;
import fr.ralrevex.android.fwk.listeners.OnFieldListener;
import fr.fendato.android.ND2.R;

/**
 * Callers read the public datasets directly, after calling the matching activate method so that
 * the dataset holds rows.
 */
public class DM_ThreadExportStore extends DM_Base {

	/**
	 * Source of the state and operation labels that are spliced into the SQL text.
	 */
	private Resources _myRes;

	public DM_ThreadExportStore(Context pContext) {
		super(pContext);
		// Must be set before any activate method runs, because every query reads its labels
		// through it.
		_myRes = myContext.getResources();
		// Each create method assigns its own public dataset field, so all six exist as soon as the
		// constructor returns, even before any query has run.
		createCDS_StoreState();
		createCDS_StoreHisto();
		createCDS_StoreValidate();
		createCDS_StoreValidatePay();
		createCDS_StoreFinancialOpe();
		createCDS_StoreMoney();
	}

	public ClientDataSet myCDS_StoreState; // Etat du magasin
	public ClientDataSet myCDS_StoreHisto; // Historique des opérations
	public ClientDataSet myCDS_StoreValidate; // en tête de validation
	public ClientDataSet myCDS_StoreValidatePay;// ligne de type de paiement
	public ClientDataSet myCDS_StoreFinancialOpe; // Opérations financières
	public ClientDataSet myCDS_StoreMoney; // Détail de l'argent

	private void createCDS_StoreState() {
		myCDS_StoreState = new ClientDataSet(myContext);
		myCDS_StoreState.myFieldsDef.add(new FieldDef("SSTIDSTATE",
				DataTypeField.dtfInteger));
		myCDS_StoreState.myFieldsDef.add(new FieldDef("SSTSTATE",
				DataTypeField.dtfString));
		myCDS_StoreState.myFieldsDef.add(new FieldDef("SSTDATEOPEN",
				DataTypeField.dtfDateTime));
		myCDS_StoreState.myFieldsDef.add(new FieldDef("SSTDATECLOSE",
				DataTypeField.dtfDateTime));
		myCDS_StoreState.myFieldsDef.add(new FieldDef("SSTUSER",
				DataTypeField.dtfString));
		myCDS_StoreState.myFieldsDef.add(new FieldDef("SSTISEXPORTED",
				DataTypeField.dtfInteger));
		myCDS_StoreState.myFieldsDef.add(new FieldDef("SSTSTORENAME",
				DataTypeField.dtfString));

	}

	private void createCDS_StoreHisto() {
		myCDS_StoreHisto = new ClientDataSet(myContext);
		myCDS_StoreHisto.myFieldsDef.add(new FieldDef("SHIIDHISTO",
				DataTypeField.dtfInteger));
		myCDS_StoreHisto.myFieldsDef.add(new FieldDef("SHIIDSTATE",
				DataTypeField.dtfInteger));
		myCDS_StoreHisto.myFieldsDef.add(new FieldDef("SHIOPERATION",
				DataTypeField.dtfString));
		myCDS_StoreHisto.myFieldsDef.add(new FieldDef("SHIIDOPERATION",
				DataTypeField.dtfInteger));
		myCDS_StoreHisto.myFieldsDef.add(new FieldDef("SHIDATETIME",
				DataTypeField.dtfDateTime));
		myCDS_StoreHisto.myFieldsDef.add(new FieldDef("SHIUSER",
				DataTypeField.dtfString));
	}

	private void createCDS_StoreValidate() {
		myCDS_StoreValidate = new ClientDataSet(myContext);
		myCDS_StoreValidate.myFieldsDef.add(new FieldDef("SVAIDVALIDATE",
				DataTypeField.dtfInteger));
		myCDS_StoreValidate.myFieldsDef.add(new FieldDef("SVATYPE",
				DataTypeField.dtfString));
		myCDS_StoreValidate.myFieldsDef.add(new FieldDef("SVAUSER",
				DataTypeField.dtfString));
		myCDS_StoreValidate.myFieldsDef.add(new FieldDef("SVADATE",
				DataTypeField.dtfDateTime));
		// Holds the STOREHISTO state id rather than a validation column; it matches the fifth
		// column selected by activateCdsStoreValidate.
		myCDS_StoreValidate.myFieldsDef.add(new FieldDef("SHIIDSTATE",
				DataTypeField.dtfInteger));
	}

	private void createCDS_StoreValidatePay() {
		myCDS_StoreValidatePay = new ClientDataSet(myContext);
		myCDS_StoreValidatePay.myFieldsDef.add(new FieldDef("SVPIDVALPAY",
				DataTypeField.dtfInteger));
		myCDS_StoreValidatePay.myFieldsDef.add(new FieldDef("SVPIDVALIDATE",
				DataTypeField.dtfInteger));
		myCDS_StoreValidatePay.myFieldsDef.add(new FieldDef("SVPCODETYPEPAY",
				DataTypeField.dtfString));
		myCDS_StoreValidatePay.myFieldsDef.add(new FieldDef(
				"SVPTOTALEXPECTING", DataTypeField.dtfFloat));
		myCDS_StoreValidatePay.myFieldsDef.add(new FieldDef(
				"SVPTOTALCOUNTING", DataTypeField.dtfFloat));
		myCDS_StoreValidatePay.myFieldsDef.add(new FieldDef("SVPCOMMENT",
				DataTypeField.dtfString));
		myCDS_StoreValidatePay.myFieldsDef.add(new FieldDef("SVPNBEXPECTING",
				DataTypeField.dtfInteger));
		myCDS_StoreValidatePay.myFieldsDef.add(new FieldDef("SVPNBCOUNTING",
				DataTypeField.dtfInteger));
	}

	private void createCDS_StoreFinancialOpe() {
		myCDS_StoreFinancialOpe = new ClientDataSet(myContext);
		myCDS_StoreFinancialOpe.myFieldsDef.add(new FieldDef(
				"SFOIDFINANCIALOPE", DataTypeField.dtfInteger));
		myCDS_StoreFinancialOpe.myFieldsDef.add(new FieldDef("SFOTYPE",
				DataTypeField.dtfString));
		myCDS_StoreFinancialOpe.myFieldsDef.add(new FieldDef("SFOAMOUNT",
				DataTypeField.dtfFloat));
		myCDS_StoreFinancialOpe.myFieldsDef.add(new FieldDef("SFOCANCEL",
				DataTypeField.dtfInteger));
		myCDS_StoreFinancialOpe.myFieldsDef.add(new FieldDef("SFOIDCANCEL",
				DataTypeField.dtfInteger));
		myCDS_StoreFinancialOpe.myFieldsDef.add(new FieldDef("SFOUSER",
				DataTypeField.dtfString));
		myCDS_StoreFinancialOpe.myFieldsDef.add(new FieldDef("SFODATE",
				DataTypeField.dtfDateTime));
		// Only this field has a listener. When text is requested for a comment, each line break
		// becomes "||", so "late\ncount" yields "late||count" and the value stays on one line.
		myCDS_StoreFinancialOpe.myFieldsDef.add(new FieldDef("SFOCOMMENT",
				DataTypeField.dtfString, new OnFieldListener() {

					@Override
					public String onGetText(String pValue, Row pRowCDS) {
						return pValue.replace("\n", "||");
					}

				}));
	}

	private void createCDS_StoreMoney() {
		// Unlike the other five datasets, this one also receives myDataBase at construction.
		myCDS_StoreMoney = new ClientDataSet(myContext, myDataBase);
		myCDS_StoreMoney.myFieldsDef.add(new FieldDef("SMOIDSTOREMONEY",
				DataTypeField.dtfInteger));
		myCDS_StoreMoney.myFieldsDef.add(new FieldDef("SMOIDVALPAY",
				DataTypeField.dtfInteger));
		myCDS_StoreMoney.myFieldsDef.add(new FieldDef("SMONBMONEY",
				DataTypeField.dtfInteger));
		myCDS_StoreMoney.myFieldsDef.add(new FieldDef("SMOVALUEMONEY",
				DataTypeField.dtfFloat));
		myCDS_StoreMoney.myFieldsDef.add(new FieldDef("SMODESMONEY",
				DataTypeField.dtfString));

	}

	/**
	 * Keeps only states whose SSTSTATE equals the closed-store label and that are still flagged 0
	 * for export. The id of each row found is what the per-store activate methods expect.
	 */
	public void activateCdsStoreState() {
		// Remonte les magasins clôturés non exportés
		String lQuery = " SELECT * FROM STORESTATE"
				+ " WHERE SSTSTATE = '"+_myRes.getString(R.string.mobilStoreClosed)+"'"
				+ " AND SSTISEXPORTED = 0";
		Cursor lCursor = myDataBase.rawQuery(lQuery, null);
		myCDS_StoreState.lazyFill(lCursor);
	}

	/**
	 * Loads every history row of one store state. The id is bound as a query parameter rather than
	 * concatenated into the SQL.
	 */
	public void activateCdsStoreHisto(String pIdStore) {
		String lQuery = " SELECT * FROM  STOREHISTO"
				+ " WHERE SHIIDSTATE = ? ";

		Cursor lCursor = myDataBase.rawQuery(lQuery, new String[] { String.valueOf(pIdStore) });
		myCDS_StoreHisto.lazyFill(lCursor);

	}

	/**
	 * History rows store the validation id in SHIIDOPERATION. Filtering on the open and close
	 * validation labels keeps other operation types, whose ids could equal a validation id, from
	 * matching. The selected columns follow the field order of myCDS_StoreValidate.
	 */
	public void activateCdsStoreValidate(String pIdStore) {
		String lQuery = " SELECT SVAIDVALIDATE, SVATYPE, SVAUSER, SVADATE, SHIIDSTATE FROM  STOREVALIDATE "
				+ " JOIN STOREHISTO ON STOREHISTO.SHIIDOPERATION= STOREVALIDATE.SVAIDVALIDATE"
				+ " JOIN STORESTATE ON STORESTATE.SSTIDSTATE=STOREHISTO.SHIIDSTATE"
				+ " WHERE SHIIDSTATE= ?"
				+ " AND"
				+ " SHIOPERATION IN ('"+_myRes.getString(R.string.mobilStoreOperation_ValidateOpen)+"','"+_myRes.getString(R.string.mobilStoreOperation_ValidateClose)+"')  ";
		Cursor lCursor = myDataBase.rawQuery(lQuery, new String[] { String.valueOf(pIdStore) });
		myCDS_StoreValidate.lazyFill(lCursor);
	}

	/**
	 * Reaches payment lines through their validation header, then through the same history filter
	 * as activateCdsStoreValidate. A line therefore appears once for each matching history row of
	 * its validation.
	 */
	public void activateCdsStoreValidatePay(String pIdStore) {
		String lQuery = " SELECT SVPIDVALPAY, SVPIDVALIDATE, SVPCODETYPEPAY,SVPTOTALEXPECTING,SVPTOTALCOUNTING,SVPCOMMENT,SVPNBEXPECTING,SVPNBCOUNTING FROM  STOREVALIDATEPAY "
				+ " JOIN STOREVALIDATE ON STOREVALIDATE.SVAIDVALIDATE = STOREVALIDATEPAY.SVPIDVALIDATE"
				+ " JOIN STOREHISTO ON STOREHISTO.SHIIDOPERATION= STOREVALIDATE.SVAIDVALIDATE"
				+ " JOIN STORESTATE ON STORESTATE.SSTIDSTATE=STOREHISTO.SHIIDSTATE"
				+ " WHERE SHIIDSTATE= ?"
				+ " AND"
				+ " SHIOPERATION IN ('"+_myRes.getString(R.string.mobilStoreOperation_ValidateOpen)+"','"+_myRes.getString(R.string.mobilStoreOperation_ValidateClose)+"')  ";

		Cursor lCursor = myDataBase.rawQuery(lQuery, new String[] { String.valueOf(pIdStore) });
		myCDS_StoreValidatePay.lazyFill(lCursor);
	}

	/**
	 * SHIOPERATION must equal the financial-operation label so that SHIIDOPERATION is read as a
	 * financial-operation id. Because the WHERE clause tests STOREHISTO columns, operations
	 * without a matching history row drop out despite the LEFT JOIN.
	 */
	public void activateCDS_StoreFinancialOpe(String pIdStore) {
		String lQuery = "SELECT SFOIDFINANCIALOPE, SFOTYPE, SFOAMOUNT, SFOCANCEL, SFOIDCANCEL, SFOUSER, SFODATE,SFOCOMMENT "
				+ "FROM STOREFINANCIALOPE LEFT JOIN STOREHISTO ON SHIIDOPERATION = SFOIDFINANCIALOPE "
				+ "WHERE SHIIDSTATE = ? AND SHIOPERATION = '"+_myRes.getString(R.string.mobilStoreOperation_FinancialOpe)+"'";

		Cursor lCursor = myDataBase.rawQuery(lQuery, new String[] { String.valueOf(pIdStore) });
		myCDS_StoreFinancialOpe.lazyFill(lCursor);

	}

	/**
	 * Follows the longest chain: money detail to its payment line, to that line's validation
	 * header, to the history row, to the store state. It applies the same open or close validation
	 * filter as the payment-line query.
	 */
	public void activateCDSStoreMoney(String pIdStore) {

		// Selecting STOREMONEY.* returns only that table's columns, which are expected to line up
		// with the five fields declared for myCDS_StoreMoney.
		String lSqlQuery = "SELECT STOREMONEY.* FROM STOREMONEY "
				+ " JOIN STOREVALIDATEPAY ON SVPIDVALPAY = SMOIDVALPAY"
				+ " JOIN STOREVALIDATE ON STOREVALIDATE.SVAIDVALIDATE = STOREVALIDATEPAY.SVPIDVALIDATE"
				+ " JOIN STOREHISTO ON STOREHISTO.SHIIDOPERATION= STOREVALIDATE.SVAIDVALIDATE"
				+ " JOIN STORESTATE ON STORESTATE.SSTIDSTATE=STOREHISTO.SHIIDSTATE"
				+ " WHERE SHIIDSTATE= ?"
				+ " AND"
				+ " SHIOPERATION IN ('"+_myRes.getString(R.string.mobilStoreOperation_ValidateOpen)+"','"+_myRes.getString(R.string.mobilStoreOperation_ValidateClose)+"')  ";

		Cursor lCursor = myDataBase.rawQuery(lSqlQuery, new String[] { String.valueOf(pIdStore) });
		myCDS_StoreMoney.lazyFill(lCursor);
	}

}
