/*
 * Searches the CUSTOMER table into _myCDS_CustomerSearch, one page at a time. The constructor
 * reads six preference flags, defines the dataset with a listener that computes a display label,
 * and builds once the select list of coalesced columns that every query uses.
 * searchInListCustomers clears the dataset and loads the first page. A later call to
 * activateListOfCustomers with the same arguments loads the next page, because the offset is the
 * current row count. close clears the dataset after the base class has closed.
 */
package fr.fendato.android.datamodules;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.preference.PreferenceManager;

import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.FieldDef;
import fr.ralrevex.android.fwk.clientdataset.FieldDef.DataTypeField;
import fr.ralrevex.android.fwk.clientdataset.FieldDef.TypeField;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.datamodules.DM_Base;
import fr.ralrevex.android.fwk.listeners.OnClientDataSetListener;
import fr.ralrevex.android.fwk.utilitaires.CustomError;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorInvalidData;
import fr.fendato.android.ND2.R;

import java.io.IOException;
import java.util.Set;

public class DM_Customer_CustomSearch extends DM_Base {
	/**
	 * Page size: each query fetches at most this many customers.
	 */
	public final static int LIMIT = 80;

	public ClientDataSet _myCDS_CustomerSearch;
	/**
	 * Select list filled by buildFilter in the constructor; every query in activateListOfCustomers
	 * uses it.
	 */
	private String _myFilterSearchClient = "";
	/**
	 * Flags that choose which columns make up the Designation label. They are read once in the
	 * constructor, so a preference change affects only new instances.
	 */
	boolean _myIsName;
	boolean _myIsFirstName;
	boolean _myIsSocialReason;
	boolean _myIsCode;
	boolean _myIsPhone;
	boolean _myIsPortablePhone;

