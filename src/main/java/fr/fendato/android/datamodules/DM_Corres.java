/*
 * Holds the client datasets behind a correspondent (CORRES) record, its field-change log and the
 * function and civility lookup lists. The constructors build only the main dataset, and its
 * listener gives each inserted row a new number, export flags and the owning customer, then runs
 * the validation before every post. The activate methods fill a dataset by running raw SQL and
 * passing the cursor to lazyFill, and the lookup datasets are built on first use. The export query
 * keeps only rows flagged for export and moves the real number into INFONOCORRES while zeroing
 * CORNOCORRES.
 */
package fr.fendato.android.datamodules;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;

import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.FieldDef;
import fr.ralrevex.android.fwk.clientdataset.FieldDef.DataTypeField;
import fr.ralrevex.android.fwk.datamodules.DM_Base;
import fr.ralrevex.android.fwk.listeners.OnClientDataSetListener;
import fr.ralrevex.android.fwk.utilitaires.CustomError;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorForAbort;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorInvalidData;
import fr.fendato.android.ND2.R;
import fr.fendato.android.singleton.ContextND2;
import fr.fendato.android.utilitaires.DataUtils;

import java.util.ArrayList;

public class DM_Corres extends DM_Base
{
	public ClientDataSet myCDS_Corres;
	public ClientDataSet myCDS_CorresFunction;
	public ClientDataSet myCDS_CorresCivility;
	public ClientDataSet myCDS_AnnexeFieldChanged;
	private Resources _myRes;
	/**
	 * Customer number written into CORNOCUSTOMER of every inserted correspondent; left at 0 by the
	 * single-argument constructor.
	 */
	private int _myNumCust;

	static public final int LIMIT = 150;

	/**
	 * Without a customer number, rows inserted through this instance get CORNOCUSTOMER 0.
	 */
	public DM_Corres(Context pContext)
	{
		super(pContext);
		_myRes = myContext.getResources();

		createCDS_Corres();
	}

	public DM_Corres(Context pContext, int pNoCustomer)
	{
		super(pContext);
		_myRes = myContext.getResources();
		_myNumCust = pNoCustomer;
		createCDS_Corres();
	}

	/**
	 * On insert the log row takes its own number and the CORNOCORRES of the row currently selected
	 * in myCDS_Corres, so the correspondent must be positioned before inserting here.
	 */
	private void createCDSAnnexeFieldChanged()
	{
		myCDS_AnnexeFieldChanged = new ClientDataSet(myContext, myDataBase);
		myCDS_AnnexeFieldChanged.mySqlTable = "CORRESUPDATEFIELDS";
		myCDS_AnnexeFieldChanged.myFieldsToInsert = new String[] { "CORUPDFIELDNO", "CORUPDFIELDNOCORRES", "CORUPDFIELDFIELDNAME" };
		myCDS_AnnexeFieldChanged.myFieldsDef.add(new FieldDef("CORUPDFIELDNO", DataTypeField.dtfInteger));
		myCDS_AnnexeFieldChanged.myFieldsDef.add(new FieldDef("CORUPDFIELDNOCORRES", DataTypeField.dtfInteger));
		myCDS_AnnexeFieldChanged.myFieldsDef.add(new FieldDef("CORUPDFIELDFIELDNAME", DataTypeField.dtfString));

		myCDS_AnnexeFieldChanged.setOnClientDataSetListener(new OnClientDataSetListener()
		{
			@Override
			public void onAfterInsert() throws CustomError, CustomErrorInvalidData
			{
				super.onAfterInsert();
				// The number comes from GiveSecureId for this table and column, given the login
				// user of the shared ContextND2.
				myCDS_AnnexeFieldChanged.fieldByName("CORUPDFIELDNO").set_IntegerValue(GiveSecureId("CORRESUPDATEFIELDS", "CORUPDFIELDNO", ContextND2.getInstance(myContext).myObjectUser.getLoginUser()));
				myCDS_AnnexeFieldChanged.fieldByName("CORUPDFIELDNOCORRES").set_IntegerValue(myCDS_Corres.fieldByName("CORNOCORRES").asInteger());
			}
		});
	}

