/*
 * Creates a customer or prospect record on the device, with a default delivery address, using
 * client datasets tied to the local SQLite database. The caller inserts into myCDS_AddCustomer.
 * Its listener reserves a customer number, initData fills defaults or copies them from a reference
 * customer, and a delivery record is appended right away. Posting the customer first runs
 * testSaisieChamps, which checks codes against lookup tables and derives the society, credit rate
 * and nature. It then posts the delivery record, which takes identity and contact fields from the
 * customer and is linked to it as its default address. The other datasets and getters read lookup
 * lists and labels from reference tables.
 */
package fr.fendato.android.datamodules;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.preference.PreferenceManager;

import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet.CDS_State;
import fr.ralrevex.android.fwk.clientdataset.FieldDef;
import fr.ralrevex.android.fwk.clientdataset.FieldDef.DataTypeField;
import fr.ralrevex.android.fwk.clientdataset.FieldDef.TypeField;
import fr.ralrevex.android.fwk.datamodules.DM_Base;
import fr.ralrevex.android.fwk.listeners.OnClientDataSetListener;
import fr.ralrevex.android.fwk.utilitaires.CustomError;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorForAbort;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorInvalidData;
import fr.ralrevex.android.fwk.utilitaires.LogLGI;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.ND2.R;
import fr.fendato.android.singleton.ContextND2;
import fr.fendato.android.utilitaires.DataUtils;

