/*
 * Defines a data module that declares the columns of a contract data set and fills it from a
 * joined contract query. The constructor first builds the field definitions, several of which
 * carry listeners that turn stored codes into display text, and then keeps the resources those
 * listeners compare against. activateListMarket builds the SQL from an optional filter, sets the
 * data set's refresh flag from the chosen mode, and hands the resulting cursor to lazyFill. The
 * field names declared here match the columns the query selects.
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
import fr.fendato.android.singleton.ContextND2;

public class DM_Market extends DM_Base {

	/**
	 * Holds the field definitions built in the constructor and is the target of every lazyFill in
	 * activateListMarket.
	 */
	public ClientDataSet myCDS_Market;

	/**
	 * Read by the code-to-label listeners each time they format a value, not when they are
	 * defined.
	 */
	public Resources _myRes;

	public DM_Market(Context pContext) {
		super(pContext);
		CreateCDS_Market();
		// Set only after CreateCDS_Market; this works because the listeners use _myRes inside
		// onGetText alone, so no text may be requested before the constructor returns.
		this._myRes = myContext.getResources();
	}

	/**
	 * Declares thirteen fields, one for each column selected in activateListMarket; CTRNOSOCAUX
	 * and the four string fields carry an OnFieldListener that rewrites the raw value when its
	 * text is requested.
	 */
	private void CreateCDS_Market() {
		myCDS_Market = new ClientDataSet(myContext);
		myCDS_Market.myFieldsDef.add(new FieldDef("CTRNOCONTRACT",
				DataTypeField.dtfInteger));
		myCDS_Market.myFieldsDef.add(new FieldDef("CTRBEGINDATE",
				DataTypeField.dtfDate));
		myCDS_Market.myFieldsDef.add(new FieldDef("CTRENDDATE",
				DataTypeField.dtfDate));
		myCDS_Market.myFieldsDef.add(new FieldDef("CTRCOMPLETIONRATE",
				2, DataTypeField.dtfFloat, false));
		myCDS_Market.myFieldsDef.add(new FieldDef("CTRTIMEPROGRESS",
				2, DataTypeField.dtfFloat, false));
		myCDS_Market.myFieldsDef.add(new FieldDef("CTRTARGET", 2,
				DataTypeField.dtfFloat, false));
		myCDS_Market.myFieldsDef.add(new FieldDef("CTRGLOBALAMOUNT",
				2, DataTypeField.dtfFloat, true));
		myCDS_Market.myFieldsDef.add(new FieldDef("CTRAMOUNT", 2,
				DataTypeField.dtfFloat, true));
		
		myCDS_Market.myFieldsDef.add(new FieldDef("CTRNOSOCAUX",
				DataTypeField.dtfInteger, new OnFieldListener() {
					@Override
					public String onGetText(String pValue, Row pRowCDS) {

						// Keeps the raw value as a prefix: for a stored "12" the text is "12 "
						// followed by what MySocietyMap gives for the integer 12. pValue must
						// parse as an int, or Integer.parseInt throws NumberFormatException.
						return pValue
								+ " "
								+ ContextND2
										.getInstance(myContext).MySocietyMap
										.get(Integer.parseInt(pValue));
					}
				}));
		myCDS_Market.myFieldsDef.add(new FieldDef("CTRSTATUS",
				DataTypeField.dtfString, new OnFieldListener() {
					@Override
					public String onGetText(String pValue, Row pRowCDS) {

						// Stays empty when the code matches none of the status resources below;
						// the checks run in order and the first equal resource string picks the
						// label. pValue must not be null, since equals is called on it.
						String lRetour = "";

						if (pValue.equals(_myRes
								.getString(R.string.Market_Status_OUV)))
							lRetour = _myRes.getString(R.string.Market_lab_OUV);
						else if (pValue.equals(_myRes
								.getString(R.string.Market_Status_NEGO)))
							lRetour = _myRes
									.getString(R.string.Market_lab_NEGO);
						else if (pValue.equals(_myRes
								.getString(R.string.Market_Status_APPRO)))
							lRetour = _myRes
									.getString(R.string.Market_lab_APPRO);
						else if (pValue.equals(_myRes
								.getString(R.string.Market_Status_SIGN)))
							lRetour = _myRes
									.getString(R.string.Market_lab_SIGN);
						else if (pValue.equals(_myRes
								.getString(R.string.Market_Status_EXCEC)))
							lRetour = _myRes
									.getString(R.string.Market_lab_EXCEC);
						else if (pValue.equals(_myRes
								.getString(R.string.Market_Status_SUIVI)))
							lRetour = _myRes
									.getString(R.string.Market_lab_SUIVI);
						else if (pValue.equals(_myRes
								.getString(R.string.Market_Status_CLOT)))
							lRetour = _myRes
									.getString(R.string.Market_lab_CLOT);
						else if (pValue.equals(_myRes
								.getString(R.string.Market_Status_INCID)))
							lRetour = _myRes
									.getString(R.string.Market_lab_INCID);
						else if (pValue.equals(_myRes
								.getString(R.string.Market_Status_RUPT)))
							lRetour = _myRes
									.getString(R.string.Market_lab_RUPT);
						return lRetour;
					}
				}
						));
		
		// Same code-to-label scheme as CTRSTATUS, over five periodicity codes; an unknown code
		// displays as empty text.
		myCDS_Market.myFieldsDef.add(new FieldDef("CTRPERIODICITY",
				DataTypeField.dtfString, new OnFieldListener() {
					@Override
					public String onGetText(String pValue, Row pRowCDS) {
						String lRetour = "";
						if (pValue.equals(_myRes
								.getString(R.string.Market_Perio_ANN)))
							lRetour = _myRes
									.getString(R.string.Market_lab_ANN);
						else if (pValue.equals(_myRes
								.getString(R.string.Market_Perio_SEM)))
							lRetour = _myRes
									.getString(R.string.Market_lab_SEM);
						else if (pValue.equals(_myRes
								.getString(R.string.Market_Perio_HEBDO)))
							lRetour = _myRes
									.getString(R.string.Market_lab_HEBDO);
						else if (pValue.equals(_myRes
								.getString(R.string.Market_Perio_TRIM)))
							lRetour = _myRes
									.getString(R.string.Market_lab_TRIM);
						else if (pValue.equals(_myRes
								.getString(R.string.Market_Perio_MENS)))
							lRetour = _myRes
									.getString(R.string.Market_lab_MENS);
						return lRetour;
					}
				}

		));
		// Maps eight contract type codes to their labels in the same way; an unmatched code yields
		// an empty string.
		myCDS_Market.myFieldsDef.add(new FieldDef("CTRTYPE",
				DataTypeField.dtfString, new OnFieldListener() {
					@Override
					public String onGetText(String pValue, Row pRowCDS) {
						String lRetour = "";
						if (pValue.equals(_myRes
								.getString(R.string.Market_Type_PRETFIN)))
							lRetour = _myRes
									.getString(R.string.Market_lab_PRETFIN);
						else if (pValue.equals(_myRes
								.getString(R.string.Market_Type_CAUTION)))
							lRetour = _myRes
									.getString(R.string.Market_lab_CAUTION);
						else if (pValue.equals(_myRes
								.getString(R.string.Market_Type_MISEADISPO)))
							lRetour = _myRes
									.getString(R.string.Market_lab_MISEDISPO);
						else if (pValue.equals(_myRes
								.getString(R.string.Market_Type_FONDPERDU)))
							lRetour = _myRes
									.getString(R.string.Market_lab_FONPERDU);
						else if (pValue.equals(_myRes
								.getString(R.string.Market_Type_LOCGRATUIT)))
							lRetour = _myRes
									.getString(R.string.Market_lab_LOCAGRATUIT);
						else if (pValue.equals(_myRes
								.getString(R.string.Market_Type_AVARISTOUR)))
							lRetour = _myRes
									.getString(R.string.Market_lab_AVARRISTOUR);
						else if (pValue.equals(_myRes
								.getString(R.string.Market_Type_MARCHEBOIS)))
							lRetour = _myRes
									.getString(R.string.Market_lab_MARCHBOIS);
						else if (pValue.equals(_myRes
								.getString(R.string.Market_Type_PILOTAGE)))
							lRetour = _myRes
									.getString(R.string.Market_lab_PILOTAGE);
						return lRetour;
					}
				}

		));

		// Maps five target type codes to their labels; an unmatched code yields an empty string.
		myCDS_Market.myFieldsDef.add(new FieldDef("CTRTARGETTYPE",
				DataTypeField.dtfString, new OnFieldListener() {
					@Override
					public String onGetText(String pValue, Row pRowCDS) {

						String lRetour = "";

						if (pValue.equals(_myRes
								.getString(R.string.Market_TypeObject_CA)))
							lRetour = _myRes
									.getString(R.string.Market_lab_CA);
						else if (pValue.equals(_myRes
								.getString(R.string.Market_TypeObject_HECBI)))
							lRetour = _myRes
									.getString(R.string.Market_lab_HECBI);
						else if (pValue.equals(_myRes
								.getString(R.string.Market_TypeObject_KILO)))
							lRetour = _myRes
									.getString(R.string.Market_lab_Kilo);
						else if (pValue.equals(_myRes
								.getString(R.string.Market_TypeObject_LITRE)))
							lRetour = _myRes
									.getString(R.string.Market_lab_LITRE);
						else if (pValue.equals(_myRes
								.getString(R.string.Market_TypeObject_UV)))
							lRetour = _myRes
									.getString(R.string.Market_lab_UV);
						return lRetour;
					}
				}

		));

	}

	/**
	 * Chooses whether activateListMarket sets the data set's myRefreshAdapter flag to true
	 * (REFRESH_CDS) or false (NOTREFRESH_CDS) before filling.
	 */
	public enum ModeActivateMarket {
		REFRESH_CDS, NOTREFRESH_CDS
	}

	/**
	 * pFilter must be non-null; an empty string means no WHERE clause, otherwise it is pasted in
	 * verbatim as the condition. The inner join leaves out contracts with no CONTRACTCUSTOMER row
	 * and repeats a contract once per matching customer row.
	 */
	public void activateListMarket(String pFilter, ModeActivateMarket pMode) {
		// Par défaut le tri est du plus récent vers le plus ancien
		String lQueryMarket = "SELECT CTRNOCONTRACT,CTRCOMPLETIONRATE,CTRTIMEPROGRESS,CTRBEGINDATE,CTRENDDATE,CTRTARGET,CTRGLOBALAMOUNT,CTRAMOUNT,CTRNOSOCAUX,CTRSTATUS,CTRPERIODICITY,CTRTYPE,CTRTARGETTYPE FROM CONTRACT INNER JOIN CONTRACTCUSTOMER ON CONTRACT.CTRNOCONTRACT=CONTRACTCUSTOMER.CTCNOCONTRACT";
		// For pFilter "CTRSTATUS='X'" the query ends with " where CTRSTATUS='X' ORDER BY
		// CTRBEGINDATE DESC", so the filter must be a bare condition with no ORDER BY of its own.
		if (!pFilter.equals(""))
			lQueryMarket += " where " + pFilter;
		lQueryMarket += " ORDER BY CTRBEGINDATE DESC";
		// No bind arguments are passed, so any values inside pFilter must be written as literals.
		Cursor lCursorMarket = this.myDataBase.rawQuery(lQueryMarket, null);
		// Both branches assign the flag, so a mode chosen in an earlier call never carries over to
		// this fill.
		if (pMode == ModeActivateMarket.REFRESH_CDS)
			this.myCDS_Market.myRefreshAdapter = true;
		else
			this.myCDS_Market.myRefreshAdapter = false;
		this.myCDS_Market.lazyFill(lCursorMarket);
	}
}