	/**
	 * Needs createCDSAnnexeFieldChanged to have run and myCDS_Corres to be on the correspondent
	 * whose changed fields are wanted.
	 */
	private void activateCDSAnnexeFieldChanged()
	{
		String lSqlQuery = "SELECT * FROM CORRESUPDATEFIELDS WHERE CORUPDFIELDNOCORRES = " + myCDS_Corres.fieldByName("CORNOCORRES").asInteger();

		Cursor lCursor = myDataBase.rawQuery(lSqlQuery, null);
		myCDS_AnnexeFieldChanged.lazyFill(lCursor);
	}

	private void createCDS_Corres()
	{
		myCDS_Corres = new ClientDataSet(myContext, myDataBase);

		myCDS_Corres.mySqlTable = "CORRES";

		myCDS_Corres.myFieldsToInsert = new String[] {
				"CORNOCORRES",
				"CORNOCUSTOMER",
				"CORNOSUPPLIER",
				"CORNEEDEXPORT",
				"CORFUNCTION",
				"CORTYPE",
				"CORMOBILEPHONE",
				"CORNAME",
				"CORFIRSTNAME",
				"CORPHONE",
				"CORFAX",
				"COREMAIL",
				"CORCOMMENT",
				"CORADDRESS1",
				"CORADDRESS2",
				"CORZIPCODE",
				"CORCITY",
				"CORCOUNTRY",
				"CORCIVILITY",
				"CORISNEWCORRES"
		};

		// The update list leaves out CORNOCORRES and CORNOCUSTOMER, so an update never rewrites
		// the key or the owning customer.
		myCDS_Corres.myFieldsToUpdate = new String[] {
				"CORNOSUPPLIER",
				"CORNEEDEXPORT",
				"CORFUNCTION",
				"CORTYPE",
				"CORMOBILEPHONE",
				"CORNAME",
				"CORFIRSTNAME",
				"CORPHONE",
				"CORFAX",
				"COREMAIL",
				"CORCOMMENT",
				"CORADDRESS1",
				"CORADDRESS2",
				"CORZIPCODE",
				"CORCITY",
				"CORCOUNTRY",
				"CORCIVILITY",
				"CORISNEWCORRES"
		};

		myCDS_Corres.myWhereClauseUpdate = "CORNOCORRES = ?";
		// The key parameter is read from OLD_CORNOCORRES, not from CORNOCORRES.
		myCDS_Corres.myFieldsWhereClauseUpdate = new String[] { "OLD_CORNOCORRES" };


		myCDS_Corres.myWhereClauseDelete = "CORNOCORRES = ?";
		myCDS_Corres.myFieldsWhereClauseDelete = new String[] { "OLD_CORNOCORRES" };

		FieldDef lFieldDef = new FieldDef("CORNOSUPPLIER", DataTypeField.dtfInteger);
		myCDS_Corres.myFieldsDef.add(lFieldDef);

		// CORISNEWCORRES, CORNEEDEXPORT and INFONOCORRES are marked as not exported.
		lFieldDef = new FieldDef("CORISNEWCORRES", DataTypeField.dtfInteger);
		lFieldDef.setIsFieldExported(false);
		myCDS_Corres.myFieldsDef.add(lFieldDef);

		lFieldDef = new FieldDef("CORNEEDEXPORT", DataTypeField.dtfInteger);
		lFieldDef.setIsFieldExported(false);
		myCDS_Corres.myFieldsDef.add(lFieldDef);

		// INFONOCORRES is not a CORRES column: the select queries below add it as an alias of
		// CORNOCORRES, and it is in neither the insert nor the update list.
		lFieldDef = new FieldDef("INFONOCORRES", DataTypeField.dtfInteger);
		lFieldDef.setIsFieldExported(false);
		myCDS_Corres.myFieldsDef.add(lFieldDef);


		myCDS_Corres.myFieldsDef.add(new FieldDef("CORNOCORRES", DataTypeField.dtfInteger));
		myCDS_Corres.myFieldsDef.add(new FieldDef("CORNOCUSTOMER", DataTypeField.dtfInteger));
		myCDS_Corres.myFieldsDef.add(new FieldDef("CORNAME", DataTypeField.dtfString));
		myCDS_Corres.myFieldsDef.add(new FieldDef("CORFIRSTNAME", DataTypeField.dtfString));
		myCDS_Corres.myFieldsDef.add(new FieldDef("CORPHONE", DataTypeField.dtfString));
		myCDS_Corres.myFieldsDef.add(new FieldDef("CORFUNCTION", DataTypeField.dtfString));
		myCDS_Corres.myFieldsDef.add(new FieldDef("CORFAX", DataTypeField.dtfString));
		myCDS_Corres.myFieldsDef.add(new FieldDef("COREMAIL", DataTypeField.dtfString));

		myCDS_Corres.myFieldsDef.add(new FieldDef("CORCOMMENT", DataTypeField.dtfString));
		myCDS_Corres.myFieldsDef.add(new FieldDef("CORADDRESS1", DataTypeField.dtfString));
		myCDS_Corres.myFieldsDef.add(new FieldDef("CORADDRESS2", DataTypeField.dtfString));
		myCDS_Corres.myFieldsDef.add(new FieldDef("CORZIPCODE", DataTypeField.dtfString));
		myCDS_Corres.myFieldsDef.add(new FieldDef("CORCITY", DataTypeField.dtfString));
		myCDS_Corres.myFieldsDef.add(new FieldDef("CORCOUNTRY", DataTypeField.dtfString));
		// CORCIVILITY
		myCDS_Corres.myFieldsDef.add(new FieldDef("CORCIVILITY", DataTypeField.dtfString));
		myCDS_Corres.myFieldsDef.add(new FieldDef("CORMOBILEPHONE", DataTypeField.dtfString));
		myCDS_Corres.myFieldsDef.add(new FieldDef("CORTYPE", DataTypeField.dtfString));

		myCDS_Corres.setOnClientDataSetListener(new OnClientDataSetListener()
		{
			@Override
			public void onAfterInsert() throws CustomError, CustomErrorInvalidData
			{
				// The new row is flagged both as new and as needing export, and gets the customer
				// number given to the constructor.
				super.onAfterInsert();
				ContextND2 lContextND2 = ContextND2.getInstance(myContext);

				int lNoCorres = GiveSecureId("CORRES", "CORNOCORRES", lContextND2.myObjectUser.getLoginUser());

				myCDS_Corres.fieldByName("CORNOCORRES").set_IntegerValue(lNoCorres);
				myCDS_Corres.fieldByName("CORNEEDEXPORT").set_IntegerValue(1);
				myCDS_Corres.fieldByName("CORISNEWCORRES").set_IntegerValue(1);

				myCDS_Corres.fieldByName("CORNOCUSTOMER").set_IntegerValue(_myNumCust);

			}

			// Any CustomErrorInvalidData thrown by the validation leaves this method, so a row
			// that fails the checks is not posted.
			@Override
			public void onBeforePost() throws CustomError, CustomErrorInvalidData, CustomErrorForAbort
			{
				super.onBeforePost();
				testValidateData();
			}

		});

	}