import java.io.IOException;
import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class DM_NewCustomer extends DM_Base {

	/**
	 * Resources used for every error message, log label and preference key in this class, taken
	 * from the myContext inherited from DM_Base.
	 */
	private Resources _myRes = myContext.getResources();
	
	public ClientDataSet myCDS_AddCustomer;
	public ClientDataSet myCDS_Delivery;
	/**
	 * Customer number reserved in onBeforeInsert and written into CUSNOCUSTOMER by initData, so it
	 * must be set before initData runs.
	 */
	private int _myNoCustomer;
	public ClientDataSet myCDS_Civility;
	public ClientDataSet myCDS_Society;
	public ClientDataSet myCDS_Impression;
	public  ClientDataSet myCDS_AnnexeFieldChanged;
	private ContextND2 _myContextND2 = ContextND2.getInstance(myContext);
	/**
	 * Reference customer number as text, read from ContextND2 in initData; "0" means no reference.
	 * The delivery listener reads it to copy delivery settings, so initData must run before the
	 * delivery record is appended.
	 */
	private String _myRefCustomer;
	/**
	 * Chooses whether initData reads the prospect or the customer reference, and whether CUSTYPE
	 * is set to 1 or 0.
	 */
	private boolean _myIsProspectType = false;


	/**
	 * Only the customer, delivery and print-model datasets are built here. The civility and
	 * society datasets are created the first time their activate methods are called.
	 */
	public DM_NewCustomer(Context pContext, boolean pIsProspectType) {
		super(pContext);
		_myIsProspectType = pIsProspectType;
		CreateCDSAddCustomer();
		createCDSDelivery();
		createCDSImpression();
	}



	/**
	 * Declares columns but no SQL table or insert list. activateCDSImpression fills it from
	 * MODELINVND2.
	 */
	private void createCDSImpression()
	{
		myCDS_Impression = new ClientDataSet(myContext,myDataBase);
		myCDS_Impression.myFieldsDef.add(new FieldDef("CUSMODELINVND2", DataTypeField.dtfString));
		myCDS_Impression.myFieldsDef.add(new FieldDef("MINCODE", DataTypeField.dtfString));
		myCDS_Impression.myFieldsDef.add(new FieldDef("MINLIBELLE", DataTypeField.dtfString));
		myCDS_Impression.myFieldsDef.add(new FieldDef("MinLibelCode", DataTypeField.dtfString));
		
	}
	
	
	/**
	 * Dataset over CUSTOMERUPDATEFIELDS. Each row inserted through it gets its own id and the
	 * number of the customer currently in myCDS_AddCustomer, so that dataset must be on the right
	 * customer before Insert is called.
	 */
	private void createCDSAnnexeFieldChanged(){
		myCDS_AnnexeFieldChanged = new ClientDataSet(myContext, myDataBase);
		
		myCDS_AnnexeFieldChanged.mySqlTable = "CUSTOMERUPDATEFIELDS";
		myCDS_AnnexeFieldChanged.myFieldsToInsert = new String[] {"CUSUPDFIELDNO","CUSUPDFIELDNOCUSTOMER", "CUSUPDFIELDFIELDNAME"};

		
		myCDS_AnnexeFieldChanged.myFieldsDef.add(new FieldDef("CUSUPDFIELDNO", DataTypeField.dtfInteger));
		myCDS_AnnexeFieldChanged.myFieldsDef.add(new FieldDef("CUSUPDFIELDNOCUSTOMER", DataTypeField.dtfInteger));
		myCDS_AnnexeFieldChanged.myFieldsDef.add(new FieldDef("CUSUPDFIELDFIELDNAME", DataTypeField.dtfString));

		myCDS_AnnexeFieldChanged.setOnClientDataSetListener(new OnClientDataSetListener() {

			@Override
			public void onAfterInsert() throws CustomError, CustomErrorInvalidData {
				super.onAfterInsert();
				// The id comes from GiveSecureId, keyed by table, column and the logged-in user,
				// the same way customer and address numbers are reserved.
				myCDS_AnnexeFieldChanged.fieldByName("CUSUPDFIELDNO").set_IntegerValue(
						GiveSecureId("CUSTOMERUPDATEFIELDS", "CUSUPDFIELDNO", _myContextND2.myObjectUser.getLoginUser()));
				
				myCDS_AnnexeFieldChanged.fieldByName("CUSUPDFIELDNOCUSTOMER").set_IntegerValue(
						myCDS_AddCustomer.fieldByName("CUSNOCUSTOMER").asInteger());


			}
			
		});
	}
	
	
	public void activateCDSImpression()
	{
		// Created on demand and filled only while empty. Once rows are loaded, later calls do not
		// reload them, so changes to MODELINVND2 made after the first call are not seen.
		if (myCDS_Impression == null)
			createCDSImpression();
		if (myCDS_Impression.size() == 0)
		{
			// MINCODE is returned twice: once as itself and once as CUSMODELINVND2, so a chosen
			// row's value matches the customer column of that name. The label joins description
			// and code; for example, description "Standard" and code "S1" give "Standard (S1)".
			String lSqlQuery = "SELECT MINCODE, MINCODE AS CUSMODELINVND2,MINLIBELLE, MINLIBELLE ||' ('|| MINCODE ||"
					+ " ')'AS MinLibelCode FROM MODELINVND2 ORDER BY MINCODE";
	
			Cursor lCursor = myDataBase.rawQuery(lSqlQuery, null);
			myCDS_Impression.lazyFill(lCursor);
		}
	}
	
	/**
	 * Needs myCDS_AnnexeFieldChanged built by createCDSAnnexeFieldChanged first. The current
	 * customer number is written into the SQL text as an integer.
	 */
	private void activateCDSAnnexeFieldChanged() {
		String lSqlQuery = "SELECT * FROM CUSTOMERUPDATEFIELDS WHERE"
								+ " CUSUPDFIELDNOCUSTOMER = " + myCDS_AddCustomer.fieldByName("CUSNOCUSTOMER").asInteger();
		Cursor lCursor = myDataBase.rawQuery(lSqlQuery, null);
		myCDS_AnnexeFieldChanged.lazyFill(lCursor);
	}
	
	private void CreateCDSAddCustomer()
	{
		// The customer dataset writes to CUSTOMER. Every name in the insert and update lists below
		// needs a FieldDef of the same name further down.
		myCDS_AddCustomer = new ClientDataSet(myContext,myDataBase);
		myCDS_AddCustomer.mySqlTable = "CUSTOMER";
		myCDS_AddCustomer.myFieldsToInsert = new String[] {"CUSNOCUSTOMER", "CUSNEEDEXPORT","CUSTYPE","CUSCUSTOMERCODE","CUSNOSOCAUX",
				"CUSCOUNTRY","CUSCIVILITY","CUSFIRSTNAME","CUSNAME","CUSADDRESS1","CUSADDRESS2","CUSEMAIL","CUSPHONE",
				"CUSPORTABLEPHONE","CUSFAX",
				"CUSCITY","CUSZIPCODE","CUSCLAS","CUSCOMCODEREP1","CUSCOMCODEREP2","CUSCOMCODEREP3","CUSREPCODE","CUSREPCODE2",
				"CUSREPCODE3","CUSCATEGORYCODE","CUSCOSTNUMBER","CUSNOSIRET","CUSFORBIDDEN",
				"CUSCURRENCY","CUSINVREGCODE","CUSPORT","CUSVARIETYREPL","CUSSIZEREPL","CUSINVNUMBER","CUSTYPECUSFISC","CUSNOTINLIST",
				"CUSMVTSTOCK","CUSMAKEINVOICE","CUSMVTDEPOSIT","CUSDEPOSITVALORIZED","CUSINVOICECHARGES","CUSULHETEROGEN","CUSFRANCOTYPEVALUE",
				"CUSPAYMENTONSTATEMENT","CUSDEPOTTRANSFER","CUSDEPOSITINACCOUNT","CUSBLOCKDISCOUNTPERS","CUSBLOCKDISCOUNTOTHERCOST","CUSBLOCKDISCOUNTCOSTPRICE",
				"CUSDATEE","CUSDATEL","CUSDATELASTORDER","CUSNATURE","CUSSOCIALREASON","CUSMODELINVND2","CUSCAN","CUSCAN1",
				"CUSCAN2", "CUSCANANOUVEAU","CUSCREDITCAN","CUSRATECREDITCAN","CUSFIDELITYACTIVE","CUSFIDELITYCREATIONDATE" 
				, "CUSFIDELITYPOINTS","CUSTYPETITRE","CUSCRITERIA1","CUSCRITERIA2","CUSCRITERIA3","CUSCRITERIA4","CUSCRITERIA5",
				"CUSCRITERIA6","CUSCRITERIA7","CUSCRITERIA8","CUSCRITERIA9","CUSCRITERIA10","CUSCRITERIA11","CUSCRITERIA12","CUSCRITERIA13","CUSCRITERIA14","CUSCRITERIA15",
				"CUSCRITERIA16","CUSCRITERIA17","CUSCRITERIA18","CUSORDERCRITERIA1","CUSORDERCRITERIA2","CUSORDERCRITERIA3","CUSNUMERIC01","CUSSCALEPORTCODE","CUSDEPOT","CUSISNEWCUSTOMER"};
		
		// The update list equals the insert list, so an update rewrites every listed column, not
		// only those that changed.
		myCDS_AddCustomer.myFieldsToUpdate =  new String[] {"CUSNOCUSTOMER", "CUSNEEDEXPORT","CUSTYPE","CUSCUSTOMERCODE","CUSNOSOCAUX",
					"CUSCOUNTRY","CUSCIVILITY","CUSFIRSTNAME","CUSNAME","CUSADDRESS1","CUSADDRESS2","CUSEMAIL","CUSPHONE",
				"CUSPORTABLEPHONE","CUSFAX",
				"CUSCITY","CUSZIPCODE","CUSCLAS","CUSCOMCODEREP1","CUSCOMCODEREP2","CUSCOMCODEREP3","CUSREPCODE","CUSREPCODE2",
				"CUSREPCODE3","CUSCATEGORYCODE","CUSCOSTNUMBER","CUSNOSIRET","CUSFORBIDDEN",
				"CUSCURRENCY","CUSINVREGCODE","CUSPORT","CUSVARIETYREPL","CUSSIZEREPL","CUSINVNUMBER","CUSTYPECUSFISC","CUSNOTINLIST",
				"CUSMVTSTOCK","CUSMAKEINVOICE","CUSMVTDEPOSIT","CUSDEPOSITVALORIZED","CUSINVOICECHARGES","CUSULHETEROGEN","CUSFRANCOTYPEVALUE",
				"CUSPAYMENTONSTATEMENT","CUSDEPOTTRANSFER","CUSDEPOSITINACCOUNT","CUSBLOCKDISCOUNTPERS","CUSBLOCKDISCOUNTOTHERCOST","CUSBLOCKDISCOUNTCOSTPRICE",
				"CUSDATEE","CUSDATEL","CUSDATELASTORDER","CUSNATURE","CUSSOCIALREASON","CUSMODELINVND2","CUSCAN","CUSCAN1",
				"CUSCAN2", "CUSCANANOUVEAU","CUSCREDITCAN","CUSRATECREDITCAN","CUSFIDELITYACTIVE","CUSFIDELITYCREATIONDATE" 
				, "CUSFIDELITYPOINTS","CUSTYPETITRE","CUSCRITERIA1","CUSCRITERIA2","CUSCRITERIA3","CUSCRITERIA4","CUSCRITERIA5",
				"CUSCRITERIA6","CUSCRITERIA7","CUSCRITERIA8","CUSCRITERIA9","CUSCRITERIA10","CUSCRITERIA11","CUSCRITERIA12","CUSCRITERIA13","CUSCRITERIA14","CUSCRITERIA15",
				"CUSCRITERIA16","CUSCRITERIA17","CUSCRITERIA18","CUSORDERCRITERIA1","CUSORDERCRITERIA2","CUSORDERCRITERIA3","CUSNUMERIC01","CUSSCALEPORTCODE","CUSDEPOT","CUSISNEWCUSTOMER"};

		// The update targets the row whose CUSNOCUSTOMER equals the value held in the field
		// OLD_CUSNOCUSTOMER, not the current CUSNOCUSTOMER value.
		myCDS_AddCustomer.myWhereClauseUpdate = "CUSNOCUSTOMER = ?";
		myCDS_AddCustomer.myFieldsWhereClauseUpdate = new String[]{"OLD_CUSNOCUSTOMER"};
		
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSNOCUSTOMER", DataTypeField.dtfInteger));
		FieldDef lFieldDef = new FieldDef ("CUSNEEDEXPORT", DataTypeField.dtfInteger);
		// CUSNEEDEXPORT and CUSISNEWCUSTOMER are marked not exported with
		// setIsFieldExported(false), yet both stay in the insert and update lists, so they are
		// still stored locally.
		lFieldDef.setIsFieldExported(false);
		myCDS_AddCustomer.myFieldsDef.add(lFieldDef);
		
		FieldDef lFieldDef1 = new FieldDef ("CUSISNEWCUSTOMER", DataTypeField.dtfInteger);
		lFieldDef1.setIsFieldExported(false);
		myCDS_AddCustomer.myFieldsDef.add(lFieldDef1);
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSCUSTOMERCODE", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSNOSOCAUX", DataTypeField.dtfInteger));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSTYPE", DataTypeField.dtfInteger));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSSCALEPORTCODE", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSSOCIALREASON", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSCOUNTRY", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSCIVILITY", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSFIRSTNAME", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSNAME", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSADDRESS1", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSADDRESS2", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSEMAIL", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSNOSIRET", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSPHONE", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSPORTABLEPHONE", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSFAX", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSCITY", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSZIPCODE", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSCLAS", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSCOMCODEREP1", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSCOMCODEREP2", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSCOMCODEREP3", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSREPCODE", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSREPCODE2", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSREPCODE3", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSCATEGORYCODE", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSCOSTNUMBER", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSFORBIDDEN", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSCURRENCY", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSINVREGCODE", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSPORT", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSVARIETYREPL", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSSIZEREPL", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSINVNUMBER", DataTypeField.dtfInteger));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSTYPECUSFISC", DataTypeField.dtfInteger));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSNOTINLIST", DataTypeField.dtfInteger));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSMVTSTOCK", DataTypeField.dtfInteger));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSMAKEINVOICE", DataTypeField.dtfInteger));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSMVTDEPOSIT", DataTypeField.dtfInteger));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSDEPOSITVALORIZED", DataTypeField.dtfInteger));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSINVOICECHARGES", DataTypeField.dtfInteger));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSULHETEROGEN", DataTypeField.dtfInteger));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSFRANCOTYPEVALUE", DataTypeField.dtfInteger));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSPAYMENTONSTATEMENT", DataTypeField.dtfInteger));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSDEPOTTRANSFER", DataTypeField.dtfInteger));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSDEPOSITINACCOUNT", DataTypeField.dtfInteger));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSBLOCKDISCOUNTPERS", DataTypeField.dtfInteger));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSBLOCKDISCOUNTOTHERCOST", DataTypeField.dtfInteger));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSBLOCKDISCOUNTCOSTPRICE", DataTypeField.dtfInteger));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSDATEE", DataTypeField.dtfDate));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSDATEL", DataTypeField.dtfDate));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSDATELASTORDER", DataTypeField.dtfDate));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSCAN", DataTypeField.dtfFloat));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSCAN1", DataTypeField.dtfFloat));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSCAN2", DataTypeField.dtfFloat));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSCANANOUVEAU", DataTypeField.dtfFloat));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSCREDITCAN", DataTypeField.dtfFloat));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSRATECREDITCAN", DataTypeField.dtfFloat));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSFIDELITYACTIVE", DataTypeField.dtfInteger));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSFIDELITYCREATIONDATE", DataTypeField.dtfDate));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSFIDELITYPOINTS", DataTypeField.dtfFloat));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSTYPETITRE", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSNATURE",  DataTypeField.dtfInteger));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSDEPOT",  DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSMODELINVND2", DataTypeField.dtfString));

		//***********************Criteria**********************************
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSCRITERIA1", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSCRITERIA2", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSCRITERIA3", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSCRITERIA4", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSCRITERIA5", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSCRITERIA6", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSCRITERIA7", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSCRITERIA8", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSCRITERIA9", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSCRITERIA10", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSCRITERIA11", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSCRITERIA12", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSCRITERIA13", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSCRITERIA14", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSCRITERIA15", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSCRITERIA16", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSCRITERIA17", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSCRITERIA18", DataTypeField.dtfString));
		
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSORDERCRITERIA1", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSORDERCRITERIA2", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSORDERCRITERIA3", DataTypeField.dtfString));
		myCDS_AddCustomer.myFieldsDef.add(new FieldDef("CUSNUMERIC01", DataTypeField.dtfFloat));
		

		// The listener ties the whole creation flow together. Insert reserves a number and
		// prepares both records. Post validates the customer, logs the change and then posts the
		// delivery record.
		myCDS_AddCustomer.setOnClientDataSetListener(new OnClientDataSetListener() {

			@Override
			public void onBeforeInsert() throws CustomError,
					CustomErrorInvalidData {

				super.onBeforeInsert();

				// Asks for the next number for CUSTOMER.CUSNOCUSTOMER for this user. Any value
				// outside the ContextND2 interval fails at once.
				_myNoCustomer = GiveSecureId("CUSTOMER", "CUSNOCUSTOMER", _myContextND2.myObjectUser.getLoginUser());
				
				// For example, with the interval 1000 to 1999, a returned 2000 throws
				// msg_ExeedIntervalLimit formatted with "clients", and the insert stops before
				// initData runs.
				if(_myNoCustomer <  _myContextND2.myMobilCustomer_StartIDCustomer || _myNoCustomer >  _myContextND2.myMobilCustomer_endIDCustomer )
					throw new CustomErrorInvalidData(String.format(_myRes.getString(R.string.msg_ExeedIntervalLimit), "clients"));
				
				// Draws again as long as the number is 32767, equals the default customer number,
				// or already exists in CUSTOMER. Each pass calls GiveSecureId once more.
				while (_myNoCustomer == 32767 || _myNoCustomer == _myContextND2.myDefaultCustomer || isExistCustomer(_myNoCustomer))
				{
					_myNoCustomer = GiveSecureId("CUSTOMER", "CUSNOCUSTOMER", _myContextND2.myObjectUser.getLoginUser());
				}
				
				// Checked a second time because the extra draws in the loop can move the number
				// past the end of the interval.
				if(_myNoCustomer <  _myContextND2.myMobilCustomer_StartIDCustomer || _myNoCustomer >  _myContextND2.myMobilCustomer_endIDCustomer )
					throw new CustomErrorInvalidData(String.format(_myRes.getString(R.string.msg_ExeedIntervalLimit), "clients"));
				
			}

			@Override
			public void onAfterInsert() throws CustomError,
					CustomErrorInvalidData {
				super.onAfterInsert();
				// initData must come before Append: it sets _myRefCustomer, which the delivery
				// onAfterInsert reads to copy the reference customer's delivery settings.
				initData();
				myCDS_Delivery.Append();
			}
			
			@Override
			public void onBeforePost() throws CustomError, CustomErrorInvalidData
			{
				// Validation runs first. Any CustomErrorInvalidData it throws stops the post
				// before CUSDATEL is stamped. CUSDATEL is set to the current date-time on every
				// post, for new and edited customers alike.
				testSaisieChamps();
				myCDS_AddCustomer.fieldByName("CUSDATEL").set_StringValue(Utils.getCurrentDateTime());

			}

			@Override
			public void onAfterPost() throws CustomError,
					CustomErrorInvalidData {
				
				super.onAfterPost();
				
				// initData sets CUSISNEWCUSTOMER to 1 on every inserted record. Rows loaded
				// through activateCDSCustomer carry whatever value is stored, and that value
				// decides between the insert and update log labels.
				if(myCDS_AddCustomer.fieldByName("CUSISNEWCUSTOMER").asInteger() == 1)
				{
					LogLGI.InsertLog(myDataBase, "CUSTOMER", myCDS_AddCustomer.fieldByName("CUSNOCUSTOMER").asString(),
							_myRes.getString(R.string.Export_LogsDbFileInsert),ContextND2.getInstance(myContext).myObjectUser.getLoginUser());

					SharedPreferences lsharedPref = PreferenceManager.getDefaultSharedPreferences(myContext);
					// Only new customers update the default shared preference named by
					// pref_LastIdCustomer with their number. apply() writes it in the background.
					lsharedPref.edit().putInt(_myRes.getString(R.string.pref_LastIdCustomer), myCDS_AddCustomer.fieldByName("CUSNOCUSTOMER").asInteger()).apply();
				}
				else
					LogLGI.InsertLog(myDataBase, "CUSTOMER",myCDS_AddCustomer.fieldByName("CUSNOCUSTOMER").asString(),
							_myRes.getString(R.string.Export_LogsDbFileUpdate),ContextND2.getInstance(myContext).myObjectUser.getLoginUser());
				// Both branches reach this call. The delivery record is posted after the customer,
				// so its onBeforePost copies the already validated customer values and its
				// onAfterPost links the address to the number just saved.
				myCDS_Delivery.Post();
			}

		});
	}
	
	
	/**
	 * Throws on the first problem found, so the order of the checks decides which message the user
	 * sees. The derivations at the end (society, credit rounding, rate, nature) run only when
	 * every check has passed.
	 */
	private void testSaisieChamps() throws CustomError,
	CustomErrorInvalidData
	{
		String lcodePays = myCDS_AddCustomer.fieldByName("CUSCOUNTRY").asString();
		String lcategorieCode = myCDS_AddCustomer.fieldByName("CUSCATEGORYCODE").asString();
		String lNumTarif = myCDS_AddCustomer.fieldByName("CUSCOSTNUMBER").asString();
		
		// Name, country, category and cost number are required. Each empty value throws a
		// missing-data message that names the label of that field.
		if(myCDS_AddCustomer.fieldByName("CUSNAME").asString().equals(""))
			throw new CustomErrorInvalidData(String.format(_myRes.getString(R.string.AddCustomer_missingData_Msg),  _myRes.getString(R.string.lab_nom_client)));
		
		if(lcodePays.equals(""))
			throw new CustomErrorInvalidData(String.format(_myRes.getString(R.string.AddCustomer_missingData_Msg),  _myRes.getString(R.string.lab_country)));
		
		if(lcategorieCode.equals(""))
			throw new CustomErrorInvalidData(String.format(_myRes.getString(R.string.missingData_Msg),  _myRes.getString(R.string.lab_categorie)));
		
		
		if(lNumTarif.equals(""))
			throw new CustomErrorInvalidData(String.format(_myRes.getString(R.string.missingData_Msg),  _myRes.getString(R.string.lab_tarif)));
		
		// When ContextND2 reports the application compared here, CUSTYPETITRE is also required and
		// must be exactly "DC1", "DS1" or "DS2". Other values, including lower-case ones, are
		// rejected.
		if (_myContextND2.myApplication == ContextND2.applicationName.Vinistoria)
		{
			String lTypeTitre = myCDS_AddCustomer.fieldByName("CUSTYPETITRE").asString();
			if(lTypeTitre.equals(""))
				throw new CustomErrorInvalidData(String.format(_myRes.getString(R.string.missingData_Msg),  _myRes.getString(R.string.lab_TitleType)));
			else
			{
				if(!lTypeTitre.equals("DC1") && !lTypeTitre.equals("DS1") && !lTypeTitre.equals("DS2"))
					throw new CustomErrorInvalidData(String.format(_myRes.getString(R.string.AddCustomer_falseData_Msg),  _myRes.getString(R.string.lab_TitleType)));
			}	
		}
		
		
		//Verification des données saisie dans les tables d'aide
		
		if(!DataUtils.verifyCode(myDataBase, lcodePays, "COUNTRY"))
			throw new CustomErrorInvalidData(String.format(_myRes.getString(R.string.AddCustomer_falseData_Msg),  _myRes.getString(R.string.lab_country)));

		
		
		
		// The required codes must also exist in their lookup tables: the country in COUNTRY
		// (checked just above), the category in CUSCATEGORY and the cost number in COSTIDENT
		// through verifyNumTarif.
		if(!DataUtils.verifyCode(myDataBase, lcategorieCode, "CUSCATEGORY"))
			throw new CustomErrorInvalidData(String.format(_myRes.getString(R.string.falseData_MsgF),  _myRes.getString(R.string.lab_categorie)));
		

		if(!verifyNumTarif(lNumTarif))
			throw new CustomErrorInvalidData(String.format(_myRes.getString(R.string.falseData_Msg),  _myRes.getString(R.string.lab_tarif)));

		
		// The three arrays are read by the same index i. For example, i = 4 checks CUSREPCODE
		// against REPRESENTANT and reports lab_representant. A new field must be added at the same
		// position in all three arrays.
		String[] lListeDesChamps = {"CUSCIVILITY","CUSORDERCRITERIA1","CUSORDERCRITERIA2","CUSORDERCRITERIA3","CUSREPCODE","CUSREPCODE2" ,"CUSREPCODE3", "CUSCLAS","CUSCATEGORYCODE"};
		String[] lListeDesTables ={"CUSCIVILITY","ORDCRITERIA1","ORDCRITERIA2","ORDCRITERIA3","REPRESENTANT","REPRESENTANT","REPRESENTANT", "CUSCLAS","CUSCATEGORY"};
		int[] lListeDesLibel ={ R.string.lab_civility_client, R.string.Label_Criteria1,R.string.Label_Criteria2, R.string.Label_Criteria3,R.string.lab_representant,R.string.lab_representant2,
				R.string.lab_representant3,R.string.lab_classe, R.string.lab_categorie };


			// Each of these codes is optional: an empty value is skipped, and a non-empty one must
			// exist in its table. CUSCATEGORYCODE is listed here as well as checked above.
			for( int i = 0; i < lListeDesChamps.length; i++)
			{
				String lcode = myCDS_AddCustomer.fieldByName(lListeDesChamps[i]).asString();
				if(!lcode.equals(""))
				{
					if(!DataUtils.verifyCode(myDataBase, lcode, lListeDesTables[i]))
						throw new CustomErrorInvalidData(String.format(_myRes.getString(R.string.AddCustomer_falseData_Msg),  _myRes.getString(lListeDesLibel[i])));
				}
			}
			
			
	
			// i runs from 1 to 18, matching the CUSCRITERIA1 to CUSCRITERIA18 field definitions.
			// Each value is checked in the table of the same name, and the message adds the
			// number, for example lab_criteria followed by " 7".
			for( int i = 1; i < 19; i++)
			{
				String lcodeCrit = myCDS_AddCustomer.fieldByName("CUSCRITERIA" + i).asString();
				if(!lcodeCrit.equals(""))
				{
					if(!DataUtils.verifyCode(myDataBase, lcodeCrit, "CUSCRITERIA" + i))
						throw new CustomErrorInvalidData(String.format(_myRes.getString(R.string.AddCustomer_falseData_Msg),  _myRes.getString(R.string.lab_criteria) + " " + i));
				}
			}
			
			// CUSCOMCODEREP1 to CUSCOMCODEREP3 are checked against TAXE codes through
			// verifyCodeTaxe. An empty value is allowed.
			for( int i = 1; i < 4; i++)
			{
				String lcodeCrit = myCDS_AddCustomer.fieldByName("CUSCOMCODEREP" + i).asString();
				if(!lcodeCrit.equals(""))
				{
					if(!verifyCodeTaxe(lcodeCrit))
						throw new CustomErrorInvalidData(String.format(_myRes.getString(R.string.AddCustomer_falseData_Msg),  _myRes.getString(R.string.lab_ComRep) + " " + i));
				}
			}
			
			
			
		
		if(lcodePays.equals("FRA"))  // Если страна Франция
		{
			// The city is upper-cased before it is looked up in COMNOM, while the postal code is
			// looked up in COMCODEPOSTAL as typed. Each is checked only when not empty, and no
			// other country code gets these checks.
			String lVille = myCDS_AddCustomer.fieldByName("CUSCITY").asString();
			String lCodeP = myCDS_AddCustomer.fieldByName("CUSZIPCODE").asString();
			if(!lVille.equals("") && !DataUtils.verifyCityCP(myDataBase, lVille.toUpperCase(), "COMNOM"))
				throw new CustomErrorInvalidData(_myRes.getString(R.string.Corres_dialog_missingData_City_Msg));
			if(!lCodeP.equals("") && !DataUtils.verifyCityCP(myDataBase, lCodeP,  "COMCODEPOSTAL"))
				throw new CustomErrorInvalidData(_myRes.getString(R.string.Corres_dialog_missingData_codeCity_Msg));
		}
		
		
		
		
		// A missing or non-positive secondary society number is replaced by the ContextND2 default
		// society.
		Integer lnoSoc = myCDS_AddCustomer.fieldByName("CUSNOSOCAUX").asInteger();
		if (lnoSoc == null || lnoSoc <= 0)
			myCDS_AddCustomer.fieldByName("CUSNOSOCAUX").set_IntegerValue(_myContextND2.myDefaultSociety);
			
			
			// Rounds the credit to five decimals: 12.3456789 × 100000 = 1234567.89, which rounds
			// to 1234568 and divides back to 12.34568. The value is then read back so the rate
			// below uses the rounded credit.
			Float lcreditCan  = myCDS_AddCustomer.fieldByName("CUSCREDITCAN").asFloat();
			myCDS_AddCustomer.fieldByName("CUSCREDITCAN").set_FloatValue( Math.round(lcreditCan * 100000f) / 100000f);

				
			lcreditCan  = myCDS_AddCustomer.fieldByName("CUSCREDITCAN").asFloat();
			
			Float lcusCan = myCDS_AddCustomer.fieldByName("CUSCAN").asFloat();
			
			// The × 100 / 100f pair cancels out, so the rate is the credit as a whole percentage
			// of the absolute CUSCAN. For example, credit 1 and CUSCAN −3 give 100 / 3 = 33.33,
			// which rounds to 33. When CUSCAN is 0 the rate keeps its previous value.
			if (lcusCan != 0)
				myCDS_AddCustomer.fieldByName("CUSRATECREDITCAN").set_FloatValue(Math.round((float)(lcreditCan * 100) / Math.abs(lcusCan) * 100 / 100f)) ;
			
			Integer lCusNature = myCDS_AddCustomer.fieldByName("CUSNATURE").asInteger();
			// A nature from 1 to 4 is kept as it is. Any other value is recomputed, and the result
			// is only ever 1, 2 or 3.
			if (lCusNature < 1 || lCusNature >4)
			{
				// The ContextND2 data module is opened just for getSocCountry and closed right
				// after. An IOException on close is printed and ignored, so validation goes on.
				_myContextND2._myDm_ContextND2.open();
				String lsocCountry = _myContextND2.getSocCountry(_myContextND2.myDefaultSociety);
				
				try 
				{
					_myContextND2._myDm_ContextND2.close();
				} 
				catch (IOException e) 
				{
					Utils.printStackTrace(e);
				}
				
				// Same country as the default society gives 1, a country with PARCEE = 1 gives 2,
				// and anything else gives 3. For example, society "FRA" and customer "FRA" give 1.
				if ( lsocCountry.equals(lcodePays))
					myCDS_AddCustomer.fieldByName("CUSNATURE").set_IntegerValue(1);
				else if ( VerifPaysUE(lcodePays))
					myCDS_AddCustomer.fieldByName("CUSNATURE").set_IntegerValue(2);
				else
					myCDS_AddCustomer.fieldByName("CUSNATURE").set_IntegerValue(3);
			}
			
			
	}
	
	
	
	
	/**
	 * Copies delivery settings (carrier, zone, route, incoterm, coordinates, weekday flags,
	 * holiday and closure dates) from the reference customer's default address into the current
	 * delivery record. Name, address and contacts are not copied, since onBeforePost takes those
	 * from the customer. DELNOADDRESS is selected but not copied, so the new address keeps its own
	 * id.
	 */
	private void getDeliveryRefCustomer(String pRefCust)
    {
        String lSqlQuery = "SELECT DELNOADDRESS, DELCARRIER, DELZONE, DELORDRETOURNEE, DELCODEINCOTERM, DELPORTSORT, DELLIEULIVCEE, DELCOMMENT, DELLIEULIVRAISON, DELPLACEFUNCTIONCODE," +
                " DELLONGITUDE, DELLATITUDE" +
                ", DELMONDAY, DELTUESDAY, DELWEDNESDAY, DELTHURSDAY, DELFRIDAY, DELSATURDAY, DELSUNDAY" +
                ", DELDELIVONHOLIDAYS, DELANNUALCLOSUREFROM, DELANNUALCLOSURETO" +
                " FROM DELIVERYCUS INNER JOIN DELIVERYLINKCUS ON DLCNOADDRESS = DELNOADDRESS WHERE DLCDEFAULTADDRESS=1 " +
                " AND DLCNOCUSTOMER = ?";

        // Only addresses linked with DLCDEFAULTADDRESS = 1 are matched, and only the first
        // matching row is used. With no match the delivery record keeps its defaults.
        Cursor lCursor = myDataBase.rawQuery(lSqlQuery, new String[] {pRefCust});
        lCursor.moveToFirst();
        if (!lCursor.isAfterLast())
        {
            lCursor.moveToFirst();

            // Edit is called only from BROWSE. Any other state is left as it is, so the values go
            // into the record already being inserted or edited.
            if (myCDS_Delivery.getState() == CDS_State.BROWSE)
            	myCDS_Delivery.Edit();

            myCDS_Delivery.fieldByName("DELCARRIER").set_StringValue(lCursor.getString(lCursor.getColumnIndex("DELCARRIER")));
            myCDS_Delivery.fieldByName("DELZONE").set_StringValue(lCursor.getString(lCursor.getColumnIndex("DELZONE")));
            myCDS_Delivery.fieldByName("DELORDRETOURNEE").set_StringValue(lCursor.getString(lCursor.getColumnIndex("DELORDRETOURNEE")));
            myCDS_Delivery.fieldByName("DELCODEINCOTERM").set_StringValue(lCursor.getString(lCursor.getColumnIndex("DELCODEINCOTERM")));
            myCDS_Delivery.fieldByName("DELPORTSORT").set_StringValue(lCursor.getString(lCursor.getColumnIndex("DELPORTSORT")));
            myCDS_Delivery.fieldByName("DELLIEULIVCEE").set_StringValue(lCursor.getString(lCursor.getColumnIndex("DELLIEULIVCEE")));
            myCDS_Delivery.fieldByName("DELCOMMENT").set_StringValue(lCursor.getString(lCursor.getColumnIndex("DELCOMMENT")));
            myCDS_Delivery.fieldByName("DELLIEULIVRAISON").set_StringValue(lCursor.getString(lCursor.getColumnIndex("DELLIEULIVRAISON")));
            myCDS_Delivery.fieldByName("DELPLACEFUNCTIONCODE").set_StringValue(lCursor.getString(lCursor.getColumnIndex("DELPLACEFUNCTIONCODE")));
            myCDS_Delivery.fieldByName("DELLONGITUDE").set_FloatValue(lCursor.getFloat(lCursor.getColumnIndex("DELLONGITUDE")));
            myCDS_Delivery.fieldByName("DELLATITUDE").set_FloatValue(lCursor.getFloat(lCursor.getColumnIndex("DELLATITUDE")));

            myCDS_Delivery.fieldByName("DELMONDAY").set_IntegerValue(lCursor.getInt(lCursor.getColumnIndex("DELMONDAY")));
            myCDS_Delivery.fieldByName("DELTUESDAY").set_IntegerValue(lCursor.getInt(lCursor.getColumnIndex("DELTUESDAY")));
            myCDS_Delivery.fieldByName("DELWEDNESDAY").set_IntegerValue(lCursor.getInt(lCursor.getColumnIndex("DELWEDNESDAY")));
            myCDS_Delivery.fieldByName("DELTHURSDAY").set_IntegerValue(lCursor.getInt(lCursor.getColumnIndex("DELTHURSDAY")));
            myCDS_Delivery.fieldByName("DELFRIDAY").set_IntegerValue(lCursor.getInt(lCursor.getColumnIndex("DELFRIDAY")));
            myCDS_Delivery.fieldByName("DELSATURDAY").set_IntegerValue(lCursor.getInt(lCursor.getColumnIndex("DELSATURDAY")));
            myCDS_Delivery.fieldByName("DELSUNDAY").set_IntegerValue(lCursor.getInt(lCursor.getColumnIndex("DELSUNDAY")));

            myCDS_Delivery.fieldByName("DELDELIVONHOLIDAYS").set_IntegerValue(lCursor.getInt(lCursor.getColumnIndex("DELDELIVONHOLIDAYS")));
            myCDS_Delivery.fieldByName("DELANNUALCLOSUREFROM").set_StringValue(lCursor.getString(lCursor.getColumnIndex("DELANNUALCLOSUREFROM")));
            myCDS_Delivery.fieldByName("DELANNUALCLOSURETO").set_StringValue(lCursor.getString(lCursor.getColumnIndex("DELANNUALCLOSURETO")));
        }
        lCursor.close();
    }
	
	
	private void initData()
	{
		// Prepares the freshly inserted customer. It either copies a reference customer or sets
		// defaults, then always overwrites the identity, type, dates and counters so that the
		// result is saved as a new row.
		if (myCDS_AddCustomer.getState() == CDS_State.BROWSE)
			myCDS_AddCustomer.Edit();
		// The data module stays open for the three ContextND2 reads (reference, secondary society,
		// fallback) and is closed before any dataset work.
		_myContextND2._myDm_ContextND2.open();
		if( _myIsProspectType)		
			_myRefCustomer = _myContextND2.getReferenceProspect();
		else
			_myRefCustomer = _myContextND2.getReferenceCustomer();
		Integer lnoSocAux = _myContextND2.getUserNoSocieteAuxilliaireCustomer();

		// With no secondary society for the user, the operation's secondary society is used. The
		// value then drives the CUSNOSOCAUX choice at the end of this method.
		if (lnoSocAux == null)
			lnoSocAux = _myContextND2.mySocAuxForOperation;

		try 
		{
			_myContextND2._myDm_ContextND2.close();
		} 
		catch (IOException e) 
		{
			Utils.printStackTrace(e);
		}


		// Any reference other than "0" copies every data field of that CUSTOMER row through
		// fillRefCustomer. The number is placed inside quotes in the WHERE text.
		if(! _myRefCustomer.equals("0"))
			fillRefCustomer(" WHERE CUSNOCUSTOMER= '" + _myRefCustomer + "'");
		else
		{
			myCDS_AddCustomer.fieldByName("CUSNAME").set_StringValue(""); // Raison Social final
			myCDS_AddCustomer.fieldByName("CUSFIRSTNAME").set_StringValue(""); // Complément raison social final
			// Defaults for a customer created from scratch. When a reference was copied, these
			// columns keep the copied values.
			myCDS_AddCustomer.fieldByName("CUSFORBIDDEN").set_StringValue("NON");
			myCDS_AddCustomer.fieldByName("CUSCURRENCY").set_StringValue(_myContextND2.myCurrencyCode);
			myCDS_AddCustomer.fieldByName("CUSINVREGCODE").set_StringValue("NON");
			myCDS_AddCustomer.fieldByName("CUSPORT").set_StringValue("D");
			myCDS_AddCustomer.fieldByName("CUSVARIETYREPL").set_StringValue("NON");
			myCDS_AddCustomer.fieldByName("CUSSIZEREPL").set_StringValue("NON");
			myCDS_AddCustomer.fieldByName("CUSINVNUMBER").set_IntegerValue(1);
			myCDS_AddCustomer.fieldByName("CUSTYPECUSFISC").set_IntegerValue(0);
			myCDS_AddCustomer.fieldByName("CUSNOTINLIST").set_IntegerValue(0);
			myCDS_AddCustomer.fieldByName("CUSMVTSTOCK").set_IntegerValue(1);
			myCDS_AddCustomer.fieldByName("CUSMAKEINVOICE").set_IntegerValue(1);
			myCDS_AddCustomer.fieldByName("CUSMVTDEPOSIT").set_IntegerValue(1);
			myCDS_AddCustomer.fieldByName("CUSDEPOSITVALORIZED").set_IntegerValue(1);
			myCDS_AddCustomer.fieldByName("CUSINVOICECHARGES").set_IntegerValue(1);
			myCDS_AddCustomer.fieldByName("CUSULHETEROGEN").set_IntegerValue(1);
			myCDS_AddCustomer.fieldByName("CUSFRANCOTYPEVALUE").set_IntegerValue(-1);
			myCDS_AddCustomer.fieldByName("CUSPAYMENTONSTATEMENT").set_IntegerValue(0);
			myCDS_AddCustomer.fieldByName("CUSDEPOTTRANSFER").set_IntegerValue(0);
			myCDS_AddCustomer.fieldByName("CUSDEPOSITINACCOUNT").set_IntegerValue(0);
			myCDS_AddCustomer.fieldByName("CUSBLOCKDISCOUNTPERS").set_IntegerValue(0);
			myCDS_AddCustomer.fieldByName("CUSBLOCKDISCOUNTOTHERCOST").set_IntegerValue(0);
			myCDS_AddCustomer.fieldByName("CUSBLOCKDISCOUNTCOSTPRICE").set_IntegerValue(0);
			
			
			
		}
		// Set after the copy so that the type follows the prospect flag of this module, not the
		// reference customer's type.
		if( _myIsProspectType)		
			myCDS_AddCustomer.fieldByName("CUSTYPE").set_IntegerValue(1);
		else
			myCDS_AddCustomer.fieldByName("CUSTYPE").set_IntegerValue(0);
		
		
		// Overwrites the copied number, export flag and new-customer flag, so a copy of a
		// reference becomes a separate new row with the reserved number, marked for export and
		// logged as an insert.
		myCDS_AddCustomer.fieldByName("CUSNOCUSTOMER").set_IntegerValue(_myNoCustomer);
		myCDS_AddCustomer.fieldByName("CUSNEEDEXPORT").set_IntegerValue(1);
		myCDS_AddCustomer.fieldByName("CUSISNEWCUSTOMER").set_IntegerValue(1);
		
		// Creation and last-change dates are stamped now, the last-order date is cleared, and the
		// turnover and credit counters start at zero, even for a copy.
		myCDS_AddCustomer.fieldByName("CUSDATEE").set_StringValue(Utils.getCurrentDateTime());
		myCDS_AddCustomer.fieldByName("CUSDATEL").set_StringValue(Utils.getCurrentDateTime());
		myCDS_AddCustomer.fieldByName("CUSDATELASTORDER").set_StringValue("");
		myCDS_AddCustomer.fieldByName("CUSCAN").set_IntegerValue(0);
		myCDS_AddCustomer.fieldByName("CUSCAN1").set_IntegerValue(0);
		myCDS_AddCustomer.fieldByName("CUSCAN2").set_IntegerValue(0);
		myCDS_AddCustomer.fieldByName("CUSCANANOUVEAU").set_IntegerValue(0);
		myCDS_AddCustomer.fieldByName("CUSCREDITCAN").set_IntegerValue(0);
		myCDS_AddCustomer.fieldByName("CUSRATECREDITCAN").set_IntegerValue(0);
		
		// The fidelity creation date is stamped only when CUSFIDELITYACTIVE, as copied or as it
		// stands, is 1. Otherwise it is cleared. Points always restart at 0.
		Integer lfidelityActive = myCDS_AddCustomer.fieldByName("CUSFIDELITYACTIVE").asInteger();
		if(lfidelityActive == 1){
			myCDS_AddCustomer.fieldByName("CUSFIDELITYCREATIONDATE").set_StringValue(Utils.getCurrentDateTime());
			 }
		else
			myCDS_AddCustomer.fieldByName("CUSFIDELITYCREATIONDATE").set_StringValue("");
		myCDS_AddCustomer.fieldByName("CUSFIDELITYPOINTS").set_IntegerValue(0);
		
		// A non-zero user secondary society always wins. When it is 0, a copied non-zero value is
		// kept, and a copied 0 becomes the default society. For example: user 5 gives 5; user 0
		// with copy 7 gives 7; user 0 with copy 0 gives myDefaultSociety.
		Integer lCusNoSocAux = myCDS_AddCustomer.fieldByName("CUSNOSOCAUX").asInteger();
		if (lnoSocAux != 0 || lCusNoSocAux == 0)
			if (lnoSocAux == 0)
				lCusNoSocAux = _myContextND2.myDefaultSociety;
			else
				lCusNoSocAux = lnoSocAux;
		myCDS_AddCustomer.fieldByName("CUSNOSOCAUX").set_IntegerValue(lCusNoSocAux);
		

	}
	

	
	private void createCDSDelivery()
	{
		// The delivery dataset writes one DELIVERYCUS row per new customer. Its listener fills the
		// row on insert and links it to the customer after post.
		myCDS_Delivery = new ClientDataSet(myContext,myDataBase);
		myCDS_Delivery.mySqlTable = "DELIVERYCUS";
		myCDS_Delivery.myFieldsToInsert = new String[] {"DELNOADDRESS","DELNAME","DELFIRSTNAME", "DELADDRESS1", "DELADDRESS2",
				"DELZIPCODE","DELCITY","DELCOUNTRY","DELPHONE","DELPHONEPORTABLE","DELFAX","DELMAIL"
				,"DELCARRIER","DELZONE","DELORDRETOURNEE","DELCODEINCOTERM","DELPORTSORT","DELLIEULIVCEE"
				,"DELCOMMENT", "DELLIEULIVRAISON", "DELPLACEFUNCTIONCODE", "DELLONGITUDE", "DELLATITUDE"
				, "DELMONDAY", "DELTUESDAY", "DELWEDNESDAY", "DELTHURSDAY", "DELFRIDAY", "DELSATURDAY", "DELSUNDAY"
				, "DELDELIVONHOLIDAYS", "DELANNUALCLOSUREFROM", "DELANNUALCLOSURETO"};
		
		myCDS_Delivery.myFieldsDef.add(new FieldDef("DELNOADDRESS", DataTypeField.dtfInteger));
		myCDS_Delivery.myFieldsDef.add(new FieldDef("DELNAME", DataTypeField.dtfString));
		myCDS_Delivery.myFieldsDef.add(new FieldDef("DELFIRSTNAME", DataTypeField.dtfString));
		myCDS_Delivery.myFieldsDef.add(new FieldDef("DELADDRESS1", DataTypeField.dtfString));
		myCDS_Delivery.myFieldsDef.add(new FieldDef("DELADDRESS2", DataTypeField.dtfString));
		myCDS_Delivery.myFieldsDef.add(new FieldDef("DELZIPCODE", DataTypeField.dtfString));
		myCDS_Delivery.myFieldsDef.add(new FieldDef("DELCITY", DataTypeField.dtfString));
		myCDS_Delivery.myFieldsDef.add(new FieldDef("DELCOUNTRY", DataTypeField.dtfString));
		myCDS_Delivery.myFieldsDef.add(new FieldDef("DELPHONE", DataTypeField.dtfString));
		myCDS_Delivery.myFieldsDef.add(new FieldDef("DELPHONEPORTABLE", DataTypeField.dtfString));
		myCDS_Delivery.myFieldsDef.add(new FieldDef("DELFAX", DataTypeField.dtfString));
		myCDS_Delivery.myFieldsDef.add(new FieldDef("DELMAIL", DataTypeField.dtfString));
		myCDS_Delivery.myFieldsDef.add(new FieldDef("DELCARRIER", DataTypeField.dtfString));
		myCDS_Delivery.myFieldsDef.add(new FieldDef("DELZONE", DataTypeField.dtfString));
		myCDS_Delivery.myFieldsDef.add(new FieldDef("DELORDRETOURNEE", DataTypeField.dtfString));
		myCDS_Delivery.myFieldsDef.add(new FieldDef("DELCODEINCOTERM", DataTypeField.dtfString));
		myCDS_Delivery.myFieldsDef.add(new FieldDef("DELPORTSORT", DataTypeField.dtfString));
		myCDS_Delivery.myFieldsDef.add(new FieldDef("DELLIEULIVCEE", DataTypeField.dtfString));
		myCDS_Delivery.myFieldsDef.add(new FieldDef("DELCOMMENT", DataTypeField.dtfString));
		myCDS_Delivery.myFieldsDef.add(new FieldDef("DELLIEULIVRAISON", DataTypeField.dtfString));
		myCDS_Delivery.myFieldsDef.add(new FieldDef("DELPLACEFUNCTIONCODE", DataTypeField.dtfString));
		myCDS_Delivery.myFieldsDef.add(new FieldDef("DELLONGITUDE", DataTypeField.dtfFloat));
		myCDS_Delivery.myFieldsDef.add(new FieldDef("DELLATITUDE", DataTypeField.dtfFloat));
		myCDS_Delivery.myFieldsDef.add(new FieldDef("DELMONDAY", DataTypeField.dtfInteger));
		myCDS_Delivery.myFieldsDef.add(new FieldDef("DELTUESDAY", DataTypeField.dtfInteger));
		myCDS_Delivery.myFieldsDef.add(new FieldDef("DELWEDNESDAY", DataTypeField.dtfInteger));
		myCDS_Delivery.myFieldsDef.add(new FieldDef("DELTHURSDAY", DataTypeField.dtfInteger));
		myCDS_Delivery.myFieldsDef.add(new FieldDef("DELFRIDAY", DataTypeField.dtfInteger));
		myCDS_Delivery.myFieldsDef.add(new FieldDef("DELSATURDAY", DataTypeField.dtfInteger));
		myCDS_Delivery.myFieldsDef.add(new FieldDef("DELSUNDAY", DataTypeField.dtfInteger));
		myCDS_Delivery.myFieldsDef.add(new FieldDef("DELDELIVONHOLIDAYS", DataTypeField.dtfInteger));
		myCDS_Delivery.myFieldsDef.add(new FieldDef("DELANNUALCLOSUREFROM", DataTypeField.dtfDate));
		myCDS_Delivery.myFieldsDef.add(new FieldDef("DELANNUALCLOSURETO", DataTypeField.dtfDate));

		myCDS_Delivery.setOnClientDataSetListener(new OnClientDataSetListener() 
		{
			@Override
			public void onAfterInsert() throws CustomError,CustomErrorInvalidData 
			{
				super.onAfterInsert();
				// Reserves the address number the same way customer numbers are reserved, then
				// sets all seven weekday flags to 1. The reference copy below can then overwrite
				// them.
				myCDS_Delivery.fieldByName("DELNOADDRESS").set_IntegerValue(GiveSecureId("DELIVERYCUS", "DELNOADDRESS", _myContextND2.myObjectUser.getLoginUser()));
				myCDS_Delivery.fieldByName("DELMONDAY").set_IntegerValue(1);
				myCDS_Delivery.fieldByName("DELTUESDAY").set_IntegerValue(1);
				myCDS_Delivery.fieldByName("DELWEDNESDAY").set_IntegerValue(1);
				myCDS_Delivery.fieldByName("DELTHURSDAY").set_IntegerValue(1);
				myCDS_Delivery.fieldByName("DELFRIDAY").set_IntegerValue(1);
				myCDS_Delivery.fieldByName("DELSATURDAY").set_IntegerValue(1);
				myCDS_Delivery.fieldByName("DELSUNDAY").set_IntegerValue(1);

				// A null or "0" reference skips the copy. The text is parsed as an integer before
				// the comparison.
				if (_myRefCustomer != null && Integer.parseInt(_myRefCustomer) > 0)
					getDeliveryRefCustomer(_myRefCustomer);
			}
			
			@Override
			public void onBeforePost() throws CustomError,CustomErrorInvalidData, CustomErrorForAbort 
			{
				super.onBeforePost();

				// Takes name, address, phones, fax and email from the customer at post time, so
				// edits made to the customer before Post reach the delivery record.
				myCDS_Delivery.fieldByName("DELNAME").set_StringValue(myCDS_AddCustomer.fieldByName("CUSNAME").asString());
				myCDS_Delivery.fieldByName("DELFIRSTNAME").set_StringValue(myCDS_AddCustomer.fieldByName("CUSFIRSTNAME").asString());
				myCDS_Delivery.fieldByName("DELADDRESS1").set_StringValue(myCDS_AddCustomer.fieldByName("CUSADDRESS1").asString());
				myCDS_Delivery.fieldByName("DELADDRESS2").set_StringValue(myCDS_AddCustomer.fieldByName("CUSADDRESS2").asString());
				myCDS_Delivery.fieldByName("DELZIPCODE").set_StringValue(myCDS_AddCustomer.fieldByName("CUSZIPCODE").asString());
				myCDS_Delivery.fieldByName("DELCITY").set_StringValue(myCDS_AddCustomer.fieldByName("CUSCITY").asString());
				myCDS_Delivery.fieldByName("DELCOUNTRY").set_StringValue(myCDS_AddCustomer.fieldByName("CUSCOUNTRY").asString());
				myCDS_Delivery.fieldByName("DELPHONE").set_StringValue(myCDS_AddCustomer.fieldByName("CUSPHONE").asString());
				myCDS_Delivery.fieldByName("DELPHONEPORTABLE").set_StringValue(myCDS_AddCustomer.fieldByName("CUSPORTABLEPHONE").asString());
				myCDS_Delivery.fieldByName("DELFAX").set_StringValue(myCDS_AddCustomer.fieldByName("CUSFAX").asString());
				myCDS_Delivery.fieldByName("DELMAIL").set_StringValue(myCDS_AddCustomer.fieldByName("CUSEMAIL").asString());
			}
			
			
			
			@Override
			public void onAfterPost() throws CustomError, CustomErrorInvalidData 
			{
				super.onAfterPost();
				String lNoAddress = myCDS_Delivery.fieldByName("DELNOADDRESS").asString();
				LogLGI.InsertLog(myDataBase, "DELIVERYCUS", lNoAddress, _myRes.getString(R.string.Export_LogsDbFileInsert),ContextND2.getInstance(myContext).myObjectUser.getLoginUser());
				String lNoCustomer = myCDS_AddCustomer.fieldByName("CUSNOCUSTOMER").asString();
				// The link row marks this address as the customer's default (DLCDEFAULTADDRESS =
				// 1), which is the flag getDeliveryRefCustomer looks for when this customer is
				// later used as a reference. Both numbers are joined into the SQL text.
				String lQuery = "INSERT INTO DELIVERYLINKCUS (DLCNOADDRESS, DLCNOCUSTOMER,DLCDEFAULTADDRESS) VALUES (" + lNoAddress + "," + lNoCustomer + ",1)";
				myDataBase.execSQL(lQuery);
				// The log key for the link row is the address number and the customer number
				// joined by a comma, for example "812,1040".
				LogLGI.InsertLog(myDataBase, "DELIVERYLINKCUS", lNoAddress + "," + lNoCustomer, _myRes.getString(R.string.Export_LogsDbFileInsert),ContextND2.getInstance(myContext).myObjectUser.getLoginUser());
			}
		});
	}
	
	// Vérifie dans la table COUNTRY si le pays fait partie de l'UE
	private boolean VerifPaysUE(String pCodePays) 
	{
		// Only the first row for the code is read. The method returns true only when PARCEE is 1,
		// so an unknown country code returns false and leads to nature 3 in testSaisieChamps.
		String MY_QUERY = "SELECT PARCEE, PARCODEPARAM FROM COUNTRY  WHERE PARCODEPARAM = ?";
		Cursor lCursor = myDataBase.rawQuery(MY_QUERY, new String[] {pCodePays});
	
		if (lCursor.getCount() > 0) 
		{
			lCursor.moveToFirst();
			if(lCursor.getInt(0) == 1)// 0 = Hors UE, 1 = UE
				return true;


		}
	
		return false;

	}
	

	public String getTaxeLabel(String pCode)
	{
		// Returns FATDESIGNATION for the tax code, or an empty string when TAXE has no such code.
		String MY_QUERY = "SELECT FATCODETAXE, FATDESIGNATION FROM TAXE  WHERE FATCODETAXE = ?";

		Cursor lCursor = myDataBase.rawQuery(MY_QUERY, new String[] {pCode});
		String lLabel = "";

		if (lCursor.getCount() > 0) 
		{
			lCursor.moveToFirst();
			lLabel = lCursor.getString(1);

		}
		
		return lLabel;

	}
	
	
	public String getCritereLabel(String ptablName, String pCode)
	{
		// The table name is joined into the SQL, so it must name a table that has PARCODEPARAM and
		// PARDESIGNATION columns. The code is bound as a parameter. No match returns an empty
		// string.
		String MY_QUERY = "SELECT PARCODEPARAM, PARDESIGNATION FROM " + ptablName+  
				" WHERE PARCODEPARAM = ?";
	
		Cursor lCursor = myDataBase.rawQuery(MY_QUERY, new String[] {pCode});
		String lLabel = "";
	
		if (lCursor.getCount() > 0) 
		{
			lCursor.moveToFirst();
			lLabel = lCursor.getString(1);
	
		}
		
		return lLabel;
	
	}
	
