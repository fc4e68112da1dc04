/*
 * Builds, for one customer, a two-level list of outstanding amounts by due month in myCDS_Encours.
 * The constructor defines the fields. activateCDSEncours loads one LEVEL 1 summary row per month,
 * then walks those rows and calls addOutStanding to place each month's invoice and payment detail
 * rows (LEVEL 0) beside its summary. checkAll sets the SELECTION flag on summary and detail rows
 * alike, and all methods share the one dataset.
 */
package fr.fendato.android.datamodules;

import android.content.Context;
import android.database.Cursor;

import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.FieldDef;
import fr.ralrevex.android.fwk.clientdataset.FieldDef.DataTypeField;
import fr.ralrevex.android.fwk.clientdataset.FieldDef.TypeField;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.datamodules.DM_Base;

public class DM_CustomerEnCours extends DM_Base {
	/**
	 * Holds LEVEL 1 month rows from the summary query in activateCDSEncours, mixed with LEVEL 0
	 * detail rows added by addOutStanding.
	 */
	public ClientDataSet myCDS_Encours;

	public DM_CustomerEnCours(Context pContext) {
		super(pContext);
		CreateCDS_Encours();
	}

	/**
	 * Field names match the aliases of both queries. The fields given TypeField.ftInternal here
	 * are the ones this class writes itself, such as ECHEANCE, TYPE, the dates, NUM_PIECE, the
	 * amounts and SELECTION. The others (MonthEcheance, YearEcheance, TOTAL_SOLDE, EXPANDED,
	 * LEVEL) receive columns of the summary query.
	 */
	public void CreateCDS_Encours() {
		myCDS_Encours = new ClientDataSet(myContext,myDataBase);

		myCDS_Encours.myFieldsDef.add(new FieldDef("MonthEcheance",DataTypeField.dtfInteger,false));
		myCDS_Encours.myFieldsDef
				.add(new FieldDef("YearEcheance",DataTypeField.dtfInteger,false));
		myCDS_Encours.myFieldsDef.add(new FieldDef("TOTAL_SOLDE", 2,DataTypeField.dtfFloat, true));
		myCDS_Encours.myFieldsDef.add(new FieldDef("ECHEANCE", TypeField.ftInternal,DataTypeField.dtfString));
		myCDS_Encours.myFieldsDef.add(new FieldDef("EXPANDED",DataTypeField.dtfString,false));
		myCDS_Encours.myFieldsDef.add(new FieldDef("TYPE", TypeField.ftInternal,DataTypeField.dtfString));
		myCDS_Encours.myFieldsDef.add(new FieldDef("DATE_ECHEANCE", TypeField.ftInternal,DataTypeField.dtfDate));
		myCDS_Encours.myFieldsDef.add(new FieldDef("DATE_PIECE", TypeField.ftInternal,DataTypeField.dtfDate));
		// The constructor used for float fields takes no TypeField argument, so ftInternal is set
		// on the field afterwards, here and for the amount fields below.
		FieldDef lFieldDef_SOLDE =  new FieldDef("SOLDE", 2,DataTypeField.dtfFloat, true);
		lFieldDef_SOLDE.myTypeField= TypeField.ftInternal;
		myCDS_Encours.myFieldsDef.add(lFieldDef_SOLDE);
		myCDS_Encours.myFieldsDef.add(new FieldDef("NUM_PIECE", TypeField.ftInternal,DataTypeField.dtfInteger));
		FieldDef lFieldDef_MONTANT_HT =  new FieldDef("MONTANT_HT", 2,DataTypeField.dtfFloat, true);
		lFieldDef_MONTANT_HT.myTypeField= TypeField.ftInternal;
		myCDS_Encours.myFieldsDef.add(lFieldDef_MONTANT_HT);
		FieldDef lFieldDef_MONTANT_TVA =  new FieldDef("MONTANT_TVA", 2,DataTypeField.dtfFloat, true);
		lFieldDef_MONTANT_TVA.myTypeField= TypeField.ftInternal;
		myCDS_Encours.myFieldsDef.add(lFieldDef_MONTANT_TVA);		
		FieldDef lFieldDef_MONTANT_TTC =  new FieldDef("MONTANT_TTC", 2,DataTypeField.dtfFloat, true);
		lFieldDef_MONTANT_TTC.myTypeField= TypeField.ftInternal;
		myCDS_Encours.myFieldsDef.add(lFieldDef_MONTANT_TTC);
		FieldDef lFieldDef_CONSIGNES =  new FieldDef("CONSIGNES", 2,DataTypeField.dtfFloat, true);
		lFieldDef_CONSIGNES.myTypeField= TypeField.ftInternal;
		myCDS_Encours.myFieldsDef.add(lFieldDef_CONSIGNES);
		FieldDef lFieldDef_SELECTION =  new FieldDef("SELECTION", 2,DataTypeField.dtfOther, true);
		lFieldDef_SELECTION.myTypeField= TypeField.ftInternal;
		myCDS_Encours.myFieldsDef.add(lFieldDef_SELECTION);
		myCDS_Encours.myFieldsDef.add(new FieldDef("LEVEL",DataTypeField.dtfInteger));
	}