	/**
	 * The checks run in a fixed order and the first failure throws with its own message: name,
	 * then country, then city, then postal code.
	 */
	private void testValidateData() throws CustomErrorInvalidData
	{

		// A blank name is refused whatever the other fields hold.
		if (myCDS_Corres.fieldByName("CORNAME").asString().equals(""))
		{

			throw new CustomErrorInvalidData(_myRes.getString(R.string.Corres_dialog_missingData_Name_Msg));
		}

		// Si on a un code pays, on teste sa validité
		String lcodePays = myCDS_Corres.fieldByName("CORCOUNTRY").asString();
		String lVille = myCDS_Corres.fieldByName("CORCITY").asString();
		String lCodeP = myCDS_Corres.fieldByName("CORZIPCODE").asString();

		// A non-empty country code must be found by DataUtils.verifyCode in COUNTRY; an empty code
		// skips this check.
		if (!lcodePays.equals(""))
		{
			if (!DataUtils.verifyCode(myDataBase, lcodePays, "COUNTRY"))
			{
				throw new CustomErrorInvalidData(_myRes.getString(R.string.Corres_dialog_missingData_Country_Msg));
			}
		}

		if (!lVille.equals(""))
		{
			// An empty country counts as "FRA". For example, with country "" or "FRA" the city is
			// checked in the COMNOM column, while with "BEL" it is not checked at all.
			if ((lcodePays.equals("")) || (lcodePays.equals("FRA")))
			{
				if (!DataUtils.verifyCityCP(myDataBase, lVille, "COMNOM"))
				{
					// PAS de City
					throw new CustomErrorInvalidData(_myRes.getString(R.string.Corres_dialog_missingData_City_Msg));
				}
			}
		}

		if (!lCodeP.equals(""))
		{
			if ((lcodePays.equals("")) || (lcodePays.equals("FRA")))
			{
				// The postal code follows the same rule but is looked up in COMCODEPOSTAL, so with
				// an empty country and zip "75001" the code must be found there.
				if (!DataUtils.verifyCityCP(myDataBase, lCodeP, "COMCODEPOSTAL"))
				{
					// PAS de city pour le CP
					throw new CustomErrorInvalidData(_myRes.getString(R.string.Corres_dialog_missingData_codeCity_Msg));
				}
			}
		}
	}

