/*
 * Loads one customer's data from the local SQLite database into five ClientDataSet objects
 * (general, invoicing, delivery, complementary criteria and corresponding records) for display.
 * The constructor only defines each dataset's fields, and some fields get OnFieldListener
 * callbacks that turn stored codes into display labels. Each activateCDS... method builds a SELECT
 * that joins the customer tables to lookup tables and passes the cursor to the matching dataset's
 * lazyFill. The datasets are public fields, so callers activate them and then read them directly.
 * The has... methods answer yes/no questions by counting rows, and close() clears three of the
 * datasets after the base close.
 */
package fr.fendato.android.datamodules;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.FieldDef;
import fr.ralrevex.android.fwk.clientdataset.FieldDef.DataTypeField;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.datamodules.DM_Base;
import fr.ralrevex.android.fwk.listeners.OnFieldListener;
import fr.fendato.android.ND2.R;

import java.io.IOException;

/**
 * Extends DM_Base and uses the myContext and myDataBase it inherits from there. Every query in the
 * class runs through myDataBase, which getDataBase() also hands out to callers.
 */
@SuppressLint("SimpleDateFormat")
public class DM_Customer extends DM_Base {

	/**
	 * Java runs field initializers after super(pContext) returns and before the constructor body.
	 * So myContext must already be set by the base constructor at this point, and every listener
	 * below reads its labels through this one Resources reference.
	 */
	private Resources _myRes = myContext.getResources();
	
	// Données client
	public ClientDataSet myCDS_General;
	
	// Données de facturation
	public ClientDataSet myCDS_Facturation;
	
	// Données de livraison
	public ClientDataSet myCDS_Livraison;
	
	// Données Complementaires
	public ClientDataSet myCDS_Complement;
	
	// Données Corresponding
	public ClientDataSet myCDS_Corresponding;

	/**
	 * The five Create methods only register field definitions and listeners, and no query runs
	 * here. A dataset stays empty until its activateCDS... method is called with a customer
	 * number.
	 */
	public DM_Customer(Context pContext) {
		super(pContext);
		
		// Création des CDS
		this.CreateCDS_General();
		this.CreateCDS_Facturation();
		this.CreateCDS_Livraison();
		this.CreateCDS_Complement();
		this.CreateCDS_Corresponding();
	}
	
	/**
	 * Creation des champs de la CDS des données générales du client
	 */
	private void CreateCDS_General() {
		// Built with the context only. The corresponding dataset is the only one of the five that
		// also receives myDataBase.
		this.myCDS_General = new ClientDataSet(myContext);
		// General, invoicing, delivery and complement all set this flag to false. The
		// corresponding dataset is the only one that leaves it untouched.
		myCDS_General.myRefreshAdapter = false;
		// Each name defined in this method appears as a plain column or an alias in the SELECT of
		// activateCDSGeneral. Renaming a field on one side without the other breaks that match.
		myCDS_General.myFieldsDef.add(new FieldDef("CUSNOCUSTOMER", DataTypeField.dtfInteger));
		myCDS_General.myFieldsDef.add(new FieldDef("CUSTYPE", DataTypeField.dtfInteger));
		myCDS_General.myFieldsDef.add(new FieldDef("CUSCIVILITY", DataTypeField.dtfString, false));
		myCDS_General.myFieldsDef.add(new FieldDef("CUSCIVLITYLIBEL", DataTypeField.dtfString));
		myCDS_General.myFieldsDef.add(new FieldDef("CUSSOCIALREASON", DataTypeField.dtfString));
		myCDS_General.myFieldsDef.add(new FieldDef("CUSFIRSTNAME", DataTypeField.dtfString));
		myCDS_General.myFieldsDef.add(new FieldDef("CUSNAME", DataTypeField.dtfString));
		myCDS_General.myFieldsDef.add(new FieldDef("CUSADDRESS1", DataTypeField.dtfString));
		myCDS_General.myFieldsDef.add(new FieldDef("CUSADDRESS2", DataTypeField.dtfString));
		myCDS_General.myFieldsDef.add(new FieldDef("CUSEMAIL", DataTypeField.dtfString));
		myCDS_General.myFieldsDef.add(new FieldDef("CUSPHONE", DataTypeField.dtfString));
		myCDS_General.myFieldsDef.add(new FieldDef("CUSPORTABLEPHONE", DataTypeField.dtfString));
		myCDS_General.myFieldsDef.add(new FieldDef("CUSFAX", DataTypeField.dtfString, false));
		myCDS_General.myFieldsDef.add(new FieldDef("CUSPAYMENTONSTATEMENT", DataTypeField.dtfInteger));
		myCDS_General.myFieldsDef.add(new FieldDef("CUSINVACCOUNT", DataTypeField.dtfInteger, false));
		myCDS_General.myFieldsDef.add(new FieldDef("CUSLONGITUDE", DataTypeField.dtfFloat, false));
		myCDS_General.myFieldsDef.add(new FieldDef("CUSLATITUDE", DataTypeField.dtfFloat, false));
		myCDS_General.myFieldsDef.add(new FieldDef("CUSURL2", DataTypeField.dtfString));
		
		myCDS_General.myFieldsDef.add(new FieldDef("COUNTRY", DataTypeField.dtfString));  // Descritpion du paramétre Pays
		myCDS_General.myFieldsDef.add(new FieldDef("CATEGORYANDCODE", DataTypeField.dtfString)); // Descritpion du paramétre Catégorie
		myCDS_General.myFieldsDef.add(new FieldDef("CLASANDCLASCODE", DataTypeField.dtfString)); // Descritpion du paramétre classe
		myCDS_General.myFieldsDef.add(new FieldDef("COST", DataTypeField.dtfString)); // Descritpion du paramétre Cout
		myCDS_General.myFieldsDef.add(new FieldDef("CUSCITY", DataTypeField.dtfString));
		myCDS_General.myFieldsDef.add(new FieldDef("NAMECUSTOMER", DataTypeField.dtfString)); // Champs calculé de CUSNAME CUSFIRSTNAME	CUSSOCIALREASON	CUSZIPCODE	CUSCITY
		myCDS_General.myFieldsDef.add(new FieldDef("TYPEANDCODETITRE", DataTypeField.dtfString)); // FichierTitre  paramétre TYPETITRE
		myCDS_General.myFieldsDef.add(new FieldDef("ZIPCITY", DataTypeField.dtfString)); // Champs calculé à partir de CUSZIPCODE et CUSCITY
		myCDS_General.myFieldsDef.add(new FieldDef("CUSTVAIDENT", DataTypeField.dtfString));
		myCDS_General.myFieldsDef.add(new FieldDef("CUSNOSIRET", DataTypeField.dtfString));
		myCDS_General.myFieldsDef.add(new FieldDef("CUSNOCVI", DataTypeField.dtfString));
		myCDS_General.myFieldsDef.add(new FieldDef("CUSNOACCISE", DataTypeField.dtfString));
		myCDS_General.myFieldsDef.add(new FieldDef("CUSCUSTOMERCODE", DataTypeField.dtfString));
		// The fiscal type is stored as an integer and shown as a label through the listener below.
		myCDS_General.myFieldsDef.add(new FieldDef("CUSTYPECUSFISC", DataTypeField.dtfInteger,new OnFieldListener() {
			
			@Override
			public String onGetText(String pValue, Row pRowCDS) {
				String lText = "";
				
				// The raw value arrives as text, so the digits are compared as strings. The values
				// "0" to "5" each pick one label, and any other value, for example "7", leaves
				// lText as the empty string returned below.
				if (pValue.equals("0"))
					lText = _myRes.getString(R.string.lab_CustomerTypeFiscalPart); 
				else if (pValue.equals("1"))
					// Assujetti TVA
					lText = _myRes.getString(R.string.lab_CustomerTypeFiscalDeb);
				else if (pValue.equals("2"))
					// Agréé fiscal
					lText = _myRes.getString(R.string.lab_CustomerTypeFiscalAgree);
				else if (pValue.equals("3"))
					lText = _myRes.getString(R.string.lab_CustomerTypeFiscalAutre);
				else if (pValue.equals("4"))
					lText = _myRes.getString(R.string.lab_CustomerTypeFiscalExonere);
				else if (pValue.equals("5"))
					lText = _myRes.getString(R.string.lab_CustomerTypeFiscalSelonTax);
				
				return lText;
			}
		}));
		myCDS_General.myFieldsDef.add(new FieldDef("CUSURL", DataTypeField.dtfString));
		// The query builds this value as designation || ' (' || code || ')'. SQLite yields NULL
		// when the joined representative row is missing, and the listener turns that into "". An
		// empty code gives text such as "North ()", which contains "()" and is also blanked. A
		// normal value such as "North (12)" passes through unchanged.
		myCDS_General.myFieldsDef.add(new FieldDef("REPRESENTANDESCANDCODE", DataTypeField.dtfString,new OnFieldListener() {
			@Override
			public String onGetText(String pValue, Row pRowCDS) {
				String lVide = "";
				if(pValue != null && !pValue.contains("()"))
					lVide = pValue;
				return lVide;
			}
		})); // Descritpion et code du représentant
		// Same blanking rule as the first representative, applied to the REP2 join built on
		// CUSREPCODE2.
		myCDS_General.myFieldsDef.add(new FieldDef("REPRESENTANDESCANDCODE2", DataTypeField.dtfString,new OnFieldListener() {
			@Override
			public String onGetText(String pValue, Row pRowCDS) {
				String lVide = "";
				if(pValue != null && !pValue.contains("()"))
					lVide = pValue;
				return lVide;
			}
		})); // Descritpion et code du représentant 2
		// Same blanking rule again, for the REP3 join built on CUSREPCODE3.
		myCDS_General.myFieldsDef.add(new FieldDef("REPRESENTANDESCANDCODE3", DataTypeField.dtfString,new OnFieldListener() {
			@Override
			public String onGetText(String pValue, Row pRowCDS) {
				String lVide = "";
				if(pValue != null && !pValue.contains("()"))
					lVide = pValue;
				return lVide;
			}
		})); // Descritpion et code du représentant 3
		
	}
	