	/**
	 * The inner UNION adds invoice balances and payments as negative amounts, and the outer SUM
	 * nets them per month: a balance of 100 and a payment of 30 in the same month give TOTAL_SOLDE
	 * 70. A payment counts only when the LEFT JOIN finds no order with its number that is still
	 * uninvoiced (ORDINVOICED null or 0).
	 */
	public void activateCDSEncours(int pIdCustomer) {
		String MY_QUERY = "SELECT  1 as LEVEL,'true' as EXPANDED, MonthEcheance, YearEcheance , SUM(TOTAL_SOLDE) AS TOTAL_SOLDE " +
							"FROM " +
								"     (SELECT cast(strftime('%Y',INVDUEDATE) as integer) as YearEcheance, cast(strftime('%m',INVDUEDATE) as integer) as MonthEcheance, " +
								"     sum(INVBALANCE) as TOTAL_SOLDE " +
								"     FROM INVOICE " +
								"     WHERE INVNOCUSTOMER = " + pIdCustomer +
								"     GROUP BY YearEcheance, MonthEcheance " +
								"     UNION " +
									" SELECT cast(strftime('%Y',PAYDATEPAYMENT) as integer) as YearEcheance," +
									"   cast(strftime('%m',PAYDATEPAYMENT) as integer) as MonthEcheance, " +
									"     sum(-PAYPAYMENTTTC) as TOTAL_SOLDE " +
									"     FROM PAYMENT " +
									"     LEFT JOIN ORDERS ON ORDNOORDER = PAYNOORDER AND (ORDINVOICED IS NULL OR ORDINVOICED=0)  " +
									"     WHERE PAYNOCUSTOMER = " + pIdCustomer + " AND ORDNOORDER IS NULL " +
									"     GROUP BY YearEcheance, MonthEcheance) " +
							"group BY YearEcheance, MonthEcheance ORDER BY YearEcheance, MonthEcheance";

		Cursor lCursor = myDataBase.rawQuery(MY_QUERY, null);

		myCDS_Encours.lazyFill(lCursor);

		if (myCDS_Encours.getRowCount() > 0) {

			// The previous-month key starts from the row that is current after lazyFill. When that
			// is the first row, the first loop pass sees no change and inserts nothing.
			String lMonthEcheance = myCDS_Encours.fieldByName("MonthEcheance").asString();
			String lYearEcheance = myCDS_Encours.fieldByName("YearEcheance").asString();

			String lTempDateEcheance;
			// The month arrives as an unpadded integer, so month 3 becomes "03/" plus the year.
			// This matches the strftime('%m')||'/'||strftime('%Y') form that addOutStanding uses
			// to select the detail rows.
			if (lMonthEcheance.length() == 1) {
				lTempDateEcheance = "0" + lMonthEcheance + "/" + lYearEcheance;
			} else {
				lTempDateEcheance = lMonthEcheance + "/" + lYearEcheance;
			}

			String lCurrentEcheance;
			myCDS_Encours.first();
			while (!myCDS_Encours.isAfterLast) {
				lMonthEcheance = myCDS_Encours.fieldByName("MonthEcheance").asString();
				lYearEcheance = myCDS_Encours.fieldByName("YearEcheance").asString();

				if (lMonthEcheance.length() == 1) {
					lCurrentEcheance = "0" + lMonthEcheance + "/" + lYearEcheance;
				} else
					lCurrentEcheance = lMonthEcheance + "/" + lYearEcheance;

				// Each summary row gets its formatted MM/YYYY key stored in ECHEANCE.
				myCDS_Encours.Edit();
				myCDS_Encours.fieldByName("ECHEANCE").set_StringValue(lCurrentEcheance);
				myCDS_Encours.Post();

				// Details are added only when the month changes, so the last month never reaches
				// this branch and is handled after the loop.
				if (!lTempDateEcheance.equals(lCurrentEcheance)) {
					// insert the detail lines of the previous due month before the current row
					addOutStanding(lTempDateEcheance,pIdCustomer,1);
					lTempDateEcheance = lCurrentEcheance;
				}
				myCDS_Encours.nextRow();
			}
			// Mode 0 appends the last month's details after the final summary row.
			addOutStanding(lTempDateEcheance,pIdCustomer,0);
		}
	}