	private void createCDSFunction()
	{
		myCDS_CorresFunction = new ClientDataSet(myContext, myDataBase);

		myCDS_CorresFunction.mySqlTable = "CORFUNCTION";
		myCDS_CorresFunction.myFieldsDef.add(new FieldDef("CORFUNCTIONLIBEL", DataTypeField.dtfString)); // pour l'affichage
		myCDS_CorresFunction.myFieldsDef.add(new FieldDef("CORFUNCTION", DataTypeField.dtfString)); // valeur du paramètre
		myCDS_CorresFunction.myFieldsDef.add(new FieldDef("PARDESIGNATION", DataTypeField.dtfString));

	}

	/**
	 * The dataset is created on first call and filled only while it is empty. The blank row added
	 * after filling keeps its size above zero, so later calls never query again, even when
	 * CORFUNCTION has no rows.
	 */
	public void activateCDSFunction()
	{
		if (myCDS_CorresFunction == null)
		{
			createCDSFunction();
		}

		if (myCDS_CorresFunction.size() == 0)
		{
			// Each label reads "designation (code)", for example designation "Directeur" and code
			// "DIR" give "Directeur (DIR)". Rows are sorted by code.
			String lSqlQuery = "SELECT PARDESIGNATION ||' ('|| PARCODEPARAM || ')'AS CORFUNCTIONLIBEL , PARCODEPARAM AS CORFUNCTION, PARDESIGNATION "
					+ " FROM CORFUNCTION "
					+ " ORDER BY PARCODEPARAM ;";

			Cursor lCursor = myDataBase.rawQuery(lSqlQuery, null);
			myCDS_CorresFunction.lazyFill(lCursor);

			// Ajoute une ligne vide avec libellé spécial au début du cds
			// pour l'afficher dans la liste déroulante
			myCDS_CorresFunction.first();
			myCDS_CorresFunction.Insert();

			// All three columns of the extra row hold the same placeholder string, so a caller
			// that reads CORFUNCTION from the selected row gets the placeholder rather than an
			// empty value.
			myCDS_CorresFunction.fieldByName("CORFUNCTIONLIBEL").set_StringValue(_myRes.getString(R.string.Corres_SpinnerEmpty));
			myCDS_CorresFunction.fieldByName("CORFUNCTION").set_StringValue(_myRes.getString(R.string.Corres_SpinnerEmpty));
			myCDS_CorresFunction.fieldByName("PARDESIGNATION").set_StringValue(_myRes.getString(R.string.Corres_SpinnerEmpty));
			myCDS_CorresFunction.Post();

		}
	}