	/**
	 * Creation des champs de la CDS des données de complement du client
	 */
	private void CreateCDS_Complement() {
		// Holds one row of text labels, 18 customer criteria and 3 order criteria, each built in
		// activateCDSComplement as designation plus code in parentheses.
		this.myCDS_Complement = new ClientDataSet(myContext);
		myCDS_Complement.myRefreshAdapter = false;
		// CRITERES DE BASE DU CLIENT
		this.myCDS_Complement.myFieldsDef.add(new FieldDef("CRITERIA1", DataTypeField.dtfString)); // Champs calculé à partir de la description du parametre et son code du critère 1 du client
		this.myCDS_Complement.myFieldsDef.add(new FieldDef("CRITERIA2", DataTypeField.dtfString)); // Champs calculé à partir de la description du parametre et son code du critère 2 du client
		this.myCDS_Complement.myFieldsDef.add(new FieldDef("CRITERIA3", DataTypeField.dtfString)); // Champs calculé à partir de la description du parametre et son code du critère 3 du client
		this.myCDS_Complement.myFieldsDef.add(new FieldDef("CRITERIA4", DataTypeField.dtfString)); // Champs calculé à partir de la description du parametre et son code du critère 4 du client
		this.myCDS_Complement.myFieldsDef.add(new FieldDef("CRITERIA5", DataTypeField.dtfString)); // Champs calculé à partir de la description du parametre et son code du critère 5 du client
		this.myCDS_Complement.myFieldsDef.add(new FieldDef("CRITERIA6", DataTypeField.dtfString)); // Champs calculé à partir de la description du parametre et son code du critère 6 du client
		this.myCDS_Complement.myFieldsDef.add(new FieldDef("CRITERIA7", DataTypeField.dtfString)); // Champs calculé à partir de la description du parametre et son code du critère 7 du client
		this.myCDS_Complement.myFieldsDef.add(new FieldDef("CRITERIA8", DataTypeField.dtfString)); // Champs calculé à partir de la description du parametre et son code du critère 8 du client
		this.myCDS_Complement.myFieldsDef.add(new FieldDef("CRITERIA9", DataTypeField.dtfString)); // Champs calculé à partir de la description du parametre et son code du critère 9 du client
		this.myCDS_Complement.myFieldsDef.add(new FieldDef("CRITERIA10", DataTypeField.dtfString)); // Champs calculé à partir de la description du parametre et son code du critère 10 du client
		this.myCDS_Complement.myFieldsDef.add(new FieldDef("CRITERIA11", DataTypeField.dtfString)); // Champs calculé à partir de la description du parametre et son code du critère 11 du client
		this.myCDS_Complement.myFieldsDef.add(new FieldDef("CRITERIA12", DataTypeField.dtfString)); // Champs calculé à partir de la description du parametre et son code du critère 12 du client
		this.myCDS_Complement.myFieldsDef.add(new FieldDef("CRITERIA13", DataTypeField.dtfString)); // Champs calculé à partir de la description du parametre et son code du critère 13 du client
		this.myCDS_Complement.myFieldsDef.add(new FieldDef("CRITERIA14", DataTypeField.dtfString)); // Champs calculé à partir de la description du parametre et son code du critère 14 du client
		this.myCDS_Complement.myFieldsDef.add(new FieldDef("CRITERIA15", DataTypeField.dtfString)); // Champs calculé à partir de la description du parametre et son code du critère 15 du client
		this.myCDS_Complement.myFieldsDef.add(new FieldDef("CRITERIA16", DataTypeField.dtfString)); // Champs calculé à partir de la description du parametre et son code du critère 16 du client
		this.myCDS_Complement.myFieldsDef.add(new FieldDef("CRITERIA17", DataTypeField.dtfString)); // Champs calculé à partir de la description du parametre et son code du critère 17 du client
		this.myCDS_Complement.myFieldsDef.add(new FieldDef("CRITERIA18", DataTypeField.dtfString)); // Champs calculé à partir de la description du parametre et son code du critère 18 du client
				
		// CRITERES DE COMMANDES DU CLIENT
		this.myCDS_Complement.myFieldsDef.add(new FieldDef("CRITERIACOM1", DataTypeField.dtfString)); // Champs calculé à partir de la description du parametre et son code du critère 1 de la commande
		this.myCDS_Complement.myFieldsDef.add(new FieldDef("CRITERIACOM2", DataTypeField.dtfString)); // Champs calculé à partir de la description du parametre et son code du critère 2 de la commande
		this.myCDS_Complement.myFieldsDef.add(new FieldDef("CRITERIACOM3", DataTypeField.dtfString)); // Champs calculé à partir de la description du parametre et son code du critère 3 de la commande
	}
	/**
	 * Creation des champs de la CDS des Corresponding du client
	 */
	private void CreateCDS_Corresponding() {
		// Unlike the other four datasets, this one is given myDataBase and keeps its
		// myRefreshAdapter setting untouched.
		this.myCDS_Corresponding = new ClientDataSet(myContext,myDataBase);
		this.myCDS_Corresponding.myFieldsDef.add(new FieldDef("CORNOCORRES", DataTypeField.dtfInteger));
		this.myCDS_Corresponding.myFieldsDef.add(new FieldDef("CORNOSUPPLIER", DataTypeField.dtfInteger));
		this.myCDS_Corresponding.myFieldsDef.add(new FieldDef("CORNEEDEXPORT", DataTypeField.dtfInteger));
		this.myCDS_Corresponding.myFieldsDef.add(new FieldDef("CORNOCUSTOMER", DataTypeField.dtfInteger));
		this.myCDS_Corresponding.myFieldsDef.add(new FieldDef("CORNAME", DataTypeField.dtfString));
		this.myCDS_Corresponding.myFieldsDef.add(new FieldDef("CORFIRSTNAME", DataTypeField.dtfString));
		this.myCDS_Corresponding.myFieldsDef.add(new FieldDef("CORPHONE", DataTypeField.dtfString));
		this.myCDS_Corresponding.myFieldsDef.add(new FieldDef("CORFAX", DataTypeField.dtfString));
		this.myCDS_Corresponding.myFieldsDef.add(new FieldDef("COREMAIL", DataTypeField.dtfString));
		this.myCDS_Corresponding.myFieldsDef.add(new FieldDef("CORCOMMENT", DataTypeField.dtfString));
		this.myCDS_Corresponding.myFieldsDef.add(new FieldDef("CORADDRESS1", DataTypeField.dtfString));
		this.myCDS_Corresponding.myFieldsDef.add(new FieldDef("CORADDRESS2", DataTypeField.dtfString));
		this.myCDS_Corresponding.myFieldsDef.add(new FieldDef("CORZIPCODE", DataTypeField.dtfString));
		this.myCDS_Corresponding.myFieldsDef.add(new FieldDef("CORCITY", DataTypeField.dtfString));
		this.myCDS_Corresponding.myFieldsDef.add(new FieldDef("CORCOUNTRY", DataTypeField.dtfString)); // Descritpion du paramètre pays
		this.myCDS_Corresponding.myFieldsDef.add(new FieldDef("CORCIVILITY", DataTypeField.dtfString)); // Civilité
		this.myCDS_Corresponding.myFieldsDef.add(new FieldDef("CORFUNCTION", DataTypeField.dtfString)); // Descritpion du paramètre CORRES fonction
		this.myCDS_Corresponding.myFieldsDef.add(new FieldDef("CORMOBILEPHONE", DataTypeField.dtfString));
		
		// These three names are aliases computed by the SELECT in activateCDSCorresponding. The
		// stored columns above are read from CORRES.*, and CORFUNCTION is also aliased there to
		// the function's designation.
		this.myCDS_Corresponding.myFieldsDef.add(new FieldDef("ADDCORRESPONDINGS", DataTypeField.dtfString)); // Code postale / Ville / pays
		this.myCDS_Corresponding.myFieldsDef.add(new FieldDef("NAMECORRESPONDING", DataTypeField.dtfString)); // Nom / prénom
		this.myCDS_Corresponding.myFieldsDef.add(new FieldDef("CORTYPE", DataTypeField.dtfString)); // Type
	}
	