private boolean verifyCodeTaxe(String pCodeP) 
	{
		// Returns true when TAXE holds at least one row with this code. testSaisieChamps uses it
		// for the commission tax fields.
		String MY_QUERY = "SELECT FATCODETAXE, FATDESIGNATION FROM TAXE WHERE FATCODETAXE = ?";
	
		Cursor lCursor = myDataBase.rawQuery(MY_QUERY, new String[] {pCodeP});
	
		if (lCursor.getCount() > 0) 
		{
			return true;
	
	
		}
	
		return false;
	
	}


private void createCDSCivility()
{
	// Column names match the aliases of the query in activateCDSCivility, which fills this
	// dataset.
	myCDS_Civility = new ClientDataSet(myContext,myDataBase);
	myCDS_Civility.mySqlTable = "CUSCIVILITY";
	myCDS_Civility.myFieldsDef.add(new FieldDef("CUSCIVILITYLIBEL", DataTypeField.dtfString));
	myCDS_Civility.myFieldsDef.add(new FieldDef("CUSCIVILITY", DataTypeField.dtfString));
	myCDS_Civility.myFieldsDef.add(new FieldDef("PARDESIGNATION", DataTypeField.dtfString));
}


public void activateCDSCivility()
{
	if (myCDS_Civility == null)
		createCDSCivility();
	if (myCDS_Civility.size() == 0)
	{
		// The label joins description and code, for example "Monsieur (M)". PARCODEPARAM is also
		// returned as CUSCIVILITY, so a chosen row matches the customer column of that name.
		String lSqlQuery = "SELECT PARDESIGNATION ||' ('|| PARCODEPARAM ||"
				+ " ')'AS CUSCIVILITYLIBEL ,"
				+ "PARDESIGNATION, "
				+ "PARCODEPARAM AS CUSCIVILITY "
				+ "FROM CUSCIVILITY  ORDER BY PARCODEPARAM ;";

		Cursor lCursor = myDataBase.rawQuery(lSqlQuery, null);
		myCDS_Civility.lazyFill(lCursor);
	}
}