	private void createCDSCivility()
	{
		myCDS_CorresCivility = new ClientDataSet(myContext, myDataBase);

		myCDS_CorresCivility.mySqlTable = "CUSCIVILITY";
		myCDS_CorresCivility.myFieldsDef.add(new FieldDef("CORCIVILITYLIBEL", DataTypeField.dtfString)); // pour l'affichage
		myCDS_CorresCivility.myFieldsDef.add(new FieldDef("CORCIVILITY", DataTypeField.dtfString)); // valeur du paramètre
		myCDS_CorresCivility.myFieldsDef.add(new FieldDef("PARDESIGNATION", DataTypeField.dtfString));
	}

	/**
	 * Unlike the function list, no blank row is added, so an empty CUSCIVILITY table leaves the
	 * size at 0 and the query runs again on each call.
	 */
	public void activateCDSCivility()
	{
		if (myCDS_CorresCivility == null)
		{
			createCDSCivility();
		}
		if (myCDS_CorresCivility.size() == 0)
		{
			String lSqlQuery = "SELECT  PARDESIGNATION ||' ('|| PARCODEPARAM || ')'AS CORCIVILITYLIBEL "
					+ ",PARCODEPARAM  AS CORCIVILITY, PARDESIGNATION  FROM CUSCIVILITY  ORDER BY PARCODEPARAM ;";

			Cursor lCursor = myDataBase.rawQuery(lSqlQuery, null);
			myCDS_CorresCivility.lazyFill(lCursor);

		}
	}

	/**
	 * Fills myCDS_Corres with the rows whose CORNEEDEXPORT is 1. CORNOCORRES is selected as the
	 * constant 0 and the real number comes back as INFONOCORRES.
	 */
	public void activateCDSCorresToExport(String pFilter)
	{
		String lSqlQuery = "SELECT CORNOCUSTOMER, CORNEEDEXPORT, "
				+ "CORISNEWCORRES,"
				+ "CORNAME, CORFIRSTNAME, CORPHONE,"
				+ " CORFUNCTION,"
				+ " CORFAX,"
				+ " COREMAIL, CORCOMMENT, "
				+ "CORADDRESS1, CORADDRESS2,"
				+ " CORZIPCODE, CORCITY, CORCOUNTRY, CORCIVILITY, CORMOBILEPHONE,"
				+ " 0 as CORNOCORRES,"
				+ " CORNOCORRES as INFONOCORRES"
				+ " FROM CORRES "
				+ "WHERE CORNEEDEXPORT=1 ";

		// pFilter is appended as raw SQL after " AND ", so it must be a complete condition on
		// CORRES columns; null or empty adds no condition.
		if (pFilter != null && !pFilter.equals(""))
		{
			lSqlQuery = lSqlQuery + " AND " + pFilter;
		}

		Cursor lCursor = myDataBase.rawQuery(lSqlQuery, null);
		myCDS_Corres.lazyFill(lCursor);

	}

	/**
	 * Returns "name firstname": column 2 is CORNAME and column 1 is CORFIRSTNAME. Returns an empty
	 * string when no row matches.
	 */
	public String getCorresName(int pNoCorres)
	{
		String pName = "";
		String MY_QUERY = "SELECT CORNOCORRES, CORFIRSTNAME, CORNAME FROM CORRES WHERE CORNOCORRES = " + pNoCorres;

		Cursor lCursor = myDataBase.rawQuery(MY_QUERY, null);

		if (lCursor.getCount() > 0)
		{
			lCursor.moveToFirst();

			pName = lCursor.getString(2) + " " + lCursor.getString(1);
		}
		return pName;
	}

