/*
 * Keeps saved search filters and the criteria they are made of, for both articles and customers.
 * Rows of the FILTER table are loaded into myCDS_Filters, whose FILCRITERE column holds a SQL
 * condition; activateCDS_FilterCriterias splits that text into one in-memory row per "NAME op
 * 'value'" clause, and buildFilter joins those rows back with AND. The rebuilt text is written
 * back before each post of a filter, and the test queries use it to load articles or customers 80
 * rows at a time. Family and under-family datasets supply choice lists, and a change to the family
 * criterion reloads the under-family list.
 */
package fr.fendato.android.datamodules;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.preference.PreferenceManager;
import androidx.collection.ArrayMap;

import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.FieldDef;
import fr.ralrevex.android.fwk.clientdataset.FieldDef.DataTypeField;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.datamodules.DM_Base;
import fr.ralrevex.android.fwk.graphique.gridpad.Filter;
import fr.ralrevex.android.fwk.listeners.OnClientDataSetAdapterListener;
import fr.ralrevex.android.fwk.listeners.OnClientDataSetListener;
import fr.ralrevex.android.fwk.listeners.OnFieldListener;
import fr.ralrevex.android.fwk.utilitaires.CustomError;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorForAbort;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorInvalidData;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.ND2.R;
import fr.fendato.android.objects.StorePadAction;
import fr.fendato.android.singleton.ContextND2;
import fr.fendato.android.utilitaires.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import unnamed.GridPad2;
import unnamed.GridPadButton;

/**
 * Data module that owns every filter dataset; the constructor builds all of them, so instances are
 * ready to use once constructed.
 */
public class DM_Filters extends DM_Base {
	
    /**
     * Filters read from FILTER, plus one added "Aucun" row; buildFilter reads FILTYPE and
     * FILCRITERE from its current row.
     */
    public ClientDataSet myCDS_Filters;
    /**
     * In-memory criteria of the filter being edited: the column name in FILCRINAME, its display
     * label, the raw value and the operator label from FilCriOperator.
     */
    public ClientDataSet myCDS_FilterCriterias;
    /**
     * Family choice list: code in FILCRIVALUE, designation, and a LIBELLE of the form "designation
     * (code)".
     */
    public ClientDataSet	 	  		 myCDS_ArtFamily;
    /**
     * Under-family choice list with the same three columns, reloaded whenever the family criterion
     * changes.
     */
    public ClientDataSet		  		 myCDS_ArtUnderFamily;
    /**
     * Articles matched by the current filter; emptied whenever a criterion value changes, then
     * paged in by activateMoreCDS_TestArticlesFilter.
     */
    public ClientDataSet 				 myCDS_TestArticlesFilter;
    /**
     * Customers matched by the current filter, with a calculated Designation; emptied and paged in
     * the same way as the article results.
     */
    public ClientDataSet 				 myCDS_TestCustomersFilter;
    
    /**
     * Maps each article column usable as a criterion to its display label. The int overloads take
     * keys by keyAt, and getArtCriteriaLabels takes values in the same map order, so a picker
     * index maps to the right column.
     */
    private final ArrayMap<String, String> _myMapOfFilterArtCriterias 		= new ArrayMap<String, String>();
	/**
	 * Customer counterpart of the article map, used by insertFilterCustomerCriteria and
	 * getCustomerCriteriaLabels.
	 */
	private final ArrayMap<String, String> _myMapOfFilterCustomerCriterias 	= new ArrayMap<String, String>();

    /**
     * Parallel to _myFilterTypesLabels: entry i of each array describes the same filter type, and
     * entry 0 is the default type for new filters and for unreadable stored values.
     */
    private final int[] _myFilterTypesIDs;
    private final String[] _myFilterTypesLabels;
    
    /**
     * SQL expression for the article designation, built once by fillDesAndJoinsArticles; while it
     * is empty it has not been built yet.
     */
    private String _myDesArticle			= "";
    /**
     * LEFT JOIN clauses needed by _myDesArticle; they are appended to the article query after the
     * ARTFAMILY join.
     */
    private String _myJoinsForDesArticle	= "";
    /**
     * Select list for customer test queries, built once in the constructor by
     * buildFilterDesCustomer.
     */
    private String _myFilterSearchClient	= "";
    /**
     * Field initializers run after the superclass constructor returns, so myContext must already
     * be set there for this call to work.
     */
    private Resources _myRes				= myContext.getResources();
    
    /**
     * Which customer columns go into the calculated Designation; read once in the constructor and
     * used by onCalcFields.
     */
    boolean _myIsName, _myIsFirstName, _myIsSocialReason, _myIsCode, _myIsPhone, _myIsPortablePhone; 
    
    /**
     * Comparison operators of a criterion. label is what FILCRIOPERATOR stores; sql is the token
     * written into the filter text. Parsing tries them in declaration order.
     */
    public enum FilCriOperator
	{
		EQUALS("=", "="),
		NOTEQUALS("!=", "!="),
		LIKE("%", "LIKE");

		/**
		 * Must stay declared before labels, because labels() reads this array while the enum is
		 * statically initialized.
		 */
		public static final FilCriOperator[]	values	= values();
		public static final String[]			labels	= labels();

		public String							label;
		public String							sql;

		FilCriOperator(String label, String sql)
		{
			this.label = label;
			this.sql = sql;
		}

		/**
		 * Looks up an operator by its stored label; an unknown or null label falls back to EQUALS,
		 * so "%" gives LIKE and "" gives EQUALS.
		 */
		public static FilCriOperator from(String label)
		{
			for (FilCriOperator lOperator : values)
			{
				if (lOperator.label.equals(label)) return lOperator;
			}
			return EQUALS;
		}

		private static String[] labels()
		{
			int lCount = values.length;
			String[] lLabels = new String[lCount];
			// Fills the array from the end, so index i still holds the label of the operator with
			// ordinal i.
			for (int i = lCount; --i >= 0;)
			{
				lLabels[i] = values[i].label;
			}
			return lLabels;
		}
	}