	/**
	 * Active la CDS Corresponding
	 * @param pIdCustomer
	 * @param pIsRefresh
	 */
	public void activateCDSCorresponding(int pIdCustomer,boolean pIsRefresh) {
		// Builds one row per CORRES record of the customer. NAMECORRESPONDING coalesces both
		// parts, so it is never NULL: name "A" with a missing first name gives "A  ". In
		// ADDCORRESPONDINGS the country falls back to the raw CORCOUNTRY code when no COUNTRY row
		// matches, but a NULL zip code or city makes the whole address NULL.
		String MY_QUERY = "SELECT CORFUNCTION.PARDESIGNATION as CORFUNCTION, " + 
				"coalesce(CORNAME, '' )||'  '||coalesce(CORFIRSTNAME, '' ) as NAMECORRESPONDING, " + 
				"CORZIPCODE ||'  '|| CORCITY||'  '||coalesce"+"(COUNTRY.PARDESIGNATION, CORCOUNTRY )  as ADDCORRESPONDINGS," + 
				"CORCIVILITY, " + 
				"CORRES.* " + 
				"FROM CORRES " + 
				"LEFT JOIN COUNTRY ON CORRES.CORCOUNTRY = COUNTRY.PARCODEPARAM " + 
				"LEFT JOIN CORFUNCTION  ON CORRES.CORFUNCTION = CORFUNCTION.PARCODEPARAM " + 
				"WHERE CORNOCUSTOMER="+pIdCustomer;
		// The integer id is appended to the SQL text, so customer 42 gives "WHERE
		// CORNOCUSTOMER=42". rawQuery therefore gets no selection arguments.
		Cursor lCursor = myDataBase.rawQuery(MY_QUERY, null);
		// This is the only activate method that forwards a refresh flag to lazyFill; the others
		// call the one-argument form. The cursor is not closed in this method.
		this.myCDS_Corresponding.lazyFill(lCursor, pIsRefresh);
	}
	
	/**
	 * Active la CDS des données de complements
	 * @param pIdCustomer
	 */
	public void activateCDSComplement(int pIdCustomer) {//POUR Récupérer les critère du client contenu dans CUSCRITERIAX
		// Each criterion column has the form designation || ' (' || code || ') ', for example "Red
		// (R) " with a trailing space. When a left join finds no parameter row, the concatenation
		// gives NULL for that criterion. The left joins are independent, so CUSCRITERIA18 being
		// joined after the order criteria does not change the result.
		String MY_QUERY = "SELECT " +
				"CUSCRITERIA1.PARDESIGNATION " + "||' ('|| CUSCRITERIA1.PARCODEPARAM ||') ' as CRITERIA1, " + // CRITERE 1 DU CLIENT
				"CUSCRITERIA2.PARDESIGNATION " + "||' ('|| CUSCRITERIA2.PARCODEPARAM ||') ' as CRITERIA2, " + // CRITERE
				// 2
				// DU
				// CLIENT
				"CUSCRITERIA3.PARDESIGNATION " + "||' ('|| CUSCRITERIA3.PARCODEPARAM ||') ' as CRITERIA3, " + // CRITERE
				// 3
				// DU
				// CLIENT
				
				"CUSCRITERIA4.PARDESIGNATION " + "||' ('|| CUSCRITERIA4.PARCODEPARAM ||') ' as CRITERIA4, " + // CRITERE
				// 4
				// DU
				// CLIENT
				
				"CUSCRITERIA5.PARDESIGNATION " + "||' ('|| CUSCRITERIA5.PARCODEPARAM ||') ' as CRITERIA5, " + // CRITERE
				// 5
				// DU
				// CLIENT
				
				"CUSCRITERIA6.PARDESIGNATION " + "||' ('|| CUSCRITERIA6.PARCODEPARAM ||') ' as CRITERIA6, " + // CRITERE
				// 6
				// DU
				// CLIENT
				
				"CUSCRITERIA7.PARDESIGNATION " + "||' ('|| CUSCRITERIA7.PARCODEPARAM ||') ' as CRITERIA7, " + // CRITERE
				// 7
				// DU
				// CLIENT
				
				"CUSCRITERIA8.PARDESIGNATION " + "||' ('|| CUSCRITERIA8.PARCODEPARAM ||') ' as CRITERIA8, " + // CRITERE
				// 8
				// DU
				// CLIENT
				
				"CUSCRITERIA9.PARDESIGNATION " + "||' ('|| CUSCRITERIA9.PARCODEPARAM ||') ' as CRITERIA9, " + // CRITERE
				// 9
				// DU
				// CLIENT
				
				"CUSCRITERIA10.PARDESIGNATION " + "||' ('|| CUSCRITERIA10.PARCODEPARAM ||') ' as CRITERIA10, " + // CRITERE
				// 10
				// DU
				// CLIENT
				
				"CUSCRITERIA11.PARDESIGNATION " + "||' ('|| CUSCRITERIA11.PARCODEPARAM ||') ' as CRITERIA11, " + // CRITERE
				// 11
				// DU
				// CLIENT
				
				"CUSCRITERIA12.PARDESIGNATION " + "||' ('|| CUSCRITERIA12.PARCODEPARAM ||') ' as CRITERIA12, " + // CRITERE
				// 12
				// DU
				// CLIENT
				
				"CUSCRITERIA13.PARDESIGNATION " + "||' ('|| CUSCRITERIA13.PARCODEPARAM ||') ' as CRITERIA13, " + // CRITERE
				// 13
				// DU
				// CLIENT
				
				"CUSCRITERIA14.PARDESIGNATION " + "||' ('|| CUSCRITERIA14.PARCODEPARAM ||') ' as CRITERIA14, " + // CRITERE
				// 14
				// DU
				// CLIENT
				
				"CUSCRITERIA15.PARDESIGNATION " + "||' ('|| CUSCRITERIA15.PARCODEPARAM ||') ' as CRITERIA15, " + // CRITERE
				// 15
				// DU
				// CLIENT
				
				"CUSCRITERIA16.PARDESIGNATION " + "||' ('|| CUSCRITERIA16.PARCODEPARAM ||') ' as CRITERIA16, " + // CRITERE
				// 16
				// DU
				// CLIENT
				
				"CUSCRITERIA17.PARDESIGNATION " + "||' ('|| CUSCRITERIA17.PARCODEPARAM ||') ' as CRITERIA17, " + // CRITERE
				// 17
				// DU
				// CLIENT
				
				"CUSCRITERIA18.PARDESIGNATION " + "||' ('|| CUSCRITERIA18.PARCODEPARAM ||') ' as CRITERIA18, " + // CRITERE
				// 18
				// DU
				// CLIENT
				
				"ORDCRITERIA1.PARDESIGNATION " + "||' ('|| ORDCRITERIA1.PARCODEPARAM||') ' as  CRITERIACOM1, " + //CRITERE
				// 1
				// de
				// la
				// commande
				"ORDCRITERIA2.PARDESIGNATION " + "||' ('|| ORDCRITERIA2.PARCODEPARAM ||') ' as CRITERIACOM2, " + //CRITERE
				// 2
				// de
				// la
				// commande
				"ORDCRITERIA3.PARDESIGNATION " + "||' ('|| ORDCRITERIA3.PARCODEPARAM ||') ' as CRITERIACOM3 " + //CRITERE
				// 3
				// de
				// la
				// commande
				"FROM CUSTOMER " + 
				"left join CUSCRITERIA1 on CUSTOMER.CUSCRITERIA1 = CUSCRITERIA1.PARCODEPARAM " + 
				"left join CUSCRITERIA2 on CUSTOMER.CUSCRITERIA2 = CUSCRITERIA2.PARCODEPARAM " + 
				"left join CUSCRITERIA3 on CUSTOMER.CUSCRITERIA3 = CUSCRITERIA3.PARCODEPARAM " + 
				"left join CUSCRITERIA4 on CUSTOMER.CUSCRITERIA4 = CUSCRITERIA4.PARCODEPARAM " + 
				"left join CUSCRITERIA5 on CUSTOMER.CUSCRITERIA5 = CUSCRITERIA5.PARCODEPARAM " + 
				"left join CUSCRITERIA6 on CUSTOMER.CUSCRITERIA6 = CUSCRITERIA6.PARCODEPARAM " + 
				"left join CUSCRITERIA7 on CUSTOMER.CUSCRITERIA7 = CUSCRITERIA7.PARCODEPARAM " + 
				"left join CUSCRITERIA8 on CUSTOMER.CUSCRITERIA8 = CUSCRITERIA8.PARCODEPARAM " + 
				"left join CUSCRITERIA9 on CUSTOMER.CUSCRITERIA9 = CUSCRITERIA9.PARCODEPARAM " + 
				"left join CUSCRITERIA10 on CUSTOMER.CUSCRITERIA10 = CUSCRITERIA10.PARCODEPARAM " + 
				"left join CUSCRITERIA11 on CUSTOMER.CUSCRITERIA11 = CUSCRITERIA11.PARCODEPARAM " + 
				"left join CUSCRITERIA12 on CUSTOMER.CUSCRITERIA12 = CUSCRITERIA12.PARCODEPARAM " + 
				"left join CUSCRITERIA13 on CUSTOMER.CUSCRITERIA13 = CUSCRITERIA13.PARCODEPARAM " + 
				"left join CUSCRITERIA14 on CUSTOMER.CUSCRITERIA14 = CUSCRITERIA14.PARCODEPARAM " + 
				"left join CUSCRITERIA15 on CUSTOMER.CUSCRITERIA15 = CUSCRITERIA15.PARCODEPARAM " + 
				"left join CUSCRITERIA16 on CUSTOMER.CUSCRITERIA16 = CUSCRITERIA16.PARCODEPARAM " + 
				"left join CUSCRITERIA17 on CUSTOMER.CUSCRITERIA17 = CUSCRITERIA17.PARCODEPARAM " + 
				"left join ORDCRITERIA1 on CUSTOMER.CUSORDERCRITERIA1 = ORDCRITERIA1.PARCODEPARAM " + 
				"left join ORDCRITERIA2 on CUSTOMER.CUSORDERCRITERIA2 = ORDCRITERIA2.PARCODEPARAM " + 
				"left join ORDCRITERIA3 on CUSTOMER.CUSORDERCRITERIA3 = ORDCRITERIA3.PARCODEPARAM " + 
				"left join CUSCRITERIA18 on CUSTOMER.CUSCRITERIA18 = CUSCRITERIA18.PARCODEPARAM ";
		
		// With 0 no WHERE clause is added, so the query returns one row per customer in CUSTOMER
		// rather than a single customer.
		if (pIdCustomer != 0)
			MY_QUERY += " WHERE CUSNOCUSTOMER =" + pIdCustomer;
		
		// The resulting rows go straight into myCDS_Complement, and this method does not close the
		// cursor.
		Cursor lCursor = myDataBase.rawQuery(MY_QUERY, null);
		this.myCDS_Complement.lazyFill(lCursor);
	}
	