private void createCDSSociety()
{
	// Built from the context alone, without the database argument the other datasets receive.
	myCDS_Society = new ClientDataSet(myContext);
	myCDS_Society.myFieldsDef.add(new FieldDef("SOCNOSOCIETY", DataTypeField.dtfInteger));
	myCDS_Society.myFieldsDef.add(new FieldDef("DESIGNATION", DataTypeField.dtfString));
	myCDS_Society.myFieldsDef.add(new FieldDef("CUSNOSOCAUX", DataTypeField.dtfInteger));
}


public void activateCDSSociety()
{
	if (myCDS_Society == null)
		createCDSSociety();
	if (myCDS_Society.size() == 0)
	{
		// Each society appears as its name with its number in brackets, and its number is repeated
		// as CUSNOSOCAUX to match the customer column.
		String lSqlQuery = "SELECT SOCNOSOCIETY, SOCSOCIALREASON ||' ('|| SOCNOSOCIETY ||"
				+ " ')'AS DESIGNATION"
				+ " , SOCNOSOCIETY AS CUSNOSOCAUX "
				+ " FROM SOCIETY  ORDER BY SOCNOSOCIETY ;";

		Cursor lCursor = myDataBase.rawQuery(lSqlQuery, null);
		myCDS_Society.lazyFill(lCursor);
		// After the SOCIETY rows are loaded, the dataset moves to the first record, then inserts
		// and posts one more record without setting any field. This happens only on the fill that
		// finds the dataset empty.
		myCDS_Society.first();
		myCDS_Society.Insert();
		myCDS_Society.Post();
	}
}