	/**
	 * Returns the designation of the first COUNTRY row whose code matches, or "" when none does.
	 */
	public String getPaysLabel(String pCodePays)
	{
		String lSqlQuery = "SELECT PARDESIGNATION, PARCODEPARAM " +
				"FROM COUNTRY " +
				" WHERE PARCODEPARAM = ?" +
				" ;";
		Cursor lCursor = myDataBase.rawQuery(lSqlQuery, new String[] { String.valueOf(pCodePays) });
		if (lCursor.getCount() > 0)
		{
			lCursor.moveToFirst();
			String lLabel = lCursor.getString(0);
			return lLabel;

		}
		else
		{
			return "";
		}
	}

	/**
	 * Same lookup as getPaysLabel, applied to the CORFUNCTION table.
	 */
	public String getFunctionDesig(String pCorFunc)
	{
		String lSqlQuery = "SELECT PARDESIGNATION, PARCODEPARAM " +
				"FROM CORFUNCTION " +
				" WHERE PARCODEPARAM = ?" +
				" ;";
		Cursor lCursor = myDataBase.rawQuery(lSqlQuery, new String[] { String.valueOf(pCorFunc) });
		if (lCursor.getCount() > 0)
		{
			lCursor.moveToFirst();
			String lLabel = lCursor.getString(0);
			return lLabel;

		}
		else
		{
			return "";
		}
	}

	/**
	 * Collects the field names logged in CORRESUPDATEFIELDS for one correspondent, in cursor
	 * order. The list is empty when nothing is logged, and duplicates are kept.
	 */
	public ArrayList<String> getListUpdatedFields(int pNoCorres)
	{
		ArrayList<String> lListOfFields = new ArrayList<>();
		String lQUERY = "SELECT CORUPDFIELDFIELDNAME FROM CORRESUPDATEFIELDS WHERE CORUPDFIELDNOCORRES = " + pNoCorres;

		Cursor lCursor = myDataBase.rawQuery(lQUERY, null);

		if (lCursor.getCount() > 0)
		{
			try
			{
				lCursor.moveToFirst();
				while (!lCursor.isAfterLast())
				{
					int lNoColFieldName = lCursor.getColumnIndex("CORUPDFIELDFIELDNAME");
					lListOfFields.add(lCursor.getString(lNoColFieldName));


					lCursor.moveToNext();
				}
			}
			finally
			{
				lCursor.close();
			}
		}

		return lListOfFields;
	}

	/**
	 * Builds the column list from ArrayList.toString: for example ["CORNAME", "CORCITY"] prints as
	 * "[CORNAME, CORCITY]", and cutting the first and last character leaves "CORNAME, CORCITY".
	 * The list must therefore be non-empty and hold CORRES column names.
	 */
	public Cursor getCursorOfUpdatedFields(ArrayList<String> pListOfUpdatedFields, int pNoCorres)
	{
		String lFields = pListOfUpdatedFields.toString();

		// Pour supprimer le [ ] en trop
		lFields = lFields.substring(1, lFields.length() - 1);

		String lSqlQuery = "SELECT " + lFields + " FROM CORRES WHERE CORNOCORRES = " + pNoCorres;

		// The caller receives the cursor and is the one who must close it.
		return myDataBase.rawQuery(lSqlQuery, null);
	}

	/**
	 * Selects every CORRES column plus INFONOCORRES, so the INFONOCORRES field defined above is
	 * filled here too.
	 */
	public void activateCDSCorres(int pNoCor)
	{
		String lSqlQuery = "SELECT *, CORNOCORRES as INFONOCORRES FROM CORRES WHERE CORNOCORRES = " + pNoCor;

		Cursor lCursor = myDataBase.rawQuery(lSqlQuery, null);
		myCDS_Corres.lazyFill(lCursor);

	}

}