    /**
     * The order of steps matters. The customer select list uses the preferences, the type arrays
     * must exist before the FILTYPE listener and onAfterInsert can run, and the label maps come
     * last because they read ContextND2.
     */
    public DM_Filters(Context pContext) {
        super(pContext);        
		SharedPreferences lPref = PreferenceManager.getDefaultSharedPreferences(myContext);
		// Name, first name and company name show by default; code and phones show only when
		// enabled.
		_myIsName		   			= lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationClient_Name), true);
		_myIsFirstName	   			= lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationClient_FirstName), true);
		_myIsSocialReason  			= lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationClient_SocialReason), true);
		_myIsCode		   			= lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationClient_Code), false);
		_myIsPhone		   			= lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationClient_Phone), false);
		_myIsPortablePhone 			= lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationClient_PortablePhone), false);
		
		buildFilterDesCustomer();
		_myFilterTypesIDs = pContext.getResources().getIntArray(R.array.ArrayOfFilterTypesID);
		_myFilterTypesLabels = pContext.getResources().getStringArray(R.array.ArrayOfFilterTypes);
		
		CreateCDS_Filters();
		CreateCDS_FilterCriteria();
		CreateCDS_ArtFamily();
		CreateCDS_ArtUnderFamily();
		CreateCDS_TestArticles();
		
		manageMapOfArtCriteria();			
		
		CreateCDS_TestCustomer();
		
		manageMapOfCustomerCriteria();
    }    
    
    /**
     * Binds myCDS_Filters to the FILTER table. Updates and deletes match on FILID, bound from the
     * OLD_FILID value.
     */
    private void CreateCDS_Filters() {
        myCDS_Filters = new ClientDataSet(myContext,myDataBase);
        myCDS_Filters.mySqlTable = "FILTER";
        
		myCDS_Filters.myFieldsToInsert = new String[] {
				"FILID", "FILTYPE", "FILNAME", "FILCRITERE" };
        
		myCDS_Filters.myFieldsToUpdate = new String[] {
				"FILTYPE", "FILNAME", "FILCRITERE" };
		
		myCDS_Filters.myWhereClauseUpdate = "FILID = ?";
		myCDS_Filters.myFieldsWhereClauseUpdate = new String[] { "OLD_FILID" };
		myCDS_Filters.myWhereClauseDelete = "FILID = ?";
		myCDS_Filters.myFieldsWhereClauseDelete = new String[] { "OLD_FILID" };
		
		myCDS_Filters.myFieldsDef.add(new FieldDef("FILID",DataTypeField.dtfInteger));

		// FILTYPE is stored as an integer id but shown and edited as a label from the resource
		// arrays.
		myCDS_Filters.myFieldsDef.add(new FieldDef("FILTYPE",DataTypeField.dtfInteger, new OnFieldListener() {
			@Override
			public String onGetText(String pValue, Row pRowCDS) {
				int lValue;
				try {
					// A stored value that is not a number (for example an empty one) is shown as
					// the label of the first configured type instead of failing.
					lValue = Integer.parseInt(pValue);
				} catch (NumberFormatException e) {
					Utils.printStackTrace(e);
					lValue = _myFilterTypesIDs[0];
				}
				return getFilterTypeLabel(lValue);
			}

			@Override
			public String onSetText(String pValue) {
				// A label that is not configured is stored as -1.
				return Integer.toString(getFilterTypeId(pValue));
			}
		}));
		
        myCDS_Filters.myFieldsDef.add(new FieldDef("FILNAME",DataTypeField.dtfString));
		myCDS_Filters.myFieldsDef.add(new FieldDef("FILCRITERE",DataTypeField.dtfString));

        myCDS_Filters.setOnClientDataSetListener(new OnClientDataSetListener() {
        	
            @Override
            public void onAfterInsert() throws CustomError, CustomErrorInvalidData {
            	// A new filter takes an id from GiveSecureId for FILTER.FILID and the logged-in
            	// user. It is named from that id (id 12 gives "Filtre 12") and gets the first
            	// configured type.
            	int lIdFilter = GiveSecureId(
            			"FILTER",
						"FILID",
						ContextND2.getInstance(myContext).myObjectUser.getLoginUser()
            	);
            	myCDS_Filters.fieldByName("FILID").set_IntegerValue(lIdFilter);
            	myCDS_Filters.fieldByName("FILNAME").set_StringValue("Filtre " + lIdFilter);
            	myCDS_Filters.fieldByName("FILTYPE").set_IntegerValue(_myFilterTypesIDs[0]);
            }
            
            @Override
            public void onBeforePost() throws CustomError, CustomErrorInvalidData, CustomErrorForAbort {            	
            	super.onBeforePost();
            	// FILCRITERE is always rebuilt from the criteria rows before a post. For
            	// multi-criteria types, myCDS_FilterCriterias must therefore hold this filter's
            	// criteria, or the stored text is replaced. For type 2, buildFilter returns
            	// FILCRITERE as it is.
            	myCDS_Filters.fieldByName("FILCRITERE").set_StringValue(buildFilter());                
            }
        });
    }
    
    private void CreateCDS_FilterCriteria() {
        // No database is passed, so these rows exist only in memory and are written nowhere.
        myCDS_FilterCriterias = new ClientDataSet(myContext);
        myCDS_FilterCriterias.myFieldsDef.add(new FieldDef("FILCRINAME",DataTypeField.dtfString));
        myCDS_FilterCriterias.myFieldsDef.add(new FieldDef("FILCRILABEL",DataTypeField.dtfString));
        
        myCDS_FilterCriterias.myFieldsDef.add(new FieldDef("FILCRIVALUE",DataTypeField.dtfString, new OnFieldListener() {
            
            @Override
            public void onAfterValueChanged(Context pContext) {
                super.onAfterValueChanged(pContext);
                
                String lCriteria = myCDS_FilterCriterias.fieldByName("FILCRINAME").asString();
                
                if ("ARTFAMILYCODE".equals(lCriteria)) {
                    // Filtrage du sous-ensemble de familles selon la famille principale choisie
                    String lCodeFamily = myCDS_FilterCriterias.fieldByName("FILCRIVALUE").asString();
                    
                    // Limits the under-family list to the newly chosen family code.
                    activateCDS_ArtUnderFamily(lCodeFamily);
                }
            }
        }));
        myCDS_FilterCriterias.myFieldsDef.add(new FieldDef("FILCRIOPERATOR",DataTypeField.dtfString));
        
        myCDS_FilterCriterias.setOnClientDataSetListener(new OnClientDataSetListener() {
            
            @Override
            public void onAfterPost() throws CustomError, CustomErrorInvalidData {
                super.onAfterPost();
                
                String lCriteria = myCDS_FilterCriterias.fieldByName("FILCRINAME").asString();
                
                if ("ARTUNDERFAMILY".equals(lCriteria)) {
                    // Filtrage du sous-ensemble de familles selon la famille principale choisie
                    String lCodeFamily = null;
                    
                    int lFamilyPosition = myCDS_FilterCriterias.indexOf(new String[] { "FILCRINAME" }, new String[] { "ARTFAMILYCODE" });
                    
                    if (lFamilyPosition != -1) {
                        lCodeFamily = myCDS_FilterCriterias.get(lFamilyPosition).fieldByName("FILCRIVALUE").asString();
                    }
                    
                    activateCDS_ArtUnderFamily(lCodeFamily);
                }
            }
        });
        
        myCDS_FilterCriterias.putOnClientDataSetAdapterListener(new OnClientDataSetAdapterListener() {
        	
        	@Override
        	public void onValueCDSChanged(ClientDataSet pClientDataSet,
        			String pValue, String pFieldName) {
        		// Any criterion change makes earlier test results stale, so both result sets are
        		// emptied. This is skipped while the criteria list is empty.
        		super.onValueCDSChanged(pClientDataSet, pValue, pFieldName);
        		
        		if (!myCDS_FilterCriterias.isEmpty()) {
        				myCDS_TestArticlesFilter.clear();
        				myCDS_TestArticlesFilter.Insert();
        				myCDS_TestArticlesFilter.Cancel();
        				
        				myCDS_TestCustomersFilter.clear();
        				myCDS_TestCustomersFilter.Insert();
        				myCDS_TestCustomersFilter.Cancel();
        			}
        	}
		});
    }
    
    /**
	 * Création du filtre SQL à partir des critères du filtre courant
	 */
	public String buildFilter() {
		// Type 2 is a free query whose FILCRITERE is returned unchanged. Every other type,
		// including the -1 "Aucun" row, builds the condition from the criteria rows.
		StringBuilder lFilterBuilder = new StringBuilder();
		int lFilterType = myCDS_Filters.fieldByName("FILTYPE").asInteger();
		switch (lFilterType) {
		// Requête libre
		case 2:
			lFilterBuilder.append(myCDS_Filters.fieldByName("FILCRITERE").asString());
			break;
		// Recherche multi-critères
		default:
			// Each row gives "NAME op 'value'", joined by AND. ARTSORT = "Rose" and ARTVARIETY
			// LIKE "d'or" give "ARTSORT = 'Rose' AND ARTVARIETY LIKE '%d''or%'". With no usable
			// rows the result is "", and the callers then add no WHERE.
			for (Row lRow : myCDS_FilterCriterias) {
				String lCriteria		= lRow.fieldByName("FILCRINAME").asString();
				String lValue 			= lRow.fieldByName("FILCRIVALUE").asString();
				FilCriOperator lOperator= FilCriOperator.from(lRow.fieldByName("FILCRIOPERATOR").asString());
				// Rows with a null or empty value add nothing, so a criterion added without a
				// value does not narrow the filter.
				if (lValue != null && !lValue.isEmpty()) {
					if (lFilterBuilder.length() > 0) lFilterBuilder.append(" AND ");
					if (lOperator == FilCriOperator.LIKE) lValue = "%" + lValue + "%";
					// Quotes already doubled are first collapsed, then every quote is doubled.
					// "d'or" and "d''or" both become "d''or", so text parsed and rebuilt does not
					// gain extra quotes.
					lValue = lValue.replaceAll("''", "'").replaceAll("'", "''");
					lFilterBuilder.append(lCriteria).append(' ').append(lOperator.sql).append(" '").append(lValue).append('\'');
				}
			}
		}
		return lFilterBuilder.toString();
	}
    
    private void CreateCDS_ArtFamily() {
        myCDS_ArtFamily = new ClientDataSet(myContext);
        myCDS_ArtFamily.myFieldsDef.add(new FieldDef("FILCRIVALUE",DataTypeField.dtfString, false));
        myCDS_ArtFamily.myFieldsDef.add(new FieldDef("PARDESIGNATION",DataTypeField.dtfString, false));
        myCDS_ArtFamily.myFieldsDef.add(new FieldDef("LIBELLE",DataTypeField.dtfString));
    }
    
    private void CreateCDS_ArtUnderFamily() {
        myCDS_ArtUnderFamily = new ClientDataSet(myContext);
        myCDS_ArtUnderFamily.myFieldsDef.add(new FieldDef("FILCRIVALUE",DataTypeField.dtfString, false));
        myCDS_ArtUnderFamily.myFieldsDef.add(new FieldDef("PARDESIGNATION",DataTypeField.dtfString, false));
        myCDS_ArtUnderFamily.myFieldsDef.add(new FieldDef("LIBELLE",DataTypeField.dtfString));
    }

    private void CreateCDS_TestArticles() {
		myCDS_TestArticlesFilter = new ClientDataSet(myContext);
		myCDS_TestArticlesFilter.myFieldsDef.add(new FieldDef("ARTNOARTICLE",DataTypeField.dtfInteger));

		myCDS_TestArticlesFilter.myFieldsDef.add(new FieldDef("Designation_Search",DataTypeField.dtfString));
		
		myCDS_TestArticlesFilter.myFieldsDef.add(new FieldDef("ARTBARCODE",DataTypeField.dtfString));
	}
    
    /**
     * Customer result set; Designation is calculated per row from the column flags read in the
     * constructor.
     */
    private void CreateCDS_TestCustomer() {
		myCDS_TestCustomersFilter = new ClientDataSet(myContext);
		myCDS_TestCustomersFilter.myFieldsDef.add(new FieldDef("CUSNOCUSTOMER",DataTypeField.dtfInteger));
		myCDS_TestCustomersFilter.myFieldsDef.add(new FieldDef("Designation",FieldDef.TypeField.ftCalculated,DataTypeField.dtfString));
		myCDS_TestCustomersFilter.myFieldsDef.add(new FieldDef("CUSCITY",DataTypeField.dtfString));
        myCDS_TestCustomersFilter.myFieldsDef.add(new FieldDef("CUSADDRESS1",DataTypeField.dtfString));
        myCDS_TestCustomersFilter.myFieldsDef.add(new FieldDef("CUSADDRESS2",DataTypeField.dtfString));
        myCDS_TestCustomersFilter.myFieldsDef.add(new FieldDef("CUSZIPCODE",DataTypeField.dtfString));
        myCDS_TestCustomersFilter.myFieldsDef.add(new FieldDef("CUSNAME",DataTypeField.dtfString, false));
        myCDS_TestCustomersFilter.myFieldsDef.add(new FieldDef("CUSFIRSTNAME",DataTypeField.dtfString, false));
        myCDS_TestCustomersFilter.myFieldsDef.add(new FieldDef("CUSSOCIALREASON",DataTypeField.dtfString, false));
        myCDS_TestCustomersFilter.myFieldsDef.add(new FieldDef("CUSCUSTOMERCODE",DataTypeField.dtfString, false));
        myCDS_TestCustomersFilter.myFieldsDef.add(new FieldDef("CUSPHONE",DataTypeField.dtfString, false));
        myCDS_TestCustomersFilter.myFieldsDef.add(new FieldDef("CUSPORTABLEPHONE",DataTypeField.dtfString, false));
		
        myCDS_TestCustomersFilter.setOnClientDataSetListener(new OnClientDataSetListener() {
			@Override
			public void onCalcFields(Row pRowCalculated) throws CustomError, CustomErrorInvalidData {
				super.onCalcFields(pRowCalculated);
				
		        String lDesignation = "";
		        String lValue = pRowCalculated.fieldByName("CUSNAME").asString();
		        // Each enabled, non-empty column is appended followed by " - "; CUSNAME "Dupont"
		        // and CUSFIRSTNAME "Jean" give "Dupont - Jean - ".
		        if (_myIsName && !lValue.equals(""))
		        	lDesignation = lValue + " - ";
		        lValue = pRowCalculated.fieldByName("CUSFIRSTNAME").asString();
		        if (_myIsFirstName && !lValue.equals(""))
		        	lDesignation += lValue + " - ";
		        lValue = pRowCalculated.fieldByName("CUSSOCIALREASON").asString();
		        if (_myIsSocialReason && !lValue.equals(""))
		        	lDesignation += lValue + " - ";
		        lValue = pRowCalculated.fieldByName("CUSCUSTOMERCODE").asString();
		        if (_myIsCode && !lValue.equals(""))
		        	lDesignation += lValue + " - ";
		        lValue = pRowCalculated.fieldByName("CUSPHONE").asString();
		        if (_myIsPhone && !lValue.equals(""))
		        	lDesignation += lValue + " - ";	 
		        lValue = pRowCalculated.fieldByName("CUSPORTABLEPHONE").asString();
		        if (_myIsPortablePhone && !lValue.equals(""))
		        	lDesignation += lValue + " - ";
		        
		        // When nothing was appended, the row falls back to the name ("Dupont" gives
		        // "Dupont - "), or to the first name when the name is empty. Otherwise the last
		        // two characters are cut, so "Dupont - Jean - " becomes "Dupont - Jean ".
		        if (lDesignation.isEmpty()) {
		        	lValue = pRowCalculated.fieldByName("CUSNAME").asString();
		        	if (!lValue.equals(""))
				        lDesignation = lValue + " - ";
			        else
			        	lDesignation = pRowCalculated.fieldByName("CUSFIRSTNAME").asString();
		        } 
		        else
		        	lDesignation = lDesignation.substring(0, lDesignation.length() - 2);
		        pRowCalculated.fieldByName("Designation").set_StringValue(lDesignation);
			}
		});
    }
    
    /**
     * Construction du clientdataSet (fraction) des filtres constitutifs du filtre
     * Attente au format AND dans la requête
     */
    public void activateCDS_FilterCriterias(String pCriterias) {
        myCDS_FilterCriterias.clear();
		
		String[] lCriterias = pCriterias.split(" AND ");
		for (String lCriteria : lCriterias) {
			// Les opérateurs non entourés d'espaces ne sont pas reconnus
			for (FilCriOperator lOperator : FilCriOperator.values) {
				if (parseCriteria(lCriteria, lOperator)) {
					break;
				}
			}
		}
    }

	/**
	 * Récupération de la partie opérande du filtre
	 */
	private boolean parseCriteria(String pCriteria, FilCriOperator pOperator) {
		// Accepts the clause only if the spaced operator splits it into exactly two parts: the
		// column name and the operand.
		String[] lValues = pCriteria.split(" " + pOperator.sql + " ");
		if (lValues.length == 2) {
			String lName = lValues[0];
			String lValue = lValues[1];
			
			if (lName != null && lValue != null) {
				lName = lName.trim();
				lValue = lValue.trim();
				
				int length = lValue.length();
				
				// Suppression des quotes autour de la valeur
				if (lValue.charAt(0) == '\'') {
					if (lValue.charAt(length - 1) == '\'')
						lValue = lValue.substring(1, length - 1);
				}

				if (pOperator == FilCriOperator.LIKE) {
					// Suppression des %  autour de la valeur
					length = lValue.length();
					// Then the % signs added for LIKE are removed, so "%d''or%" becomes "d''or".
					if (lValue.charAt(0) == '%') {
						if (lValue.charAt(length - 1) == '%')
							lValue = lValue.substring(1, length - 1);
					}
				}
				// Undoes the escaping done by buildFilter, so "d''or" is stored as "d'or".
				lValue = lValue.replaceAll("''", "'"); // Remplacement de 2 ' par 1
						
				// Each parsed clause is added through the article variant, so its label comes from
				// the article map.
				insertFilterArtCriteria(lName, lValue, pOperator);
				
				if ("ARTFAMILYCODE".equals(lName)) {
					// Activation de la liste des sous-familles correspondantes
					activateCDS_ArtUnderFamily(lValue);
				}
				
				return true;
			}
		}
		return false;
	}
    
	/**
	 * Activation liste des familles
	 */
	public void activateCDS_ArtFamily() {
		// Lists each family code once, grouped by code and sorted by designation. After loading,
		// the dataset moves to its first row and calls Insert.
		String lQuery = "SELECT PARCODEPARAM AS FILCRIVALUE, PARDESIGNATION, PARDESIGNATION || ' (' || PARCODEPARAM || ')' as LIBELLE " +
						" FROM ARTFAMILY " +
						"GROUP BY PARCODEPARAM " +
						"ORDER BY PARDESIGNATION;";
		Cursor lCursor = myDataBase.rawQuery(lQuery, null);
		myCDS_ArtFamily.lazyFill(lCursor);
		myCDS_ArtFamily.first();
		myCDS_ArtFamily.Insert();
	}
	
	/**
	 * Activation liste des sous-familles (filtrage selon une famille principale optionnelle)
	 * 
	 * @param pCodeFamily Code de la famille principale (peut être null)
	 */
	public void activateCDS_ArtUnderFamily(String pCodeFamily) {
		// A null or empty code leaves lArgs null and drops the WHERE clause. "F1" adds "WHERE
		// ARTFAMILYCODE = ?" bound to "F1". The inner join lists only under-families used by at
		// least one article.
		String[] lArgs = pCodeFamily != null && !pCodeFamily.isEmpty() ? new String[] { pCodeFamily } : null;
		String lQuery = "SELECT PARCODEPARAM AS FILCRIVALUE, PARDESIGNATION, PARDESIGNATION || ' (' || PARCODEPARAM || ')' as LIBELLE " +
						"FROM UNDERFAMILY INNER JOIN ARTICLE ON PARCODEPARAM = ARTUNDERFAMILY" +
						(lArgs != null ?
										" WHERE ARTFAMILYCODE = ?" : "") +
						" GROUP BY PARCODEPARAM " +
						"ORDER BY PARDESIGNATION;";
		Cursor lCursor = myDataBase.rawQuery(lQuery, lArgs);
		myCDS_ArtUnderFamily.lazyFill(lCursor);

		myCDS_ArtUnderFamily.first();
		myCDS_ArtUnderFamily.Insert();
	}
    
    /**
     * Loads every saved filter, then adds the "Aucun" row.
     */
    public void activateCDS_Filters() {
		String lQuery = "SELECT * FROM FILTER";
		Cursor lCursor = myDataBase.rawQuery(lQuery, null);
        
		myCDS_Filters.lazyFill(lCursor);
		insertFirstLine();
	}

	/**
	 * Adds a row with FILID 0, type -1 and name "Aucun". mySqlTable is blanked around the Post and
	 * set back to FILTER afterwards, so this row is posted while the dataset is not bound to the
	 * table.
	 */
	private void insertFirstLine() {
		myCDS_Filters.mySqlTable = "";
		myCDS_Filters.first();
		myCDS_Filters.Insert();
		myCDS_Filters.fieldByName("FILID").set_IntegerValue(0);
		myCDS_Filters.fieldByName("FILTYPE").set_IntegerValue(-1);
		myCDS_Filters.fieldByName("FILNAME").set_StringValue("Aucun");
		myCDS_Filters.Post();
		myCDS_Filters.mySqlTable = "FILTER";
	}
	
	/**
	 * For REGLEMENT the rows come from PAYMENTCODE instead of FILTER: ROWID as id, the action key
	 * as type, "designation (code)" as name and the payment code as criteria. Only the codes
	 * listed in ContextND2 are kept, that list being inserted into the SQL text. Any other action
	 * loads the FILTER rows whose type equals its key.
	 */
	public void activateCDS_Filters(StorePadAction pAction) {
		String lQuery;
		switch (pAction) {
		case REGLEMENT:
			lQuery = "SELECT ROWID AS FILID, "+pAction.key()+" AS FILTYPE, CPADESIGNATION || ' (' || CPACODEPARAM || ')' AS FILNAME, CPACODEPARAM AS FILCRITERE " +
	                 "FROM PAYMENTCODE " +
					 "WHERE CPACODEPARAM IN ("+ ContextND2.getInstance(myContext).myMobilStoreListCodePayment + ") " +
					 "ORDER BY CPACODEPARAM ;";
			break;

		default:
			lQuery = "SELECT * FROM FILTER WHERE FILTYPE = " + pAction.key();
			break;
		}
		Cursor lCursor = myDataBase.rawQuery(lQuery, null);
        
		myCDS_Filters.lazyFill(lCursor);
		insertFirstLine();
	}
    
    /**
     * Interrogation via le ClientDataSet des filtres constitutifs
     */
    public void activateCDS_TestArticlesFilter() {
    	// Clearing first makes the next page start at offset 0.
    	myCDS_TestArticlesFilter.clear();
		activateMoreCDS_TestArticlesFilter();
	}
    
    /**
     * Interrogation via le ClientDataSet des filtres clients constitutifs
     * 
     */
    public void activateCDS_TestCustomerFilter() {
    	// Clearing first makes the next page start at offset 0.
    	myCDS_TestCustomersFilter.clear();
		activateMoreCDS_TestCustomerFilter();	
    }
    
    
    /**
     * Activation de 80 clients à partir du filtre
     */
    public int activateMoreCDS_TestCustomerFilter() {
		String lWhere 	= "";
		
		// Ajout éventuel du filtre client
		String pFilter = buildFilter();
		if (pFilter != null && !pFilter.isEmpty())
			lWhere = " WHERE " + pFilter;
		
		int lSize = myCDS_TestCustomersFilter.size();
			
		String lQuery  = "SELECT " + _myFilterSearchClient + " FROM CUSTOMER " 
				+ lWhere
				+ " ORDER BY CUSNOCUSTOMER LIMIT " + lSize + ",80";
		
		Cursor lCursor = myDataBase.rawQuery(lQuery, null);
		myCDS_TestCustomersFilter.lazyFillMore(lCursor, false);
		return myCDS_TestCustomersFilter.size() - lSize;
    }
    
    private void buildFilterDesCustomer() {
		// Every column of the resource array appears in the select list. Selected ones are wrapped
		// in coalesce, and the others are selected as '' under the same alias, so the result
		// always has the same columns. Columns A and B with only A selected give "coalesce(A,'')
		// AS A, '' AS B".
		Set<String> lSelectedSearchColumns = PreferenceUtils.getCustomerSearchColumns(myContext);
		String[] lSearchColumns = myContext.getResources().getStringArray(R.array.ArrayOfAllCustSearchColumns);
		boolean[] lSearchColumnsSelection = new boolean[lSearchColumns.length];

		for (int i = 0; i < lSearchColumns.length; i++) {
			lSearchColumnsSelection[i] = lSelectedSearchColumns.contains(lSearchColumns[i]);
		}

		for (int i = 0; i < lSearchColumns.length; i++) {
			if (lSearchColumnsSelection[i]) {
				_myFilterSearchClient += "coalesce(" + lSearchColumns[i] + ",'') AS " + lSearchColumns[i] + ", ";
			} 
			else {
				_myFilterSearchClient += "'' AS " + lSearchColumns[i] + ", ";
			}
		}
		
		// Removes the trailing ", " left by the last column.
		_myFilterSearchClient = _myFilterSearchClient.substring(0,_myFilterSearchClient.length() - 2);	
    }
    
	/**
	 * Activation de 80 articles à partir du filtre
	 */
	public int activateMoreCDS_TestArticlesFilter() {
		fillDesAndJoinsArticles();
		
		String lWhere 	= "";
		
		// Ajout éventuel du filtre article
		String pFilter = buildFilter();
		if (pFilter != null && !pFilter.isEmpty())
			lWhere = " WHERE " + pFilter;
		
		int lSize = myCDS_TestArticlesFilter.size();
			
		// The ARTFAMILY join is always present, so both the designation expression and the filter
		// may refer to ARTFAMILY columns.
		String lQuery  = " SELECT ARTBARCODE, " + _myDesArticle + " AS Designation_Search, " +
												" ARTFAMILY.PARCODEPARAM AS CODEARTICLEFAMILY, " +
												"ARTNOARTICLE " +
				" FROM ARTICLE " +
				" LEFT JOIN ARTFAMILY ON ARTFAMILY.PARCODEPARAM = ARTICLE.ARTFAMILYCODE "
				+ _myJoinsForDesArticle
				+ lWhere
				+ " LIMIT " + lSize + ",80";
		
		Cursor lCursor = myDataBase.rawQuery(lQuery, null);
		myCDS_TestArticlesFilter.lazyFillMore(lCursor, false);
		return myCDS_TestArticlesFilter.size() - lSize;
	}
	
	/**
	 * Runs only while _myDesArticle is empty, so the preferences are read once per instance and
	 * later changes are not picked up. With type 2 the designation is the single column
	 * ARTBOTADESIGN and no joins are added.
	 */
	private void fillDesAndJoinsArticles() {
		if (_myDesArticle.isEmpty()) {
			SharedPreferences lPref = PreferenceManager.getDefaultSharedPreferences(myContext);
			int lTypeLibeleArticle 	= Integer.parseInt(lPref.getString(_myRes.getString(R.string.pref_user_typeLibeleArticleSearch_Key),"1"));			
			if (lTypeLibeleArticle == 2) {
				_myDesArticle = "ARTBOTADESIGN";
			}
			else {
				ContextND2 lContextND2 = ContextND2.getInstance(myContext);
				// First-level defaults: each part is on when ContextND2.myConcatenationBase
				// contains its letter or digit, unless the designation preference overrides it.
				boolean lIsArtSortCmd 			= lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designation_sort),StringUtils.contains(lContextND2.myConcatenationBase,'G'));
				boolean lIsArtSpeciesCmd		= lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designation_species),StringUtils.contains(lContextND2.myConcatenationBase,'E'));
				boolean lIsArtVarietyCmd		= lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designation_variety),StringUtils.contains(lContextND2.myConcatenationBase,'V'));
				boolean lIsArtPresentationCmd	= lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designation_presentation),StringUtils.contains(lContextND2.myConcatenationBase,'P'));
				boolean lIsArtSizeCmd			= lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designation_size),StringUtils.contains(lContextND2.myConcatenationBase,'T'));
				boolean lIsArtFamilyCmd			= lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designation_family),StringUtils.contains(lContextND2.myConcatenationBase,'F'));
				boolean lIsArtCodeProduitCmd	= lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designation_code),StringUtils.contains(lContextND2.myConcatenationBase,'C'));
				boolean lIsCriteria1Cmd			= lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designation_Criteria1),StringUtils.contains(lContextND2.myConcatenationBase,'1'));
				boolean lIsCriteria2Cmd			= lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designation_Criteria2),StringUtils.contains(lContextND2.myConcatenationBase,'2'));
				boolean lIsCriteria3Cmd			= lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designation_Criteria3),StringUtils.contains(lContextND2.myConcatenationBase,'3'));
				boolean lIsCriteria4Cmd			= lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designation_Criteria4),StringUtils.contains(lContextND2.myConcatenationBase,'4'));
				boolean lIsCriteria5Cmd			= lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designation_Criteria5),StringUtils.contains(lContextND2.myConcatenationBase,'5'));
				boolean lIsCriteria6Cmd			= lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designation_Criteria6),StringUtils.contains(lContextND2.myConcatenationBase,'6'));
				boolean lIsCriteria7Cmd			= lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designation_Criteria7),StringUtils.contains(lContextND2.myConcatenationBase,'7'));
				boolean lIsCriteria8Cmd			= lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designation_Criteria8),StringUtils.contains(lContextND2.myConcatenationBase,'8'));
				boolean lIsCriteria9Cmd			= lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designation_Criteria9),StringUtils.contains(lContextND2.myConcatenationBase,'9'));

				// Second level: the article-specific preference wins, and otherwise the value
				// resolved above applies.
				boolean lIsArtSort 					= lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationArt_sort),lIsArtSortCmd);
				boolean lIsArtSpecies				= lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationArt_species),lIsArtSpeciesCmd);
				boolean lIsArtVariety				= lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationArt_variety),lIsArtVarietyCmd);
				boolean lIsArtPresentation			= lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationArt_presentation),lIsArtPresentationCmd);
				boolean lIsArtSize					= lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationArt_size),lIsArtSizeCmd);
				boolean lIsArtFamily				= lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationArt_family),lIsArtFamilyCmd);
				boolean lIsArtCodeProduit			= lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationArt_code),lIsArtCodeProduitCmd);
				boolean lIsCriteria1				= lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationArt_Criteria1),lIsCriteria1Cmd);
				boolean lIsCriteria2				= lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationArt_Criteria2),lIsCriteria2Cmd);
				boolean lIsCriteria3				= lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationArt_Criteria3),lIsCriteria3Cmd);
				boolean lIsCriteria4				= lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationArt_Criteria4),lIsCriteria4Cmd);
				boolean lIsCriteria5				= lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationArt_Criteria5),lIsCriteria5Cmd);
				boolean lIsCriteria6				= lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationArt_Criteria6),lIsCriteria6Cmd);
				boolean lIsCriteria7				= lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationArt_Criteria7),lIsCriteria7Cmd);
				boolean lIsCriteria8				= lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationArt_Criteria8),lIsCriteria8Cmd);
				boolean lIsCriteria9				= lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationArt_Criteria9),lIsCriteria9Cmd);

				List<String> lFilterLibeleArticleArray = new ArrayList<String>();

				if (lIsArtSort) {
					lFilterLibeleArticleArray.add("coalesce(ARTICLE.ARTSORT,'')");
				}
				if (lIsArtSpecies){
					lFilterLibeleArticleArray.add("coalesce(ARTICLE.ARTSPECIES,'')");
				}
				if (lIsArtVariety) {
					lFilterLibeleArticleArray.add("coalesce(ARTICLE.ARTVARIETY,'')");
				}
				// Parts taken from other tables add the LEFT JOIN they need. Family needs none,
				// because the main query already joins ARTFAMILY.
				if (lIsArtPresentation) {
					lFilterLibeleArticleArray.add("coalesce(ARTPRESENTATION.PARDESIGNATION,'')");
					_myJoinsForDesArticle += " LEFT JOIN ARTPRESENTATION ON ARTPRESENTATION.PARCODEPARAM = ARTICLE.ARTPRESENTATION  ";
				}
				if (lIsArtSize){
					lFilterLibeleArticleArray.add("coalesce(UNITEVENTE.UNVDESIGNATION,'')");
					_myJoinsForDesArticle += " LEFT JOIN UNITEVENTE ON UNITEVENTE.UNVCODE = ARTICLE.ARTSIZE ";
				}
				if (lIsArtFamily) {
					lFilterLibeleArticleArray.add("coalesce(ARTFAMILY.PARDESIGNATION,'')");
				}
				if (lIsArtCodeProduit) {
					lFilterLibeleArticleArray.add("coalesce(ARTICLE.ARTNOFNPHP,'')");
				}
				if (lIsCriteria1){
					lFilterLibeleArticleArray.add("coalesce(ARTCRITERIA1.PARDESIGNATION ,'')");
					_myJoinsForDesArticle += " LEFT JOIN ARTCRITERIA1 ON ARTICLE.ARTCRITERIA1 = ARTCRITERIA1.PARCODEPARAM ";
				}
				if (lIsCriteria2){
					lFilterLibeleArticleArray.add("coalesce(ARTCRITERIA2.PARDESIGNATION ,'')");
					_myJoinsForDesArticle += " LEFT JOIN ARTCRITERIA2 ON ARTICLE.ARTCRITERIA2 = ARTCRITERIA2.PARCODEPARAM ";
				}
				if (lIsCriteria3){
					lFilterLibeleArticleArray.add("coalesce(ARTCRITERIA3.PARDESIGNATION ,'')");
					_myJoinsForDesArticle += " LEFT JOIN ARTCRITERIA3 ON ARTICLE.ARTCRITERIA3 = ARTCRITERIA3.PARCODEPARAM ";
				}
				if (lIsCriteria4){
					lFilterLibeleArticleArray.add("coalesce(ARTCRITERIA4.PARDESIGNATION ,'')");
					_myJoinsForDesArticle += " LEFT JOIN ARTCRITERIA4 ON ARTICLE.ARTCRITERIA4 = ARTCRITERIA4.PARCODEPARAM ";
				}
				if (lIsCriteria5){
					lFilterLibeleArticleArray.add("coalesce(ARTCRITERIA5.PARDESIGNATION ,'')");
					_myJoinsForDesArticle += " LEFT JOIN ARTCRITERIA5 ON ARTICLE.ARTCRITERIA5 = ARTCRITERIA5.PARCODEPARAM ";
				}
				if (lIsCriteria6){
					lFilterLibeleArticleArray.add("coalesce(ARTCRITERIA6.PARDESIGNATION ,'')");
					_myJoinsForDesArticle += " LEFT JOIN ARTCRITERIA6 ON ARTICLE.ARTCRITERIA6 = ARTCRITERIA6.PARCODEPARAM ";
				}
				if (lIsCriteria7){
					lFilterLibeleArticleArray.add("coalesce(ARTCRITERIA7.PARDESIGNATION ,'')");
					_myJoinsForDesArticle += " LEFT JOIN ARTCRITERIA7 ON ARTICLE.ARTCRITERIA7 = ARTCRITERIA7.PARCODEPARAM ";
				}
				if (lIsCriteria8){
					lFilterLibeleArticleArray.add("coalesce(ARTCRITERIA8.PARDESIGNATION ,'')");
					_myJoinsForDesArticle += " LEFT JOIN ARTCRITERIA8 ON ARTICLE.ARTCRITERIA8 = ARTCRITERIA8.PARCODEPARAM ";
				}
				if (lIsCriteria9){
					lFilterLibeleArticleArray.add("coalesce(ARTCRITERIA9.PARDESIGNATION ,'')");
					_myJoinsForDesArticle += " LEFT JOIN ARTCRITERIA9 ON ARTICLE.ARTCRITERIA9 = ARTCRITERIA9.PARCODEPARAM ";
				}
				// With no part selected, sort, species, variety, presentation and size are used.
				// The join string can be reset here because no join was added while every flag was
				// false.
				if (lFilterLibeleArticleArray.isEmpty()) {
					lFilterLibeleArticleArray.add("coalesce(ARTICLE.ARTSORT,'')");
					lFilterLibeleArticleArray.add("coalesce(ARTICLE.ARTSPECIES,'')");
					lFilterLibeleArticleArray.add("coalesce(ARTICLE.ARTVARIETY,'')");

					lFilterLibeleArticleArray.add("coalesce(ARTPRESENTATION.PARDESIGNATION,'')");
					_myJoinsForDesArticle = " LEFT JOIN ARTPRESENTATION ON ARTPRESENTATION.PARCODEPARAM = ARTICLE.ARTPRESENTATION  ";

					lFilterLibeleArticleArray.add("coalesce(UNITEVENTE.UNVDESIGNATION,'')");
					_myJoinsForDesArticle += " LEFT JOIN UNITEVENTE ON UNITEVENTE.UNVCODE = ARTICLE.ARTSIZE ";
				}
				// Joins the parts with " || ' ' || ", so sort and variety alone give
				// "coalesce(ARTICLE.ARTSORT,'') || ' ' || coalesce(ARTICLE.ARTVARIETY,'')".
				for (int i = 0; i < lFilterLibeleArticleArray.size(); i++) {
					if (i<lFilterLibeleArticleArray.size()-1) {
						_myDesArticle	 += lFilterLibeleArticleArray.get(i) + " || ' ' || ";
					}
					else {
						_myDesArticle	 += lFilterLibeleArticleArray.get(i);
					}
				}
			}
		}
	}
    
    
    /**
     * getter du libellé du type de filtre
     */
    public String getFilterTypeLabel(int pType) {
		// Searches from the end, so with duplicate ids the last match wins; an unknown id gives
		// "".
		for (int i = _myFilterTypesIDs.length; --i >= 0;) {
			if (_myFilterTypesIDs[i] == pType)
				return _myFilterTypesLabels[i];
		}
		return "";
	}
    
	/**
	 * getter de l'id du type de filtre
	 */
	public int getFilterTypeId(String pTypeLabel) {
		// Searches from the end; an unknown label gives -1, the same id the "Aucun" row uses.
		for (int i = _myFilterTypesLabels.length; --i >= 0;) {
			if (pTypeLabel.equals(_myFilterTypesLabels[i]))
				return _myFilterTypesIDs[i];
		}
		return -1;
	}
	
    /**
     * Insertion du filtre s'il n'existe pas déjà
     */
    public synchronized boolean insertFilterIfNotExist(Filter pFilter) {
		int lPosition = myCDS_Filters.indexOf(
				new String[] { "FILTYPE", "FILCRITERE" },
				new String[] { Integer.toString(pFilter.type), pFilter.value });
		
		if (lPosition == -1) {
			activateCDS_FilterCriterias(pFilter.value);
			myCDS_Filters.Append();
			myCDS_Filters.fieldByName("FILTYPE").set_IntegerValue(pFilter.type);
			myCDS_Filters.fieldByName("FILCRITERE").set_StringValue(pFilter.value);
			myCDS_Filters.fieldByName("FILNAME").set_StringValue(pFilter.name);
			myCDS_Filters.Post();
		}
		else {
			myCDS_Filters.moveTo(lPosition);
		}
		
		pFilter.id = myCDS_Filters.fieldByName("FILID").asInteger();
		return lPosition != -1 ? false : true;
	}
	
    /**
     * Récupération des filtres de la configuration du pad
     */
	public boolean recoverFilters(GridPad2 pConfig) {
		boolean lResult = false;
		// Walks the buttons from last to first and recurses into nested pads. The |= operator does
		// not skip calls, so every filter is visited. Returns true if any filter was added at any
		// depth.
		for (int i = pConfig.buttons.size(); --i >= 0;) {
			GridPadButton lBtnConfig = pConfig.getButton(i);
			Filter lFilter = lBtnConfig.filter;
			if (lFilter != null) {
				lResult |= insertFilterIfNotExist(lFilter);
			}
			if (lBtnConfig.hasGridPad()) {
				lResult |= recoverFilters(lBtnConfig.gridPad);
			}
		}
		return lResult;
	}
	
	/*
	 * FILTER ARTICLE
	 */
	
	/**
	 * Insertion du critère avec son opérande
	 */
	public void insertFilterArtCriteria(String pCriteria, String pValue, FilCriOperator pOperation) {
		// Appends and posts one criterion row. The name is set before the value so the family
		// listener reads the right name, and the post fires the under-family refresh for
		// ARTUNDERFAMILY. A name missing from the map gets a null label.
		myCDS_FilterCriterias.Append();
		myCDS_FilterCriterias.fieldByName("FILCRINAME").set_StringValue(pCriteria);
		myCDS_FilterCriterias.fieldByName("FILCRIVALUE").set_StringValue(pValue);
		myCDS_FilterCriterias.fieldByName("FILCRILABEL").set_StringValue(_myMapOfFilterArtCriterias.get(pCriteria));
		myCDS_FilterCriterias.fieldByName("FILCRIOPERATOR").set_StringValue(pOperation.label);
		myCDS_FilterCriterias.Post();
	}
	
	/**
	 * Insertion du critère avec son opérande
	 */
	public void insertFilterArtCriteria(String pCriteria, FilCriOperator pOperation) {
		// The row gets a null value, so buildFilter ignores it until a value is entered.
		insertFilterArtCriteria(pCriteria, null, pOperation);
	}
	
	/**
	 * Insertion du critère avec son opérande
	 */
	public void insertFilterArtCriteria(int pWhich, FilCriOperator pOperation) {
		// pWhich is an index in the map's order, the same as in the array returned by
		// getArtCriteriaLabels.
		insertFilterArtCriteria(_myMapOfFilterArtCriterias.keyAt(pWhich), pOperation);
	}
	
	/**
	 * Insertion du critère sans son opérande et valeur par défaut
	 */
	public void insertFilterArtCriteria(String pCriteria) {
		insertFilterArtCriteria(pCriteria, FilCriOperator.EQUALS);
	}
	
	/**
	 * Insertion du critère sans son opérande et valeur par défaut
	 */
	public void insertFilterArtCriteria(int pWhich) {
		insertFilterArtCriteria(pWhich, FilCriOperator.EQUALS);
	}
	
	/*
	 * FILTER CUSTOMER
	 */
	
	/**
	 * Insertion du critère avec son opérande
	 */
	public void insertFilterCustomerCriteria(String pCriteria, String pValue, FilCriOperator pOperation) {
		// Same steps as the article variant, but the label comes from the customer map.
		myCDS_FilterCriterias.Append();
		myCDS_FilterCriterias.fieldByName("FILCRINAME").set_StringValue(pCriteria);
		myCDS_FilterCriterias.fieldByName("FILCRIVALUE").set_StringValue(pValue);
		myCDS_FilterCriterias.fieldByName("FILCRILABEL").set_StringValue(_myMapOfFilterCustomerCriterias.get(pCriteria));
		myCDS_FilterCriterias.fieldByName("FILCRIOPERATOR").set_StringValue(pOperation.label);
		myCDS_FilterCriterias.Post();
	}
	
	/**
	 * Insertion du critère avec son opérande
	 */
	public void insertFilterCustomerCriteria(String pCriteria, FilCriOperator pOperation) {
		insertFilterCustomerCriteria(pCriteria, null, pOperation);
	}
	
	/**
	 * Insertion du critère avec son opérande
	 */
	public void insertFilterCustomerCriteria(int pWhich, FilCriOperator pOperation) {
		// pWhich is an index in the map's order, the same as in the array returned by
		// getCustomerCriteriaLabels.
		insertFilterCustomerCriteria(_myMapOfFilterCustomerCriterias.keyAt(pWhich), pOperation);
	}
	
	/**
	 * Insertion du critère sans son opérande et valeur par défaut
	 */
	public void insertFilterCustomerCriteria(int pWhich) {
		insertFilterCustomerCriteria(pWhich, FilCriOperator.EQUALS);
	}
	
	
	 /**
  * Récupère un CDS des informations de liste critères 
  * 
  * @param pCriteria Contient le nom de la table selon laquelle le RowSet sera filtré
  */
	public ClientDataSet buildArtCriteriaCDS(String pCriteria) {
		// Builds a choice list from any parameter table. pCriteria is written into the FROM clause
		// as the table name, so "ARTCRITERIA1" reads that table's code and designation sorted by
		// designation. Unlike the family lists, there is no GROUP BY, so duplicate codes are kept.
		ClientDataSet lClientDataSet = new ClientDataSet(myContext);
		lClientDataSet.myFieldsDef.add(new FieldDef("FILCRIVALUE",DataTypeField.dtfString, false));
		lClientDataSet.myFieldsDef.add(new FieldDef("PARDESIGNATION",DataTypeField.dtfString, false));
		lClientDataSet.myFieldsDef.add(new FieldDef("LIBELLE",DataTypeField.dtfString));

		// Insert is called before the rows are loaded, unlike the family lists, which insert after
		// moving to the first row.
		lClientDataSet.Insert();
		
		String lQuery = "SELECT PARCODEPARAM AS FILCRIVALUE, PARDESIGNATION, PARDESIGNATION || ' (' || PARCODEPARAM || ')' as LIBELLE " +
						           " FROM "+ pCriteria +
						" ORDER BY PARDESIGNATION";
		Cursor lCursor = myDataBase.rawQuery(lQuery, null);

		lClientDataSet.lazyFillMore(lCursor);
		return lClientDataSet;
	}
	
	
	/**
	 * Keys are ARTICLE column names that become FILCRINAME values. Their labels come from the
	 * configured article labels in ContextND2, except the article number label, which is fixed.
	 * Writing the same key again would replace its label.
	 */
	private void manageMapOfArtCriteria() {
		ContextND2.Label_Article lLabelArticle = ContextND2.getInstance(myContext).myLabelArticle;
		_myMapOfFilterArtCriterias.put("ARTNOARTICLE", "N° Article");
		_myMapOfFilterArtCriterias.put("ARTPRESENTATION",	lLabelArticle.getPresentation());
		_myMapOfFilterArtCriterias.put("ARTSIZE",			lLabelArticle.getSize());
		_myMapOfFilterArtCriterias.put("ARTSORT",			lLabelArticle.getSort());
		_myMapOfFilterArtCriterias.put("ARTSPECIES",		lLabelArticle.getSpecies());
		_myMapOfFilterArtCriterias.put("ARTVARIETY",		lLabelArticle.getVariety());
		_myMapOfFilterArtCriterias.put("ARTNOFNPHP",		myContext.getString(R.string.title_nofnphp));
		_myMapOfFilterArtCriterias.put("ARTFAMILYCODE",		lLabelArticle.getFamilyCode());
		_myMapOfFilterArtCriterias.put("ARTUNDERFAMILY",	lLabelArticle.getUnderFamily());
		_myMapOfFilterArtCriterias.put("ARTCRITERIA1",		lLabelArticle.getCriteria1());
		_myMapOfFilterArtCriterias.put("ARTCRITERIA2",		lLabelArticle.getCriteria2());
		_myMapOfFilterArtCriterias.put("ARTCRITERIA3",		lLabelArticle.getCriteria3());
		_myMapOfFilterArtCriterias.put("ARTCRITERIA4",		lLabelArticle.getCriteria4());
		_myMapOfFilterArtCriterias.put("ARTCRITERIA5",		lLabelArticle.getCriteria5());
		_myMapOfFilterArtCriterias.put("ARTCRITERIA6",		lLabelArticle.getCriteria6());
		_myMapOfFilterArtCriterias.put("ARTCRITERIA7",		lLabelArticle.getCriteria7());
		_myMapOfFilterArtCriterias.put("ARTCRITERIA8",		lLabelArticle.getCriteria8());
		_myMapOfFilterArtCriterias.put("ARTCRITERIA9",		lLabelArticle.getCriteria9());
		_myMapOfFilterArtCriterias.put("ARTCRITERIA10",		lLabelArticle.getCriteria10());
		_myMapOfFilterArtCriterias.put("ARTCRITERIA11",		lLabelArticle.getCriteria11());
		_myMapOfFilterArtCriterias.put("ARTCRITERIA12",		lLabelArticle.getCriteria12());
		_myMapOfFilterArtCriterias.put("ARTCRITERIA13",		lLabelArticle.getCriteria13());
		_myMapOfFilterArtCriterias.put("ARTCRITERIA14",		lLabelArticle.getCriteria14());
		_myMapOfFilterArtCriterias.put("ARTCRITERIA15",		lLabelArticle.getCriteria15());
		_myMapOfFilterArtCriterias.put("ARTCRITERIA16",		lLabelArticle.getCriteria16());
		_myMapOfFilterArtCriterias.put("ARTCRITERIA17",		lLabelArticle.getCriteria17());
		_myMapOfFilterArtCriterias.put("ARTCRITERIA18",		lLabelArticle.getCriteria18());
		_myMapOfFilterArtCriterias.put("ARTCRITERIA19",		lLabelArticle.getCriteria19());
	}
	
	public String[] getArtCriteriaLabels() {
		// Labels follow the map's own order, so index i always describes keyAt(i) used by the int
		// overloads.
		return _myMapOfFilterArtCriterias.values().toArray(new String[_myMapOfFilterArtCriterias.size()]);
	}
	
	/**
	 * Customer column names for criteria, labelled from string resources and from the customer
	 * labels in ContextND2.
	 */
	private void manageMapOfCustomerCriteria() {
		ContextND2.Label_Customer lLabel_Customer = ContextND2.getInstance(myContext).myLabelCustomer;
		Resources lRes = myContext.getResources();
		_myMapOfFilterCustomerCriterias.put("CUSNOCUSTOMER", 		lRes.getString(R.string.lab_customer_no));
		_myMapOfFilterCustomerCriterias.put("CUSNAME", 				lRes.getString(R.string.lab_nom_client));
		_myMapOfFilterCustomerCriterias.put("CUSFIRSTNAME", 		lRes.getString(R.string.lab_prenom));
		_myMapOfFilterCustomerCriterias.put("CUSSOCIALREASON", 		lRes.getString(R.string.lab_raison));
		_myMapOfFilterCustomerCriterias.put("CUSCLAS", 				lRes.getString(R.string.lab_classe));
		_myMapOfFilterCustomerCriterias.put("CUSREPCODE", 			lRes.getString(R.string.lab_representant));
		_myMapOfFilterCustomerCriterias.put("CUSREPCODE2", 			lRes.getString(R.string.lab_representant2));
		_myMapOfFilterCustomerCriterias.put("CUSREPCODE3", 			lRes.getString(R.string.lab_representant3));
		
		_myMapOfFilterCustomerCriterias.put("CUSCRITERIA1",			lLabel_Customer.getCriteria1());
		_myMapOfFilterCustomerCriterias.put("CUSCRITERIA2",			lLabel_Customer.getCriteria2());
		_myMapOfFilterCustomerCriterias.put("CUSCRITERIA3",			lLabel_Customer.getCriteria3());
		_myMapOfFilterCustomerCriterias.put("CUSCRITERIA4",			lLabel_Customer.getCriteria4());
		_myMapOfFilterCustomerCriterias.put("CUSCRITERIA5",			lLabel_Customer.getCriteria5());
		_myMapOfFilterCustomerCriterias.put("CUSCRITERIA6",			lLabel_Customer.getCriteria6());
		_myMapOfFilterCustomerCriterias.put("CUSCRITERIA7",			lLabel_Customer.getCriteria7());
		_myMapOfFilterCustomerCriterias.put("CUSCRITERIA8",			lLabel_Customer.getCriteria8());
		_myMapOfFilterCustomerCriterias.put("CUSCRITERIA9",			lLabel_Customer.getCriteria9());
		_myMapOfFilterCustomerCriterias.put("CUSCRITERIA10",		lLabel_Customer.getCriteria10());
		_myMapOfFilterCustomerCriterias.put("CUSCRITERIA11",		lLabel_Customer.getCriteria11());
		_myMapOfFilterCustomerCriterias.put("CUSCRITERIA12",		lLabel_Customer.getCriteria12());
		_myMapOfFilterCustomerCriterias.put("CUSCRITERIA13",		lLabel_Customer.getCriteria13());
		_myMapOfFilterCustomerCriterias.put("CUSCRITERIA14",		lLabel_Customer.getCriteria14());
		_myMapOfFilterCustomerCriterias.put("CUSCRITERIA15",		lLabel_Customer.getCriteria15());
		_myMapOfFilterCustomerCriterias.put("CUSCRITERIA16",		lLabel_Customer.getCriteria16());
		_myMapOfFilterCustomerCriterias.put("CUSCRITERIA17",		lLabel_Customer.getCriteria17());
		_myMapOfFilterCustomerCriterias.put("CUSCRITERIA18",		lLabel_Customer.getCriteria18());
	}
	
	public String[] getCustomerCriteriaLabels() {
		// Same ordering rule as getArtCriteriaLabels: index i matches keyAt(i) of the customer
		// map.
		return _myMapOfFilterCustomerCriterias.values().toArray(new String[_myMapOfFilterCustomerCriterias.size()]);
	}
}