private void fillRefCustomer(String pFilter) 
{
	// Joins COUNTRY, so columns of both tables are in the result. A FieldDef whose name matches a
	// COUNTRY column is filled from that column as well.
	String lSqlQuery = "SELECT * FROM CUSTOMER "
			+ "LEFT JOIN COUNTRY ON CUSTOMER.CUSCOUNTRY = COUNTRY.PARCODEPARAM ";
			
			// The filter is appended as written, so it must begin with WHERE. With no filter every
			// customer is read, but only the first row is copied.
			if (pFilter != null && !pFilter.equals(""))
				lSqlQuery += pFilter;
			Cursor lCursor = myDataBase.rawQuery(lSqlQuery, null);

		lCursor.moveToFirst();

		if (lCursor.getCount() > 0) 
		{
			for (int i = 0; i < myCDS_AddCustomer.myFieldsDef.size(); i++) 
			{
				FieldDef lFieldDef = myCDS_AddCustomer.myFieldsDef.get(i);
				
				// Only fields of type tfData are copied. For each one, the column of the same name
				// is looked up, and the field is skipped when the column is absent.
				if (lFieldDef.myTypeField == TypeField.tfData)
				{
					int lIdx = lCursor.getColumnIndex(lFieldDef.myFieldName);
					if (lIdx != -1) 
					{
						// The copy follows the SQLite storage type of the value. A NULL or BLOB
						// value falls to default, so the field keeps whatever value it held
						// before.
						switch (lCursor.getType(lIdx)) 
						{
							case Cursor.FIELD_TYPE_INTEGER:
							myCDS_AddCustomer.fieldByName(lFieldDef.myFieldName).set_IntegerValue(lCursor.getInt(lIdx));
						
						break;
						case Cursor.FIELD_TYPE_FLOAT:
							myCDS_AddCustomer.fieldByName(lFieldDef.myFieldName).set_FloatValue(lCursor.getFloat(lIdx));
						
						break;
						case Cursor.FIELD_TYPE_STRING:
							myCDS_AddCustomer.fieldByName(lFieldDef.myFieldName).set_StringValue(lCursor.getString(lIdx));
						
						break;
						default:
							break;
						}
					}
				}
			}
		}
		lCursor.close();
}


