/*
 * Builds the rows of a customer filter-criteria list over the filter module's criteria data set,
 * following the same three-stage pattern as the article adapter but without search dialogs.
 * FILCRINAME selects a spinner or edit-text row layout. Per-field setup gives the operator spinner
 * its fixed labels and attaches a delete listener to the remove button. On first build the
 * FILCRIVALUE widget receives a numeric or text input type, or a spinner list. Criterion, category
 * and representative lists all come from buildArtCriteriaCDS and are cached per criterion name.
 */
package fr.fendato.android.adapters;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.adapters.ListAdapter_Base;
import fr.ralrevex.android.fwk.adapters.RecyclerViewAdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.fendato.android.ND2.R;
import fr.fendato.android.datamodules.DM_Filters;

import java.util.HashMap;
import java.util.Map;

public class ListAdapter_FilterCustomerCriteria extends RecyclerViewAdapterAncestor_ClientDataSet {
	/**
	 * Source of the criteria rows and of every list built for the value spinners.
	 */
	private final DM_Filters _myDM_Filters;
	/**
	 * Value-spinner adapters keyed by criterion name, built on first use and reused afterwards.
	 */
	private final Map<String, ListAdapterAncestor_ClientDataSet> _myMapOfListAdapters;
	
	public ListAdapter_FilterCustomerCriteria(Context pContext, int pLayout, DM_Filters pDM_Filters, String[] pFieldNotInCDS) {
		// Rows come from myCDS_FilterCriterias; pFieldNotInCDS is passed to the parent unchanged.
		super(pContext, pLayout, pDM_Filters.myCDS_FilterCriterias, pFieldNotInCDS);
		
		_myDM_Filters = pDM_Filters;
		_myMapOfListAdapters = new HashMap<String, ListAdapterAncestor_ClientDataSet>();
	}
	
	/**
	 * Maps FILCRINAME to a row layout: list-backed criteria, representative codes and the category
	 * code use the spinner layout, and customer number and name fields use the edit-text layout.
	 */
	@Override
	protected int ManageLayoutOnCreateRow(Row pRowCDS, int pRowCDS_Position) {
		int lResult;
		String lCriteria = pRowCDS.fieldByName("FILCRINAME").asString();
		
		// CUSCLAS has a choice index but no layout case, so it uses the parent layout.
		switch (lCriteria) {
			case "CUSCRITERIA1" : 
			case "CUSCRITERIA2" :
			case "CUSCRITERIA3" :
			case "CUSCRITERIA4" :
			case "CUSCRITERIA5" :
			case "CUSCRITERIA6" :
			case "CUSCRITERIA7" :
			case "CUSCRITERIA8" :
			case "CUSCRITERIA9" :
			case "CUSCRITERIA10" :
			case "CUSCRITERIA11" :
			case "CUSCRITERIA12" :
			case "CUSCRITERIA13" :
			case "CUSCRITERIA14" :
			case "CUSCRITERIA15" :
			case "CUSCRITERIA16" :
			case "CUSCRITERIA17" :
			case "CUSCRITERIA18" :
			case "CUSREPCODE" :
			case "CUSREPCODE2" :
			case "CUSREPCODE3" :
			case "CUSCATEGORYCODE" :
				lResult = R.layout.rowlv_filter_artcriteria_spinner;
				break;
			
			case "CUSNOCUSTOMER" :
			case "CUSSOCIALREASON" :
			case "CUSFIRSTNAME" :
			case "CUSNAME" :
				lResult = R.layout.rowlv_filter_artcriteria_edittext;
				break;
				
			// Unlisted names, including an empty one, fall back to the parent's layout.
			default :
				lResult = super.ManageLayoutOnCreateRow(pRowCDS, pRowCDS_Position);
		}
		
		return lResult;
	}
	
	/**
	 * Runs the parent's setup, then adds the operator labels and the remove action by field name.
	 */
	@Override
	protected void ManageWidgetOnCreateRow(View p_Widget, View p_Row, String pFieldName) {
		super.ManageWidgetOnCreateRow(p_Widget, p_Row, pFieldName);
		switch (pFieldName) {
			case "FILCRIOPERATOR" :
				ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(_myContext, android.R.layout.simple_spinner_item, DM_Filters.FilCriOperator.labels);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				Spinner lSpinner = ((Spinner) p_Widget);
				lSpinner.setAdapter(adapter);
				break;
				
			case "REMOVE" :
				// The listener is attached unconditionally and visibility is not changed, so
				// removal is always offered.
				p_Widget.setOnClickListener(new OnClickListener(p_Row) {
					@Override
					protected void onClick(View v, View pRow) {
						_myClientDataSet.Delete();
					}
				});
				break;
			
			// SEARCH is matched but receives nothing beyond the parent's setup.
			case "SEARCH":
				break;
		}
	}
	