	/**
	 * Active la CDS des données générales
	 * @param pIdCustomer
	 */
	public void activateCDSGeneral(int pIdCustomer) {
		// NAMECUSTOMER coalesces every part, so it always yields text: name "A", no first name,
		// social reason "Shop", zip "75001", no city gives "A  Shop 75001 ". ZIPCITY and the "...
		// (code)" aliases are not coalesced, so one NULL part makes them NULL. CUSINVACCOUNT
		// defaults to 0 when NULL. The string split "CUS" + "CIVILITY.PARDESIGNATION" reads the
		// designation from the joined CUSCIVILITY table.
		String MY_QUERY = "SELECT "
				+ "CUSNOCUSTOMER,"
				+ "CUSTYPE,"
				+ "CUSURL2,"
				+"CUSCITY,"
				+ "CUSPLACEFUNCTIONCODE," // Récupérer la fonction du lieu de livraison
				+ "CUSTVAIDENT,"
				+ "CUSCUSTOMERCODE,"
				+ "CUSNOACCISE,"
				+ "CUSNOCVI,"
				+ "CUSTYPECUSFISC,"
				+ "CUSNOSIRET,"
				+ "TYPETITRE.PARCODEPARAM ||' ('||CUSTYPETITRE||')'  as TYPEANDCODETITRE," // FichierTitre
				+ "CUSURL," // Affichage du champ CUSURL dans la fiche client
				// pour reconnaître un client vous pouvez mettre CUSNAME ||' '|| CUSFIRSTNAME ||' '||	   CUSSOCIALREASON				
				+ "coalesce(CUSNAME, '') || ' ' || coalesce(CUSFIRSTNAME, '')"
				+ " || ' ' || coalesce(CUSSOCIALREASON,'') " 
				+ " || ' ' || coalesce(CUSZIPCODE, '') || ' ' || coalesce(CUSCITY,'') as NAMECUSTOMER,"
				+ "CUSZIPCODE||'  '||CUSCITY  as ZIPCITY,"
				+ "CUSCIVILITY, " 
				+ "CUS"
				+ "CIVILITY.PARDESIGNATION AS CUSCIVLITYLIBEL, "
				+ "CUSSOCIALREASON, "
				+ "CUSFIRSTNAME, "
				+ "CUSADDRESS1, "
				+ "CUSADDRESS2, "
				+ "CUSNAME, "
				+ "CUSEMAIL, "
				+ "CUSPHONE, "
				+ "CUSPORTABLEPHONE, "
				+ "CUSFAX , "
				+ "CUSPAYMENTONSTATEMENT,"
				+ "CUSLONGITUDE,"
				+ "CUSLATITUDE,"
				+ "coalesce(CUSINVACCOUNT,0) as CUSINVACCOUNT, "
				+ " COUNTRY.PARDESIGNATION as COUNTRY, "
				+ " REP1.PARDESIGNATION ||' ('||CUSREPCODE||')'  as REPRESENTANDESCANDCODE, "
				+ " REP2.PARDESIGNATION ||' ('||CUSREPCODE2||')'  as REPRESENTANDESCANDCODE2, "
				+ " REP3.PARDESIGNATION ||' ('||CUSREPCODE3||')'  as REPRESENTANDESCANDCODE3, "
				+ " CUSCATEGORY.PARDESIGNATION ||' ('||CUSCATEGORYCODE ||')'  as CATEGORYANDCODE, "
				+ " CUSCLAS.PARDESIGNATION ||' ('||CUSCLAS||')'  as CLASANDCLASCODE, "
				+ " COSTIDENT.COSDESIGNATION as COST "
				+ " FROM CUSTOMER "
				+ " left join COUNTRY on CUSTOMER.CUSCOUNTRY = COUNTRY.PARCODEPARAM "
				+ " left join CUSCIVILITY on CUSTOMER.CUSCIVILITY = CUSCIVILITY.PARCODEPARAM "
				+ " left join CUSCATEGORY on CUSTOMER.CUSCATEGORYCODE = CUSCATEGORY.PARCODEPARAM "
				+ " left join CUSCLAS on CUSTOMER.CUSCLAS = CUSCLAS.PARCODEPARAM "
				+ " left join REPRESENTANT AS REP1 on CUSTOMER.CUSREPCODE = REP1.PARCODEPARAM "
				+ " left join REPRESENTANT AS REP2 on CUSTOMER.CUSREPCODE2 = REP2.PARCODEPARAM "
				+ " left join REPRESENTANT AS REP3 on CUSTOMER.CUSREPCODE3 = REP3.PARCODEPARAM "
				+ " left join COSTIDENT on CUSTOMER.CUSCOSTNUMBER = COSTIDENT.COSNOCOSTIDENT "
				+ " left join TYPETITRE on CUSTOMER.CUSTYPETITRE = TYPETITRE.PARCODEPARAM "
				;
		
		
		// As in activateCDSComplement, an id of 0 drops the filter and loads every customer; any
		// other value restricts the rows to that CUSNOCUSTOMER.
		if (pIdCustomer != 0)
			MY_QUERY += " WHERE CUSNOCUSTOMER =" + pIdCustomer;
		
		Cursor lCursor = myDataBase.rawQuery(MY_QUERY, null);
		// Fills the general dataset from the cursor; the General field definitions give the types
		// and listeners for the columns.
		this.myCDS_General.lazyFill(lCursor);
	}