public void activateCDSCustomer(String pFilter)
{
	// Same join and filter rule as fillRefCustomer, but it selects only CUSTOMER columns and loads
	// every matching row into the dataset.
	String lSqlQuery = "SELECT CUSTOMER.* FROM CUSTOMER "
			+ "LEFT JOIN COUNTRY ON CUSTOMER.CUSCOUNTRY = COUNTRY.PARCODEPARAM ";
			
			if (pFilter != null && !pFilter.equals(""))
				lSqlQuery += pFilter;
			Cursor lCursor = myDataBase.rawQuery(lSqlQuery, null);
			myCDS_AddCustomer.lazyFill(lCursor);
}


private boolean verifyNumTarif(String pNumTarif) 
{
	// Returns true when COSTIDENT holds the cost number given, and false for any other value,
	// including one not in the table.
	String MY_QUERY =  "SELECT COSNOCOSTIDENT, COSDESIGNATION FROM COSTIDENT WHERE COSNOCOSTIDENT = ?;";	
	Cursor lCursor = myDataBase.rawQuery(MY_QUERY, new String[] {pNumTarif});
	
	if (lCursor.getCount() > 0)
		return true;
	
	return false;
}


public String getNumTarifLabel(String pCode)
{
	String lResult = "";
	
	String lQuery = "SELECT COSNOCOSTIDENT,COSDESIGNATION FROM COSTIDENT WHERE COSNOCOSTIDENT = ?";
	
	Cursor lCursor = myDataBase.rawQuery(lQuery, new String[] {pCode});
	// moveToNext from the cursor's starting position lands on the first row. Without a row the
	// result stays an empty string.
	if (lCursor.moveToNext()){
		lResult = lCursor.getString(1);
		
		lCursor.close();
	}
	
	return lResult;
	
}