	public DM_Customer_CustomSearch(Context pContext) {
		super(pContext);
		Resources _myRes = myContext.getResources();

		SharedPreferences lPref = PreferenceManager.getDefaultSharedPreferences(myContext);

		// Name, first name and social reason default to shown; code, phone and mobile phone
		// default to hidden.
		_myIsName = lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationClient_Name),
                true);
		_myIsFirstName = lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationClient_FirstName),
                true);
		_myIsSocialReason = lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationClient_SocialReason),
                true);
		_myIsCode = lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationClient_Code),
                false);
		_myIsPhone = lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationClient_Phone),
                false);
		_myIsPortablePhone = lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationClient_PortablePhone),
                false);
		CreateCDS_Customer();
		buildFilter();
	}

	private void CreateCDS_Customer() {
		_myCDS_CustomerSearch = new ClientDataSet(myContext);
		_myCDS_CustomerSearch.myFieldsDef.add(new FieldDef("CUSNOCUSTOMER",DataTypeField.dtfInteger));
		_myCDS_CustomerSearch.myFieldsDef.add(new FieldDef("Designation", TypeField.ftCalculated,DataTypeField.dtfString));
		_myCDS_CustomerSearch.myFieldsDef.add(new FieldDef("CUSCITY",DataTypeField.dtfString));
		_myCDS_CustomerSearch.myFieldsDef.add(new FieldDef("CUSADDRESS1",DataTypeField.dtfString));
		_myCDS_CustomerSearch.myFieldsDef.add(new FieldDef("CUSADDRESS2",DataTypeField.dtfString));
		_myCDS_CustomerSearch.myFieldsDef.add(new FieldDef("CUSZIPCODE",DataTypeField.dtfString));
		_myCDS_CustomerSearch.myFieldsDef.add(new FieldDef("CUSNAME",DataTypeField.dtfString,false));
		_myCDS_CustomerSearch.myFieldsDef.add(new FieldDef("CUSFIRSTNAME",DataTypeField.dtfString,false));
		_myCDS_CustomerSearch.myFieldsDef.add(new FieldDef("CUSSOCIALREASON",DataTypeField.dtfString,false));
		_myCDS_CustomerSearch.myFieldsDef.add(new FieldDef("CUSCUSTOMERCODE",DataTypeField.dtfString,false));
		_myCDS_CustomerSearch.myFieldsDef.add(new FieldDef("CUSPHONE",DataTypeField.dtfString,false));
		_myCDS_CustomerSearch.myFieldsDef.add(new FieldDef("CUSPORTABLEPHONE",DataTypeField.dtfString,false));

		_myCDS_CustomerSearch.myFieldsDef.add(new FieldDef("CUSNameANDFirstName", TypeField.ftCalculated,DataTypeField.dtfString));

		// onCalcFields joins each enabled, non-empty column with " - ", in the order name, first
		// name, social reason, code, phone, mobile. For example, with name X and first name Y
		// enabled, the text grows to "X - Y - ", and cutting the last two characters leaves "X - Y
		// ".
		_myCDS_CustomerSearch.setOnClientDataSetListener(new OnClientDataSetListener() {
			@Override
			public void onCalcFields(Row pRowCalculated) throws CustomError, CustomErrorInvalidData  {
				super.onCalcFields(pRowCalculated);
				String lDesignation 		    = "";
				String lName                    = pRowCalculated.fieldByName("CUSNAME").asString();
				String lFirstname               = pRowCalculated.fieldByName("CUSFIRSTNAME").asString();
				String lValue;

				lValue = lName;
				if(_myIsName && !lValue.equals("")){
					lDesignation += lValue + " - " ;
				}

				lValue = lFirstname;
				if(_myIsFirstName && !lValue.equals("")){
					lDesignation += lValue + " - " ;
				}

				lValue = pRowCalculated.fieldByName("CUSSOCIALREASON").asString();
				if(_myIsSocialReason && !lValue.equals("")){
					lDesignation += lValue + " - " ;
				}

				lValue = pRowCalculated.fieldByName("CUSCUSTOMERCODE").asString();
				if(_myIsCode && !lValue.equals("")){
					lDesignation += lValue + " - " ;
				}

				lValue = pRowCalculated.fieldByName("CUSPHONE").asString();
				if(_myIsPhone && !lValue.equals("")){
					lDesignation += lValue + " - " ;
				}

				lValue = pRowCalculated.fieldByName("CUSPORTABLEPHONE").asString();
				if(_myIsPortablePhone && !lValue.equals("")){
					lDesignation += lValue + " - " ;
				}
				// When nothing was added, the label falls back to the name followed by " - ", or
				// else to the first name alone, which may be empty.
				if(lDesignation.isEmpty()){//si pas d'critere ou que les champs sont vides
					if(!lName.equals("")){
						lDesignation = lName + " - " ;
					}else{
						lDesignation = lFirstname;
					}
				}
				else{
					lDesignation = lDesignation.substring(0,lDesignation.length()-2);
				}
				pRowCalculated.fieldByName("Designation").set_StringValue(lDesignation);
				// Always name, one space, then first name, whatever the flags say.
				pRowCalculated.fieldByName("CUSNameANDFirstName").set_StringValue(lName+" "+lFirstname);
			}
		});
	}

	/**
	 * Clearing first makes the offset in activateListOfCustomers zero, so results start again from
	 * the first match.
	 */
	public void searchInListCustomers(CharSequence pSearchWord, String pFilter, Set<String> pSearchColumns) {
		_myCDS_CustomerSearch.clear();
		activateListOfCustomers(pSearchWord, pFilter, pSearchColumns);
	}

	/**
	 * Each space-separated word must match at least one column with LIKE '%word%', and the word
	 * groups are joined by AND. For example, "ab cd" with CUSNAME and CUSCITY gives WHERE (CUSNAME
	 * LIKE '%ab%' OR CUSCITY LIKE '%ab%') AND (CUSNAME LIKE '%cd%' OR CUSCITY LIKE '%cd%'). Empty
	 * pieces from repeated spaces are skipped.
	 */
	public int activateListOfCustomers(CharSequence pSearchWord, String pFilter, Set<String> pSearchColumns) {
		StringBuilder lWhere = new StringBuilder();

		if(pSearchWord != null && pSearchWord.length() > 0 && pSearchColumns != null && !pSearchColumns.isEmpty()) {
			for (String lWord : pSearchWord.toString().split(" ")) {
				if(lWord != null && !lWord.isEmpty()) {
					// Doubling single quotes keeps a word that contains a quote inside the SQL
					// string literal.
					lWord = lWord.replace("'","''");
					StringBuilder lSearchPart = new StringBuilder();
					for (String lColumn : pSearchColumns) {
						if (lSearchPart.length() > 0) {
							lSearchPart.append(" OR ");
						}
						lSearchPart.append(lColumn).append(" LIKE '%").append(lWord).append("%'");
					}

					lWhere.append(lWhere.length() > 0 ? " AND " : " WHERE ").append('(').append(lSearchPart).append(')');
				}
			}
		}

		// pFilter is appended as raw SQL after the word conditions, so it must be a complete
		// condition.
		if(pFilter != null && ! pFilter.isEmpty()) {
			lWhere.append(lWhere.length() > 0 ? " AND " : " WHERE ").append(pFilter);
		}

		// The rows already loaded become the offset: with 80 rows present, the query ends in LIMIT
		// 80,80 and fetches the next 80.
		int lSize = _myCDS_CustomerSearch.size();

		String lQuery = "SELECT "+ _myFilterSearchClient +" FROM CUSTOMER " + lWhere +
				" ORDER BY CUSTOMER.CUSNOCUSTOMER " +
				" LIMIT " + lSize + "," + LIMIT;

		Cursor lCursor = myDataBase.rawQuery(lQuery, null);
		_myCDS_CustomerSearch.lazyFillMore(lCursor, false);
		// Returns how many rows this page added; 0 means no further matches.
		return _myCDS_CustomerSearch.size() - lSize;
	}

	public boolean isCustomerExist(int pNoCustomer) {
		String lQuery = "SELECT CUSNOCUSTOMER FROM CUSTOMER WHERE CUSNOCUSTOMER = " + pNoCustomer;
		Cursor lCursor = myDataBase.rawQuery(lQuery, null);
		// True exactly when a customer row with pNoCustomer exists. The finally closes the cursor
		// on both return and exception.
		try {
			return lCursor.moveToNext();
		} finally {
			lCursor.close();
		}
	}

	@Override
	public void close() throws IOException {
		super.close();
		// myRefreshAdapter is turned off before clear(), which runs after the base class has
		// closed.
		if (_myCDS_CustomerSearch != null) {
			_myCDS_CustomerSearch.myRefreshAdapter = false;
			_myCDS_CustomerSearch.clear();
		}
	}

	/**
	 * A two-entry array gives "coalesce(CUSNAME,'') AS CUSNAME, coalesce(CUSCITY,'') AS CUSCITY",
	 * so NULL values in those columns arrive as empty strings, the case onCalcFields tests for.
	 * The array needs at least one entry, or the substring end index is -2 and throws.
	 */
	private void buildFilter() {
		String[] lSearchColumns =  myContext.getResources()
				.getStringArray(R.array.ArrayOfAllCustSearchColumns);

		for (String lSearchColumn : lSearchColumns) {
			_myFilterSearchClient += "coalesce(" + lSearchColumn + ",'') AS " + lSearchColumn
					+ ", ";
		}
		// retire les derniers espaces et virgule
		_myFilterSearchClient  = _myFilterSearchClient.substring(0, _myFilterSearchClient.length() - 2);
	}

}