	/**
	 * With pTypeOfInsert 0, each detail row is added with Append. Any other value uses Insert and
	 * calls nextRow after each Post, so the dataset position moves on past every row added.
	 */
	private void addOutStanding(String pMMYYEcheance, int pIdCustomer, int pTypeOfInsert) {
		Row lRow;
		String lDateEch;
		String lDateFac;


		// Invoices give type F with amounts rounded to 2 decimals, and CONSIGNES holds deposits
		// net of returns. Payments give type P with SOLDE '0' and empty DATE_ECHEANCE and
		// CONSIGNES. UNION ALL keeps rows even when two pieces carry identical values. Both halves
		// filter on pMMYYEcheance in MM/YYYY form.
		String MY_QUERY_INVOICE = " SELECT 'F' as TYPE," +
									 "INVDUEDATE  AS DATE_ECHEANCE, " +
									 "INVVALIDATE AS DATE_PIECE,  " +
									 "round(INVBALANCE,2) AS SOLDE, " +
									 " INVINVOICENUMBER AS NUM_PIECE, " +
									 "round(INVHTTOTAL,2) AS MONTANT_HT, " +
									 "round(INVTVATOTAL,2) AS MONTANT_TVA, " +
									 " round(INVTTCTOTAL,2) AS MONTANT_TTC, " +
									 "(INVDEPOSITTOTALBASE - INVDEPOSITTOTALBASERETURN) AS CONSIGNES " +
									 " FROM INVOICE " +
									 " WHERE INVNOCUSTOMER = " + pIdCustomer + " " +
									 "AND (strftime('%m',INVDUEDATE) ||'/'|| strftime('%Y',INVDUEDATE)) = '" + pMMYYEcheance + "'" +
								 " UNION ALL " +
									 " SELECT 'P' AS TYPE, '' AS DATE_ECHEANCE, PAYDATEPAYMENT  AS DATE_PIECE, '0' AS SOLDE, " +
									 " PAYNUMPAYMENT AS NUM_PIECE, " +
									 "PAYHTCURRENCY AS MONTANT_HT, " +
									 "PAYTVACURRENCY AS MONTANT_TVA, " +
									 " PAYPAYMENTTTC AS MONTANT_TTC , '' AS CONSIGNES " +
									 " FROM PAYMENT " +
									 " LEFT JOIN ORDERS ON ORDNOORDER = PAYNOORDER AND (ORDINVOICED IS NULL OR ORDINVOICED=0) " +
									 " WHERE PAYNOCUSTOMER = " + pIdCustomer + " AND ORDNOORDER IS NULL AND  " +
									 "(strftime('%m',PAYDATEPAYMENT) ||'/'|| strftime('%Y',PAYDATEPAYMENT)) = '" + pMMYYEcheance + "' ";

		Cursor lCurInvoice = myDataBase.rawQuery(MY_QUERY_INVOICE,null);

		while (lCurInvoice.moveToNext()) {

			if(pTypeOfInsert==0){
				lRow = myCDS_Encours.Append();
			} else {
				lRow = myCDS_Encours.Insert();
			}

			if(lRow != null){
				lRow.fieldByName("TYPE").set_StringValue(lCurInvoice.getString(lCurInvoice.getColumnIndex("TYPE")));

				lDateEch = lCurInvoice.getString(lCurInvoice.getColumnIndex("DATE_ECHEANCE"));
				// getString returns null only for SQL NULL, and a null date leaves the field
				// unset.
				if (lDateEch != null) {
					lRow.fieldByName("DATE_ECHEANCE").set_DateValue(lDateEch);
				}

				lDateFac = lCurInvoice.getString(lCurInvoice.getColumnIndex("DATE_PIECE"));
				if (lDateFac != null) {
					lRow.fieldByName("DATE_PIECE").set_DateValue(lDateFac);
				}

				lRow.fieldByName("SOLDE").set_FloatValue(lCurInvoice.getFloat(lCurInvoice.getColumnIndex("SOLDE")));
				lRow.fieldByName("NUM_PIECE").set_IntegerValue(lCurInvoice.getInt(lCurInvoice.getColumnIndex("NUM_PIECE")));

				lRow.fieldByName("MONTANT_HT").set_FloatValue(lCurInvoice.getFloat(lCurInvoice.getColumnIndex("MONTANT_HT")));
				lRow.fieldByName("MONTANT_TVA").set_FloatValue(lCurInvoice.getFloat(lCurInvoice.getColumnIndex("MONTANT_TVA")));
				lRow.fieldByName("MONTANT_TTC").set_FloatValue(lCurInvoice.getFloat(lCurInvoice.getColumnIndex("MONTANT_TTC")));
				lRow.fieldByName("CONSIGNES").set_FloatValue(lCurInvoice.getFloat(lCurInvoice.getColumnIndex("CONSIGNES")));
				// New detail rows start selected and at LEVEL 0, which tells them apart from the
				// LEVEL 1 month rows.
				lRow.fieldByName("SELECTION").set_BoolValue(true);
				lRow.fieldByName("LEVEL").set_IntegerValue(0);
			}

			myCDS_Encours.Post();
			if(pTypeOfInsert!=0){
				myCDS_Encours.nextRow();
			}

		}

	}

	/**
	 * Walks every row, month and detail, from first until isAfterLast, writing pIsChecked through
	 * Edit/Post. The dataset is left positioned after the last row.
	 */
	public void checkAll(boolean pIsChecked) {

		myCDS_Encours.first();
		while (!myCDS_Encours.isAfterLast) {
			myCDS_Encours.Edit();
			myCDS_Encours.fieldByName("SELECTION").set_BoolValue(pIsChecked);
			myCDS_Encours.Post();
			myCDS_Encours.nextRow();
		}

	}

}