	/**
	 * Creation des champs de la CDS des données de livraison du client
	 */
	private void CreateCDS_Livraison() {
		// Delivery dataset: its field names match the columns and aliases selected in
		// activateCDSLivraison, including calculated ones such as ZIPCITY and the "...DESCANDCODE"
		// labels.
		this.myCDS_Livraison = new ClientDataSet(myContext);
		myCDS_Livraison.myRefreshAdapter = false;
		myCDS_Livraison.myFieldsDef.add(new FieldDef("DELFIRSTNAME", DataTypeField.dtfString));
		myCDS_Livraison.myFieldsDef.add(new FieldDef("DELCOMMENT", DataTypeField.dtfString));
		myCDS_Livraison.myFieldsDef.add(new FieldDef("DELNAME", DataTypeField.dtfString));
		myCDS_Livraison.myFieldsDef.add(new FieldDef("DELADDRESS1", DataTypeField.dtfString));
		myCDS_Livraison.myFieldsDef.add(new FieldDef("DELADDRESS2", DataTypeField.dtfString));
		myCDS_Livraison.myFieldsDef.add(new FieldDef("DELPHONE", DataTypeField.dtfString));
		myCDS_Livraison.myFieldsDef.add(new FieldDef("DELPHONEPORTABLE", DataTypeField.dtfString));
		myCDS_Livraison.myFieldsDef.add(new FieldDef("DELFAX", DataTypeField.dtfString));
		myCDS_Livraison.myFieldsDef.add(new FieldDef("DELZONE", DataTypeField.dtfString));
		myCDS_Livraison.myFieldsDef.add(new FieldDef("DELORDRETOURNEE", DataTypeField.dtfString));
		myCDS_Livraison.myFieldsDef.add(new FieldDef("DELSUNDAY", DataTypeField.dtfInteger, false));
		myCDS_Livraison.myFieldsDef.add(new FieldDef("DELSATURDAY", DataTypeField.dtfInteger, false));
		myCDS_Livraison.myFieldsDef.add(new FieldDef("DELFRIDAY", DataTypeField.dtfInteger, false));
		myCDS_Livraison.myFieldsDef.add(new FieldDef("DELTHURSDAY", DataTypeField.dtfInteger, false));
		myCDS_Livraison.myFieldsDef.add(new FieldDef("DELWEDNESDAY", DataTypeField.dtfInteger, false));
		myCDS_Livraison.myFieldsDef.add(new FieldDef("DELTUESDAY", DataTypeField.dtfInteger, false));
		myCDS_Livraison.myFieldsDef.add(new FieldDef("DELMONDAY", DataTypeField.dtfInteger, false));
		myCDS_Livraison.myFieldsDef.add(new FieldDef("DELREFUSEDDRIVER", DataTypeField.dtfString));
		myCDS_Livraison.myFieldsDef.add(new FieldDef("DELFAVOURITEDRIVER", DataTypeField.dtfString));
		myCDS_Livraison.myFieldsDef.add(new FieldDef("DELANNUALCLOSURETO", DataTypeField.dtfDate, false));
		myCDS_Livraison.myFieldsDef.add(new FieldDef("DELANNUALCLOSUREFROM", DataTypeField.dtfDate, false));
		myCDS_Livraison.myFieldsDef.add(new FieldDef("DELFAVOURITEHOUR", DataTypeField.dtfString));
		myCDS_Livraison.myFieldsDef.add(new FieldDef("DELHOURTO2", DataTypeField.dtfString, false));
		myCDS_Livraison.myFieldsDef.add(new FieldDef("DELHOURFROM2", DataTypeField.dtfString, false));
		myCDS_Livraison.myFieldsDef.add(new FieldDef("DELHOURTO1", DataTypeField.dtfString, false));
		myCDS_Livraison.myFieldsDef.add(new FieldDef("DELHOURFROM1", DataTypeField.dtfString, false));
		myCDS_Livraison.myFieldsDef.add(new FieldDef("DELCOUNTRY", DataTypeField.dtfString, false));
		myCDS_Livraison.myFieldsDef.add(new FieldDef("ZIPCITY", DataTypeField.dtfString)); // Code postal et ville de livraison
		
		
		myCDS_Livraison.myFieldsDef.add(new FieldDef("CUSLABELCODE", DataTypeField.dtfString));//Code Etiquetage
		myCDS_Livraison.myFieldsDef.add(new FieldDef("PACKAGEDESCANDCODE", DataTypeField.dtfString)); //Code Description conditionnement
		myCDS_Livraison.myFieldsDef.add(new FieldDef("CUSDELAIEXPEDATE", DataTypeField.dtfInteger));
		myCDS_Livraison.myFieldsDef.add(new FieldDef("CUSEXPOFFSET", DataTypeField.dtfInteger));
		myCDS_Livraison.myFieldsDef.add(new FieldDef("CUSPLACEFUNCTIONCODE", DataTypeField.dtfString));
		myCDS_Livraison.myFieldsDef.add(new FieldDef("REPORTDESCANDCODE", DataTypeField.dtfString));
		myCDS_Livraison.myFieldsDef.add(new FieldDef("CUSFRANCOVALUE", 2, DataTypeField.dtfFloat));
		myCDS_Livraison.myFieldsDef.add(new FieldDef("REFERENCINGDESCANDCODE", DataTypeField.dtfString));
		myCDS_Livraison.myFieldsDef.add(new FieldDef("COEF", DataTypeField.dtfString));
		myCDS_Livraison.myFieldsDef.add(new FieldDef("COUNTRYORGINEDESCANDCODE", DataTypeField.dtfString));
		myCDS_Livraison.myFieldsDef.add(new FieldDef("SCALEPORTDESCANDCODE", DataTypeField.dtfString));
		myCDS_Livraison.myFieldsDef.add(new FieldDef("CONTRYDESCANDCODE", DataTypeField.dtfString));
		myCDS_Livraison.myFieldsDef.add(new FieldDef("PACKAGDESCANDCODE", DataTypeField.dtfString));
		myCDS_Livraison.myFieldsDef.add(new FieldDef("CONDCODEDESCANDCODE", DataTypeField.dtfString));
		// CUSPORT holds a short code that is compared against resource strings rather than
		// literals. The expected codes therefore come from the resources and can differ with the
		// configuration.
		myCDS_Livraison.myFieldsDef.add(new FieldDef("CUSPORT", DataTypeField.dtfString, new OnFieldListener() {
			
			@Override
			public String onGetText(String pValue, Row pRowCDS) {
				String lText; 
				
				// Checks the four port codes in turn and returns the matching label. A value that
				// matches none of them, including an empty one, falls to the final else and is
				// shown as an empty string.
				if (pValue.equals(_myRes.getString(R.string.Port_P)))
					// Frais de port
					lText = _myRes.getString(R.string.lab_FraisDePort);
				else if (pValue.equals(_myRes.getString(R.string.Port_F)))
					// Franco livraison
					lText = _myRes.getString(R.string.lab_FrancoL);
				else if (pValue.equals(_myRes.getString(R.string.Port_D)))
					// Du autransport
					lText = _myRes.getString(R.string.lab_DuAutransport);
				else if (pValue.equals(_myRes.getString(R.string.Port_A)))
					// Avancé
					lText = _myRes.getString(R.string.lab_Avance);
				else 
					lText = "";
				
				return lText;
			}
		}));
		
		// A yes/no flag stored as 1/0 and shown as localized text.
		myCDS_Livraison.myFieldsDef.add(new FieldDef("DELDELIVONHOLIDAYS", DataTypeField.dtfInteger, new OnFieldListener() {
			
			@Override
			public String onGetText(String pValue, Row pRowCDS) {
				String lText = ""; 
				
				// "1" gives the yes label and "0" the no label; any other value keeps the initial
				// empty string.
				if (pValue.equals("1"))
					lText = _myRes.getString(R.string.lab_Oui);
				else if (pValue.equals("0"))
					// Non
					lText = _myRes.getString(R.string.lab_Non);
				
				return lText;
			}
		}));
		
		// Sales point type: "1" and "2" are the two known kinds, and any other value, including
		// "0", is shown empty.
		myCDS_Livraison.myFieldsDef.add(new FieldDef("DELSALESPOINTTYPE", DataTypeField.dtfInteger, new OnFieldListener() {
			
			@Override
			public String onGetText(String pValue, Row pRowCDS) {
				String lText = ""; 
				
				if (pValue.equals("1"))
					// Client Permanent
					lText = _myRes.getString(R.string.lab_CustPermanent);
				else if (pValue.equals("2"))
					// Client Saisonnier
					lText = _myRes.getString(R.string.lab_CustSaisonnier);
				return lText;
			}
		}));
		
		// Une coordonnée à 0 s'affiche vide
		myCDS_Livraison.myFieldsDef.add(new FieldDef("DELLATITUDE", DataTypeField.dtfFloat, new OnFieldListener() {
			
			@Override
			public String onGetText(String pValue, Row pRowCDS) {
				
				String lText = ""; 
				
				// Exact string comparison: "0" is shown empty, but a value rendered as "0.0"
				// differs from "0" and is shown as it is.
				if(!pValue.equals("0"))
				{
					lText = pValue;
				}
				return lText;
			}
		}));
		
		// Same rule as DELLATITUDE: only the exact text "0" is hidden.
		myCDS_Livraison.myFieldsDef.add(new FieldDef("DELLONGITUDE", DataTypeField.dtfFloat, new OnFieldListener() {
			
			@Override
			public String onGetText(String pValue, Row pRowCDS) {
				
				String lText = ""; 
				
				// Any value other than the exact string "0" is returned unchanged as display text.
				if(!pValue.equals("0"))
				{
					lText = pValue;
				}
				return lText;
			}
		}));
	}
	
	
	/**
	 * Active la CDS des données de livraison
	 * @param pIdCustomer
	 */
	public void activateCDSLivraison(int pIdCustomer) {
		// The two INNER JOINs mean a customer yields rows only through DELIVERYLINKCUS links whose
		// DLCDEFAULTADDRESS is 1. A customer without such a link leaves the dataset empty. COUNTRY
		// is joined once on CUSORIGINCOUNTRY and read for both CONTRYDESCANDCODE and
		// COUNTRYORGINEDESCANDCODE. COEF joins two coefficients as "1.2 / 0.05" and becomes NULL
		// if either is NULL.
		String MY_QUERY = "SELECT "
				+ "CONDCODE.PARCODEPARAM ||' ('||CUSCONDCODE||')'  as CONDCODEDESCANDCODE, "
				+ "COUNTRY.PARCODEPARAM ||' ('||CusPDCountry||')'  as CONTRYDESCANDCODE, "
				+ "PACK2.PACDESIGNATION ||' ('||CUSBASETRANSPORT||')'  as PACKAGDESCANDCODE, "
				+ "SCPDESIGNATION ||' ('||CUSSCALEPORTCODE||')'  as SCALEPORTDESCANDCODE,"
				+ "COUNTRY.PARDESIGNATION ||' ('||CUSORIGINCOUNTRY||')'  as COUNTRYORGINEDESCANDCODE, "
				+ "CUSPRICELABELCOEF  ||' / '|| CUSROUNDLABELCOEF AS COEF,"
				+ "RFIDESIGNATION ||' ('||CUSNOREFERENCING||')'  as REFERENCINGDESCANDCODE, "
				+ " REPDESIGNATION ||' ('||CUSLABELSORT||')'  as REPORTDESCANDCODE,"
				+"CUSFRANCOVALUE,CUSPLACEFUNCTIONCODE,CUSPORT, "
				+ "PACK1.PACDESIGNATION ||' ('||CUSFINALPACKAGE||')'  as PACKAGEDESCANDCODE,"
				+ "CUSEXPOFFSET,CUSDELAIEXPEDATE, "
				+ "CUSLABELCODE,"
				+ "DELNAME,"
				+ "DELZIPCODE||'  '||DELCITY  as ZIPCITY,"
				+ "DELCOUNTRY, "
				+ "DELFIRSTNAME, "
				+ "DELADDRESS1, "
				+ "DELADDRESS2, "
				+ "DELPHONE, "
				+ "DELPHONEPORTABLE, "
				+ "DELFAX, "
				+ "DELCOMMENT, "
				+ "DELZONE, "
				+ "DELORDRETOURNEE, "
				+ "DELLONGITUDE, "
				+ "DELLATITUDE, "
				+ "DELHOURFROM1, "
				+ "DELHOURTO1, "
				+ "DELHOURFROM2, "
				+ "DELHOURTO2, "
				+ "DELFAVOURITEHOUR, "
				+ "DELANNUALCLOSUREFROM , "
				+ "DELANNUALCLOSURETO, "
				+ "DELFAVOURITEDRIVER, "
				+ "DELREFUSEDDRIVER, "
				+ "DELMONDAY, "
				+ "DELTUESDAY,"
				+ "DELWEDNESDAY, "
				+ "DELTHURSDAY, "
				+ "DELFRIDAY, "
				+ "DELSATURDAY, "
				+ "DELSUNDAY, "
				+ "DELDELIVONHOLIDAYS, "
				+ "DELSALESPOINTTYPE "
				+ "FROM CUSTOMER "
				+ "INNER JOIN DELIVERYLINKCUS ON CUSTOMER.CUSNOCUSTOMER = DELIVERYLINKCUS.DLCNOCUSTOMER "
				+ "LEFT JOIN PACKAGING as PACK1 ON CUSTOMER.CUSFINALPACKAGE = PACK1.PACCODEPACKAGING "
				+ "LEFT JOIN PACKAGING as PACK2 ON CUSTOMER.CUSBASETRANSPORT = PACK2.PACCODEPACKAGING "
				+ "LEFT JOIN REPORT ON CUSTOMER.CUSLABELSORT = REPORT.REPNOREPORT "
				+ "LEFT JOIN REFERENCING ON CUSTOMER.CUSNOREFERENCING = REFERENCING.RFINOREFERENCING "
				+ "LEFT JOIN COUNTRY ON CUSTOMER.CUSORIGINCOUNTRY = COUNTRY.PARCODEPARAM  "
				+ "LEFT JOIN SCALEPORT ON CUSTOMER.CUSSCALEPORTCODE = SCALEPORT.SCPCODE "
				+ "LEFT JOIN CONDCODE ON CUSTOMER.CUSCONDCODE = CONDCODE.PARCODEPARAM "
				+ "INNER JOIN DELIVERYCUS on DELIVERYLINKCUS.DLCNOADDRESS = DELIVERYCUS.DELNOADDRESS AND DLCDEFAULTADDRESS = 1 "
				+ "WHERE CUSNOCUSTOMER="+pIdCustomer;
		// The customer filter is always applied here, with no special case for 0 as in the general
		// and complement loads.
		Cursor lCursor = myDataBase.rawQuery(MY_QUERY, null);
		// Fills the delivery dataset with whatever rows the two inner joins leave. The cursor is
		// not closed in this method.
		this.myCDS_Livraison.lazyFill(lCursor);
	}
	
	
	/**
	 * Creation des champs de la CDS des données de facturation
	 */
	private void CreateCDS_Facturation() {
		// Invoicing dataset: its fields match the columns and aliases of activateCDSFacturation,
		// many of them 0/1 flags shown through yes/no listeners.
		this.myCDS_Facturation = new ClientDataSet(myContext);
		myCDS_Facturation.myRefreshAdapter = false;
		this.myCDS_Facturation.myFieldsDef.add(new FieldDef("NOCUSTOMERINVOICE", DataTypeField.dtfInteger));
		this.myCDS_Facturation.myFieldsDef.add(new FieldDef("NAMECUSTOMERINVOICE", DataTypeField.dtfString));
		this.myCDS_Facturation.myFieldsDef.add(new FieldDef("CUSFORBIDDEN", DataTypeField.dtfString));
		this.myCDS_Facturation.myFieldsDef.add(new FieldDef("CUSINVREGCODE", DataTypeField.dtfString));
		this.myCDS_Facturation.myFieldsDef.add(new FieldDef("FOSDESCANDCODE", DataTypeField.dtfString)); // Description du paramètre suivi commerciale
		this.myCDS_Facturation.myFieldsDef.add(new FieldDef("ACCOUNTSTYLEDESCCODE", DataTypeField.dtfString));// Description dy paramètre type Comptable
		this.myCDS_Facturation.myFieldsDef.add(new FieldDef("NUMTARIFESCANDCODE", DataTypeField.dtfString));
		this.myCDS_Facturation.myFieldsDef.add(new FieldDef("CUSASSURANCE", DataTypeField.dtfString)); // Taux C.A.
		this.myCDS_Facturation.myFieldsDef.add(new FieldDef("CUSBUYPRICERATE", 2, DataTypeField.dtfFloat));
		this.myCDS_Facturation.myFieldsDef.add(new FieldDef("CUSINVNUMBER", DataTypeField.dtfInteger));
		this.myCDS_Facturation.myFieldsDef.add(new FieldDef("CUSDISCOUNTCOEF", 2, DataTypeField.dtfFloat));
		this.myCDS_Facturation.myFieldsDef.add(new FieldDef("CUSDISCOUNTRATE", 2, DataTypeField.dtfFloat));
		this.myCDS_Facturation.myFieldsDef.add(new FieldDef("CUSACCOUNTRATE", 2, DataTypeField.dtfFloat));
		this.myCDS_Facturation.myFieldsDef.add(new FieldDef("CUSCEILLING", DataTypeField.dtfInteger));
		this.myCDS_Facturation.myFieldsDef.add(new FieldDef("CURDESCANDCODE", DataTypeField.dtfString));
		this.myCDS_Facturation.myFieldsDef.add(new FieldDef("CUSCOMMENT", DataTypeField.dtfString));
		this.myCDS_Facturation.myFieldsDef.add(new FieldDef("CUSCOMMENT2", DataTypeField.dtfString));
		this.myCDS_Facturation.myFieldsDef.add(new FieldDef("CUSCOMMENT3", DataTypeField.dtfString));
		this.myCDS_Facturation.myFieldsDef.add(new FieldDef("DELPLACEFUNCTIONCODE", DataTypeField.dtfString));// récupération de la fonction du client
		// This flag and the next eight fields use the same listener: "0" shows the no label, "1"
		// the yes label, and anything else is shown as an empty string.
		this.myCDS_Facturation.myFieldsDef.add(new FieldDef("CUSMAKEINVOICE", DataTypeField.dtfInteger, new OnFieldListener() {
			
			@Override
			public String onGetText(String pValue, Row pRowCDS) {
				String lText = ""; 
				
				// Compares the value as text. A stored 1 arrives as "1" and shows the yes label;
				// "2" matches neither branch and gives "".
				if (pValue.equals("0"))
					lText = _myRes.getString(R.string.lab_Non);
				else if (pValue.equals("1"))
					lText = _myRes.getString(R.string.lab_Oui);
				
				return lText;
			}
		}));
		
		this.myCDS_Facturation.myFieldsDef.add(new FieldDef("CUSINVOICECHARGES", DataTypeField.dtfInteger, new OnFieldListener() {
			
			@Override
			public String onGetText(String pValue, Row pRowCDS) {
				String lText = ""; 
				
				if (pValue.equals("0"))
					lText = _myRes.getString(R.string.lab_Non);
				else if (pValue.equals("1"))
					lText = _myRes.getString(R.string.lab_Oui);
				
				return lText;
			}
		}));
		
		this.myCDS_Facturation.myFieldsDef.add(new FieldDef("CUSBLOCKDISCOUNTPERS", DataTypeField.dtfInteger, new OnFieldListener() {
			
			@Override
			public String onGetText(String pValue, Row pRowCDS) {
				String lText = ""; 
				
				if (pValue.equals("0"))
					lText = _myRes.getString(R.string.lab_Non);
				else if (pValue.equals("1"))
					lText = _myRes.getString(R.string.lab_Oui);
				
				return lText;
			}
		}));
		
		this.myCDS_Facturation.myFieldsDef.add(new FieldDef("CUSMVTDEPOSIT", DataTypeField.dtfInteger, new OnFieldListener() {
			
			@Override
			public String onGetText(String pValue, Row pRowCDS) {
				String lText = ""; 
				
				if (pValue.equals("0"))
					lText = _myRes.getString(R.string.lab_Non);
				else if (pValue.equals("1"))
					lText = _myRes.getString(R.string.lab_Oui);
				
				return lText;
			}
		}));
		
		this.myCDS_Facturation.myFieldsDef.add(new FieldDef("CUSPAYMENTONSTATEMENT", DataTypeField.dtfInteger, new OnFieldListener() {
			
			@Override
			public String onGetText(String pValue, Row pRowCDS) {
				String lText = ""; 
				
				if (pValue.equals("0"))
					lText = _myRes.getString(R.string.lab_Non);
				else if (pValue.equals("1"))
					lText = _myRes.getString(R.string.lab_Oui);
				
				return lText;
			}
		}));
		
		this.myCDS_Facturation.myFieldsDef.add(new FieldDef("CUSDEPOSITVALORIZED", DataTypeField.dtfInteger, new OnFieldListener() {
			
			@Override
			public String onGetText(String pValue, Row pRowCDS) {
				String lText = ""; 
				
				if (pValue.equals("0"))
					lText = _myRes.getString(R.string.lab_Non);
				else if (pValue.equals("1"))
					lText = _myRes.getString(R.string.lab_Oui);
				
				return lText;
			}
		}));
		
		this.myCDS_Facturation.myFieldsDef.add(new FieldDef("CUSDEPOSITINACCOUNT", DataTypeField.dtfInteger, new OnFieldListener() {
			
			@Override
			public String onGetText(String pValue, Row pRowCDS) {
				String lText = ""; 
				
				if (pValue.equals("0"))
					lText = _myRes.getString(R.string.lab_Non);
				else if (pValue.equals("1"))
					lText = _myRes.getString(R.string.lab_Oui);
				
				return lText;
			}
		}));
		
		this.myCDS_Facturation.myFieldsDef.add(new FieldDef("CUSBLOCKDISCOUNTOTHERCOST", DataTypeField.dtfInteger, new OnFieldListener() {
			
			@Override
			public String onGetText(String pValue, Row pRowCDS) {
				String lText = ""; 
				
				if (pValue.equals("0"))
					lText = _myRes.getString(R.string.lab_Non);
				else if (pValue.equals("1"))
					lText = _myRes.getString(R.string.lab_Oui);
				
				return lText;
			}
		}));
		
		this.myCDS_Facturation.myFieldsDef.add(new FieldDef("CUSBLOCKDISCOUNTCOSTPRICE", DataTypeField.dtfInteger, new OnFieldListener() {
			
			@Override
			public String onGetText(String pValue, Row pRowCDS) {
				String lText = ""; 
				
				if (pValue.equals("0"))
					lText = _myRes.getString(R.string.lab_Non);
				else if (pValue.equals("1"))
					lText = _myRes.getString(R.string.lab_Oui);
				
				return lText;
			}
		}));
		
		// The nature code has four labelled values, 1 to 4. The value "0" is not among them, so it
		// displays as empty.
		this.myCDS_Facturation.myFieldsDef.add(new FieldDef("CUSNATURE", DataTypeField.dtfInteger, new OnFieldListener() {
			
			@Override
			public String onGetText(String pValue, Row pRowCDS) {
				String lText = ""; 
				
				// Each known code picks its label in turn; any other value leaves lText empty, so
				// a value of "5" shows nothing.
				if (pValue.equals("1"))
					lText = _myRes.getString(R.string.lab_AppTVA);
				else if (pValue.equals("2"))
					lText = _myRes.getString(R.string.lab_LivraisonUE);
				else if (pValue.equals("3"))
					lText = _myRes.getString(R.string.lab_ExportUE);
				else if (pValue.equals("4"))
					lText = _myRes.getString(R.string.lab_Exoneration);
				
				return lText;
			}
		}));
		
		// Loyalty flag: "1" shows the yes label and "0" the no label; other values give "".
		this.myCDS_Facturation.myFieldsDef.add(new FieldDef("CUSFIDELITYACTIVE", DataTypeField.dtfInteger, new OnFieldListener() {
			
			@Override
			public String onGetText(String pValue, Row pRowCDS) {
				String lText = ""; 
				
				if (pValue.equals("1"))
					lText = _myRes.getString(R.string.lab_Oui);
				else if (pValue.equals("0"))
					lText = _myRes.getString(R.string.lab_Non);
				
				return lText;
			}
		}));
		
		this.myCDS_Facturation.myFieldsDef.add(new FieldDef("CUSFIDELITYCREATIONDATE", DataTypeField.dtfDate));
		this.myCDS_Facturation.myFieldsDef.add(new FieldDef("CUSFIDELITYPOINTS", DataTypeField.dtfInteger));
		
		
	}
	
	
	/**
	 * Active la CDS des données de facturation
	 * @param pIdCustomer
	 */
	public void activateCDSFacturation(int pIdCustomer) {
		// DELIVERYLINKCUS and DELIVERYCUS are left-joined without the default-address condition
		// used for delivery. A customer linked to two addresses therefore yields two rows that
		// differ in DELPLACEFUNCTIONCODE, and a customer with no link yields one row with it NULL.
		// CUSTOMER is joined to itself as CUSTOMERINVOICE through CUSINVACCOUNT to read the
		// invoicing customer's number and name. NAMECUSTOMERINVOICE is not coalesced, so a NULL
		// first name makes it NULL.
		String MY_QUERY = "SELECT "
				+ "DELPLACEFUNCTIONCODE,"// récupération de la fonction du client
				+ "CURDESIGNATION" + "\t ||' ('||CUSTOMER.CUSCURRENCY ||')'  as CURDESCANDCODE, "
				+ " CUSTOMER.CUSBLOCKDISCOUNTCOSTPRICE,"
				+ "CUSTOMER.CUSBUYPRICERATE,"
				+ "CUSTOMER.CUSBLOCKDISCOUNTPERS,"
				+ "CUSTOMER.CUSBLOCKDISCOUNTOTHERCOST,"
				+ "CUSTOMER.CUSCEILLING,"
				+ "CUSTOMER.CUSASSURANCE, "
				+ " CUSTOMER.CUSDISCOUNTRATE,"
				+ "CUSTOMER.CUSDISCOUNTCOEF,"
				+ "COSTIDENT.COSDESIGNATION ||' ('||CUSTOMER.CUSCOSTNUMBER ||')'  as NUMTARIFESCANDCODE, "
				+ " CUSTOMER.CUSINVNUMBER,"
				+ "CUSTOMER.CUSMVTDEPOSIT,"
				+ "CUSTOMER.CUSDEPOSITINACCOUNT,"
				+ "CUSTOMER.CUSDEPOSITVALORIZED,"
				+ "FOSDESIGNATION ||' ('||CUSTOMER.CUSFOLLOWUPSTATUS ||')'  as FOSDESCANDCODE,"
				+ " ACCOUNTSTYLE.ACSDESIGNATION ||' ('||CUSTOMER.CUSACCOUNTSTYLE ||')'  as ACCOUNTSTYLEDESCCODE, "
				+ " CUSTOMER.CUSPAYMENTONSTATEMENT, "
				+ "CUSTOMER.CUSMAKEINVOICE,"
				+ "CUSTOMER.CUSFORBIDDEN,"
				+ "CUSTOMER.CUSINVREGCODE,"
				+ "CUSTOMER.CUSNATURE,"
				+ "CUSTOMERINVOICE.CUSNOCUSTOMER as NOCUSTOMERINVOICE, "
				+ "CUSTOMERINVOICE.CUSNAME ||' '|| CUSTOMERINVOICE.CUSFIRSTNAME as NAMECUSTOMERINVOICE, "
				+ "CUSTOMER.CUSCOMMENT,"
				+ "CUSTOMER.CUSCOMMENT2,"
				+ "CUSTOMER.CUSCOMMENT3, "
				+ "CUSTOMER.CUSFIDELITYACTIVE, "
				+ "CUSTOMER.CUSFIDELITYCREATIONDATE, "
				+ "CUSTOMER.CUSFIDELITYCREATIONDATE, "
				+ "CUSTOMER.CUSFIDELITYPOINTS, "
				+ "CUSTOMER.CUSINVOICECHARGES, "
				+ "CUSTOMER.CUSACCOUNTRATE, "
				+ "CUSCATEGORY.PARDESIGNATION ||' ('||CUSTOMER.CUSCATEGORYCODE ||')'  as CATEGORYANDCODE "
				+ "FROM CUSTOMER  " 
				+ " LEFT JOIN COUNTRY ON CUSTOMER.CUSCOUNTRY = COUNTRY.PARCODEPARAM  " 
				+ " LEFT JOIN CUSCATEGORY ON CUSTOMER.CUSCATEGORYCODE = CUSCATEGORY.PARCODEPARAM  " 
				+ " LEFT JOIN CUSCLAS ON CUSTOMER.CUSCLAS = CUSCLAS.PARCODEPARAM "
				+ "LEFT JOIN REPRESENTANT ON CUSTOMER.CUSREPCODE = REPRESENTANT.PARCODEPARAM " 
				+ "LEFT JOIN COSTIDENT ON CUSTOMER.CUSCOSTNUMBER = COSTIDENT.COSNOCOSTIDENT  " 
				+ " LEFT JOIN ACCOUNTSTYLE ON CUSTOMER.CUSACCOUNTSTYLE = ACCOUNTSTYLE.ACSCODE  " 
				+ " LEFT JOIN FOLLOWUPSTATUS ON CUSTOMER.CUSFOLLOWUPSTATUS = FOLLOWUPSTATUS.FOSCODE  " 
				+ " LEFT JOIN CURRENCY ON CUSTOMER.CusCurrency = CURRENCY.CURNOCURRENCY  " 
				+ "LEFT JOIN DELIVERYLINKCUS ON CUSTOMER.CUSNOCUSTOMER = DELIVERYLINKCUS.DLCNOCUSTOMER  " 
				+ "LEFT JOIN DELIVERYCUS ON DELIVERYLINKCUS.DLCNOADDRESS = DELIVERYCUS.DELNOADDRESS  " 
				+ "LEFT JOIN CUSTOMER AS CUSTOMERINVOICE ON CUSTOMERINVOICE.CUSNOCUSTOMER = CUSTOMER.CUSINVACCOUNT "
				+ "WHERE CUSTOMER.CUSNOCUSTOMER = " + pIdCustomer ;
		
		// The "\t" in the built SQL is plain whitespace. The query runs with the customer number
		// embedded in its text.
		Cursor lCursor = myDataBase.rawQuery(MY_QUERY, null);
		// Fills the invoicing dataset; the cursor is not closed in this method.
		this.myCDS_Facturation.lazyFill(lCursor);
		
	}