	/**
	 * Only FILCRIVALUE is configured, first by mapping the criterion to an index and then by
	 * setting up the widget for that index. For example, CUSREPCODE2 maps to 24, which builds a
	 * REPRESENTANT list cached under "CUSREPCODE2".
	 */
	@Override
	protected void ManageWidgetOnFirstBuildAdapter(View p_Widget, View p_Row, String pFieldName, Row p_RowCDS, int p_RowCDS_Position) {
		int choice = -1;
		String lCriteria = p_RowCDS.fieldByName("FILCRINAME").asString();
			
		// SWITCH 1 : est ce que c'est bien la ligne qu'il faut traiter
		switch (pFieldName) {
			case "FILCRIVALUE" :
				// SWTICH 2 : determine le choix correspond a la ligne du curseur
				switch (lCriteria) {
					case "CUSNOCUSTOMER" :
						choice = 0;
						break;
						
					case "CUSNAME" :
						choice = 1;
						break;
						
					case "CUSFIRSTNAME" :
						choice = 2;
						break;
					
					case "CUSSOCIALREASON" :
						choice = 3;
						break;
					
					case "CUSCRITERIA1" :
						choice = 4;
						break;
					case "CUSCRITERIA2" :
						choice = 5;
						break;
					case "CUSCRITERIA3" :
						choice = 6;
						break;
					case "CUSCRITERIA4" :
						choice = 7;
						break;
					case "CUSCRITERIA5" :
						choice = 8;
						break;
					case "CUSCRITERIA6" :
						choice = 9;
						break;
					case "CUSCRITERIA7" :
						choice = 10;
						break;
					case "CUSCRITERIA8" :
						choice = 11;
						break;
					case "CUSCRITERIA9" :
						choice = 12;
						break;
					case "CUSCRITERIA10" :
						choice = 13;
						break;
					case "CUSCRITERIA11" :
						choice = 14;
						break;
					case "CUSCRITERIA12" :
						choice = 15;
						break;
					case "CUSCRITERIA13" :
						choice = 16;
						break;
					case "CUSCRITERIA14" :
						choice = 17;
						break;
					case "CUSCRITERIA15" :
						choice = 18;
						break;
					case "CUSCRITERIA16" :
						choice = 19;
						break;
					case "CUSCRITERIA17" :
						choice = 20;
						break;
					case "CUSCRITERIA18" :
						choice = 21;
						break;

					case "CUSCLAS" :
						choice = 22;
						break;
					case "CUSREPCODE" :
						choice = 23;
						break;
					case "CUSREPCODE2" :
						choice = 24;
						break;
					case "CUSREPCODE3" :
						choice = 25;
						break;
					case "CUSCATEGORYCODE" :
						// This is the last case, so no break is needed; names not listed keep
						// choice -1 and match nothing below.
						choice = 26;
				}
					
				// SWTICH 3 : config du widget en fonction du choix
				switch (choice) {
					// The customer number field accepts signed numbers.
					case 0 :
						((EditText)p_Widget).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
						break;
						
					// Name, first name and social reason take free text.
					case 1 : 
					case 2 :
					case 3 :
						EditText lEditText = (EditText) p_Widget;
						lEditText.setInputType(InputType.TYPE_CLASS_TEXT);
						break;

					case 4 :
					case 5 :
					case 6 :
					case 7 :
					case 8 :
					case 9 :
					case 10 :
					case 11 :
					case 12 :
					case 13 :
					case 14 :
					case 15 :
					case 16 :
					case 17 :
					case 18 :
					case 19 :
					case 20 :
					case 21 :
					case 22 :
					case 26 :
						Spinner lSpinner = (Spinner) p_Widget;
						// The cache key is the criterion name, so a repeated build reuses both the
						// adapter and its data set.
						ListAdapterAncestor_ClientDataSet lAdapter = _myMapOfListAdapters.get(lCriteria);
						if (lAdapter == null) {
							// Each customer criteria gets its list from buildArtCriteriaCDS with
							// its own name, for example CUSCRITERIA4; the category code from CUSCATEGORY.
							lAdapter = new ListAdapter_Base(_myContext, R.layout.rowlv_configfilter_spinner, _myDM_Filters.buildArtCriteriaCDS(choice == 26 ? "CUSCATEGORY" : lCriteria));
							_myMapOfListAdapters.put(lCriteria, lAdapter);
						}
						lSpinner.setAdapter(lAdapter);
						break;
						
					case 23 :
					case 24 :
					case 25 :
						lSpinner = (Spinner) p_Widget;
						ListAdapterAncestor_ClientDataSet lAdapterCodeRep = _myMapOfListAdapters.get(lCriteria);
						if (lAdapterCodeRep == null) {
							// The three representative codes share the REPRESENTANT source, but
							// each name caches its own adapter. As a result,
							// buildArtCriteriaCDS("REPRESENTANT") can run up to three times.
							lAdapterCodeRep = new ListAdapter_Base(_myContext, R.layout.rowlv_configfilter_spinner, _myDM_Filters.buildArtCriteriaCDS("REPRESENTANT"));
							_myMapOfListAdapters.put(lCriteria, lAdapterCodeRep);
						}
						lSpinner.setAdapter(lAdapterCodeRep);
										
						break;
				}
		}
		
	}
	
	/**
	 * Returns true for any EditText or Spinner; other widget types defer to the parent.
	 */
	@Override
	protected boolean ManageCDSOnChangeWidget(View pWidget, View pRow, String pFieldName) {
		boolean result = false;
		
		if ((pWidget instanceof EditText) || (pWidget instanceof Spinner)) {
			result = true;
		}
		else {
			result = super.ManageCDSOnChangeWidget(pWidget, pRow, pFieldName);
		}
		
		return result;
	}
}