private boolean isExistCustomer(int pNoCustomer)
{
	// Returns true when any CUSTOMER row already has this number. The onBeforeInsert loop uses it
	// to skip numbers already taken.
	String MY_QUERY = "SELECT 1 FROM CUSTOMER WHERE CUSNOCUSTOMER = " + pNoCustomer;
	
	Cursor lCursor = myDataBase.rawQuery(MY_QUERY, null);
	if (lCursor.getCount() > 0)
		return true;
	else
		return false;
}


public ArrayList<String> getListUpdatedFields(int pNoCustomer)
{
	ArrayList<String> lListOfFields = new ArrayList<>();
	
	// Returns the stored field names for the customer in the order the cursor gives them, or an
	// empty list when there are none.
	String lQUERY = "SELECT CUSUPDFIELDFIELDNAME FROM CUSTOMERUPDATEFIELDS WHERE CUSUPDFIELDNOCUSTOMER = " + pNoCustomer;
	
	Cursor lCursor = myDataBase.rawQuery(lQUERY, null);
	
	if (lCursor.getCount() > 0)
	{
		try
		{
			lCursor.moveToFirst();
			
			while (lCursor.isAfterLast() == false)
			{
				lListOfFields.add(lCursor.getString(lCursor.getColumnIndex("CUSUPDFIELDFIELDNAME")));
				lCursor.moveToNext();
			}
		}
		finally{
			lCursor.close();
		}
	}
	
	return lListOfFields;
}