	/**
	 * Calls the base close first, then empties the general, invoicing and delivery datasets. The
	 * null checks only skip a dataset whose field is null.
	 */
	@Override
	public void close() throws IOException {
		super.close();
		if (myCDS_General != null)
			this.myCDS_General.clear();
		if (myCDS_Facturation != null)
			this.myCDS_Facturation.clear();
		if (myCDS_Livraison != null)
			this.myCDS_Livraison.clear();
	}
	
	/**
	 * Indique si le client a déjà des commandes
	 * @param pNoCustomer
	 * @return vrai si le client a des commandes
	 */
	public boolean hasOrders(int pNoCustomer) {
		// Starts false and becomes true once the query returns at least one row.
		boolean lisEmpty = false;
		// The INNER JOIN keeps only orders that have at least one ORDERLINE. An order header with
		// no lines does not count, and distinct collapses the line rows to one per order.
		String MY_QUERY = "SELECT distinct ORDNOORDER " + 
				"FROM ORDERS " + 
				"INNER JOIN ORDERLINE on ORDERS.ORDNOORDER=ORDERLINE.ODLNOORDER " + 
				" WHERE  ORDNOCUSTOMER="+pNoCustomer;
		
		Cursor lCursor = myDataBase.rawQuery(MY_QUERY, null);
		try{
			// getCount() runs the query and returns the row count. Any count above 0, for example
			// 3 orders, sets the result to true.
			if (lCursor.getCount() > 0) // Il y a des commandes
				lisEmpty = true;
		}
		finally{
			// The cursor is closed in finally, so it is released even if getCount() throws.
			lCursor.close();
		}
		
		return lisEmpty;
	}
	
	/**
	 * les tâches sont liées au client ?
	 * @param pNoCustomer
	 * @return vrai si le client a des taches
	 */
	public boolean hasTasks(int pNoCustomer) {
		// Returns true when at least one TASKS row carries this customer number, counting distinct
		// task numbers.
		boolean lIsNotEmpty = false;
		String MY_QUERY = "SELECT distinct TASNOTASKS " + 
				"FROM TASKS " + 
				"WHERE TASNOCUSTOMER="+pNoCustomer;
		
		// Only the row count matters, and the cursor is closed in the finally block whatever
		// happens.
		Cursor lCursor = myDataBase.rawQuery(MY_QUERY, null);
		try{
			if (lCursor.getCount() > 0) // Il y a des tâches
				lIsNotEmpty = true;
		}finally {
			lCursor.close();
		}
				
		return lIsNotEmpty;
	}
	
	/**
	 * est-ce que le client a de fact/règlements pas encore soldés ?
	 * @param pNoCustomer
	 * @return vrai si le client a fact/reglements
	 */
	public boolean hasOutStanding(int pNoCustomer) {
		// The query has no condition on payment or balance: a single INVOICE row for this customer
		// is enough to return true.
		boolean lisEmpty = false;
		String MY_QUERY = "SELECT distinct INVNOINVOICE " + 
				"FROM INVOICE " + 
				"WHERE  INVNOCUSTOMER="+pNoCustomer;
		
		// Same count-then-close pattern as hasOrders: more than zero rows gives true, and the
		// cursor is closed in finally.
		Cursor lCursor = myDataBase.rawQuery(MY_QUERY, null);
		try{
			if (lCursor.getCount() > 0) // Il y a des factures
				lisEmpty = true;
		}
		finally{
			lCursor.close();
		}
		return lisEmpty;
	}
	
	/**
	 * est-ce que le client fait partie d'un contrat ?
	 * @param pNoCustomer
	 * @return vrai si le client fait partie d'un contrat
	 */
	public boolean hasMarkets(int pNoCustomer) {
		// Returns true when this customer number appears in at least one CONTRACTCUSTOMER row,
		// whatever the contract.
		boolean lisEmpty = false;
		String MY_QUERY = "SELECT distinct CTCNOCONTRACT " + 
				"FROM CONTRACTCUSTOMER " + 
				"WHERE CTCNOCUSTOMER="+pNoCustomer;
		
		// Only the count is read, and the cursor is always closed in finally.
		Cursor lCursor = myDataBase.rawQuery(MY_QUERY, null);
		try{
			if (lCursor.getCount() > 0)
				lisEmpty = true;
		}
		finally{
			lCursor.close();
		}
		return lisEmpty;
	}

	/**
	 * @return base de données
	 */
	public SQLiteDatabase getDataBase() {
		// Returns the inherited myDataBase, the same SQLiteDatabase every query in this class
		// uses.
		return this.myDataBase;
	}
}