public Cursor getCursorOfUpdatedFields(ArrayList<String> pListOfUpdatedFields, int pNoCust, String pFilter)
{
	// ArrayList.toString gives "[CUSNAME, CUSCITY]", and cutting off the brackets leaves "CUSNAME,
	// CUSCITY" as the select list. The list must therefore hold at least one valid column name.
	String lFields = pListOfUpdatedFields.toString();
	lFields = lFields.substring(1, lFields.length() - 1);
	
	String lSqlQuery = "SELECT "+ lFields +" FROM CUSTOMER "
						+ "LEFT JOIN COUNTRY ON CUSTOMER.CUSCOUNTRY = COUNTRY.PARCODEPARAM ";
	
	// A filter must begin with WHERE, because the customer condition is joined to it with AND. For
	// example, "WHERE CUSTYPE = 0" with customer 1040 becomes "WHERE CUSTYPE = 0 AND CUSNOCUSTOMER
	// = 1040".
	if (pFilter != null && pFilter.length() > 0)
		lSqlQuery += pFilter + " AND CUSNOCUSTOMER = " + pNoCust;
	
	else
		lSqlQuery +=  " WHERE CUSNOCUSTOMER = " + pNoCust;
	
	// The cursor is returned open, and the caller is responsible for closing it.
	return myDataBase.rawQuery(lSqlQuery, null);
}

}
