/*
 * Builds the rows of an article filter-criteria list over the filter module's criteria data set.
 * Each row gets a search, spinner or edit-text layout according to its FILCRINAME. Per-field setup
 * wires the operator spinner to fixed labels and, when removal is allowed, a remove button that
 * deletes through the data set. The search button opens a selection dialog whose result is written
 * into FILCRIVALUE by Edit, set, Post. When adapters are first built, the FILCRIVALUE widget gets
 * an input type or a spinner list chosen by criterion, and criterion lists are cached by name in a
 * map.
 */
package fr.fendato.android.adapters;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestorSearch_ClientDataSet;
import fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.adapters.ListAdapter_Base;
import fr.ralrevex.android.fwk.adapters.RecyclerViewAdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.dialogs.DialogChoixParam;
import fr.fendato.android.ND2.R;
import fr.fendato.android.datamodules.DM_Filters;
import fr.fendato.android.dialogs.Dialog_SearchNoArt;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ListAdapter_FilterArticleCriteria extends RecyclerViewAdapterAncestor_ClientDataSet {
	
	/**
	 * Filter data module that supplies the criteria rows given to the parent, plus the family,
	 * underfamily and per-criterion lists used by the value spinners.
	 */
	private final DM_Filters _myDM_Filters;
	/**
	 * Spinner adapters for ARTCRITERIA1..19, keyed by criterion name, so buildArtCriteriaCDS runs
	 * at most once per name for this adapter instance and rebuilt rows reuse the same adapter.
	 */
	private final Map<String, ListAdapterAncestor_ClientDataSet> _myMapOfListAdapters;
	/**
	 * Fixed at construction; when false the REMOVE widget is hidden and never receives a click
	 * listener.
	 */
	private final boolean _myCanRemove;
	
	/**
	 * Convenience constructor that allows removal.
	 */
	public ListAdapter_FilterArticleCriteria(Context pContext, int pLayout, DM_Filters pDM_Filters, String[] pFieldNotInCDS) {
		this(pContext, pLayout, pDM_Filters, pFieldNotInCDS, true);
	}
	
	public ListAdapter_FilterArticleCriteria(Context pContext, int pLayout, DM_Filters pDM_Filters, String[] pFieldNotInCDS, boolean pCanRemove) {
		// Rows come from the module's myCDS_FilterCriterias; pFieldNotInCDS is passed to the
		// parent unchanged.
		super(pContext, pLayout, pDM_Filters.myCDS_FilterCriterias, pFieldNotInCDS);
		
		_myDM_Filters = pDM_Filters;
		_myMapOfListAdapters = new HashMap<String, ListAdapterAncestor_ClientDataSet>();
		_myCanRemove = pCanRemove;
	}
	
	/**
	 * Picks the row layout from FILCRINAME. Criteria whose value comes from a dialog get the
	 * search layout, list-backed criteria get the spinner layout, and free-text criteria get the
	 * edit-text layout. For example, "ARTCRITERIA7" yields rowlv_filter_artcriteria_spinner.
	 */
	@Override
	protected int ManageLayoutOnCreateRow(Row pRowCDS, int pRowCDS_Position) {
		int lResult;
		String lCriteria = pRowCDS.fieldByName("FILCRINAME").asString();
		
		switch (lCriteria) {
			case "ARTSIZE" :
			case "ARTPRESENTATION" :
			case "ARTNOARTICLE" :
				lResult = R.layout.rowlv_filter_artcriteria_search;
				break;
				
			case "ARTFAMILYCODE" :
			case "ARTUNDERFAMILY" :
			case "ARTCRITERIA1" : 
			case "ARTCRITERIA2" :
			case "ARTCRITERIA3" :
			case "ARTCRITERIA4" :
			case "ARTCRITERIA5" :
			case "ARTCRITERIA6" :
			case "ARTCRITERIA7" :
			case "ARTCRITERIA8" :
			case "ARTCRITERIA9" :
			case "ARTCRITERIA10" :
			case "ARTCRITERIA11" :
			case "ARTCRITERIA12" :
			case "ARTCRITERIA13" :
			case "ARTCRITERIA14" :
			case "ARTCRITERIA15" :
			case "ARTCRITERIA16" :
			case "ARTCRITERIA17" :
			case "ARTCRITERIA18" :
			case "ARTCRITERIA19" :
				lResult = R.layout.rowlv_filter_artcriteria_spinner;
				break;
			
			case "ARTSORT" :
			case "ARTSPECIES" :
			case "ARTVARIETY" :
			case "ARTNOFNPHP" :
				lResult = R.layout.rowlv_filter_artcriteria_edittext;
				break;
				
			// Any other name, including an empty one, falls back to the parent's layout.
			default :
				lResult = super.ManageLayoutOnCreateRow(pRowCDS, pRowCDS_Position);
				break;
		}
		
		return lResult;
	}
	
	/**
	 * Runs the parent's setup first, then adds behaviour by field name. Fields other than
	 * FILCRIOPERATOR, REMOVE and SEARCH keep only the parent's setup.
	 */
	@Override
	protected void ManageWidgetOnCreateRow(View p_Widget, final View p_Row, String pFieldName) {
		super.ManageWidgetOnCreateRow(p_Widget, p_Row, pFieldName);
		switch (pFieldName) {
			case "FILCRIOPERATOR" :
				// The spinner shows DM_Filters.FilCriOperator.labels in array order, so spinner
				// position N matches labels[N].
				ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(_myContext, android.R.layout.simple_spinner_item, DM_Filters.FilCriOperator.labels);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				Spinner lSpinner = ((Spinner) p_Widget);
				lSpinner.setAdapter(adapter);
				break;
				
			case "REMOVE" :
				if (_myCanRemove) {
					p_Widget.setVisibility(View.VISIBLE);
					p_Widget.setOnClickListener(new OnClickListener(p_Row) {
						@Override
						protected void onClick(View v, View pRow) {
							// Removal acts on the criteria data set rather than on the row view.
							_myClientDataSet.Delete();
						}
					});
					
				} else {
					p_Widget.setVisibility(View.GONE);
				}
				
				break;
			
			case "SEARCH":
				p_Widget.setOnClickListener(new OnClickListener(p_Row) {
					@Override
					protected void onClick(View pView, View pRow) {
						// The criterion is read from the data set when the click fires, not from
						// the row captured at creation.
						String lCriteria = _myClientDataSet.fieldByName("FILCRINAME").asString();
						
						// Only ARTNOARTICLE, ARTPRESENTATION and ARTSIZE open a dialog; for any
						// other criterion the click does nothing.
						switch (lCriteria) {
							case "ARTNOARTICLE" :
								Dialog_SearchNoArt lDialog = Dialog_SearchNoArt.newInstance(_myContext, Dialog_SearchNoArt.class);
								lDialog.setOnSelectArticleListener(new Dialog_SearchNoArt.OnSelectArticleListeer() {
									@Override
									public void onArticleSelected(int pNoArticle, String pDesArticle) {
										// Edit, set, then Post stores the chosen article number as
										// an integer in FILCRIVALUE. The description argument is
										// not kept.
										_myClientDataSet.Edit();
										_myClientDataSet.fieldByName("FILCRIVALUE").set_IntegerValue(pNoArticle);
										_myClientDataSet.Post();
									}
								});
								lDialog.show(_myContext);
								break;
								
							case "ARTPRESENTATION" : 
								LinkedHashMap<String, ListAdapterAncestorSearch_ClientDataSet.SearchType> lListOfFiled = new LinkedHashMap<String, ListAdapterAncestorSearch_ClientDataSet.SearchType>();
								// The LinkedHashMap keeps insertion order. The parameter code must
								// match exactly, and the designation may contain the typed text.
								lListOfFiled.put("PARCODEPARAM", ListAdapterAncestorSearch_ClientDataSet.SearchType.EQUAL);
								lListOfFiled.put("PARDESIGNATION", ListAdapterAncestorSearch_ClientDataSet.SearchType.CONTAIN);
								
								DialogChoixParam lDlgSearchArtPresentation = DialogChoixParam.newInstance(_myContext, "ARTPRESENTATION", lListOfFiled, "Selection Millésime");
								lDlgSearchArtPresentation.setOnSelectParamListener(new DialogChoixParam.OnSelectParamListener() {
									public void onSelect(String[] pValues) {
										_myClientDataSet.Edit();
										// Only pValues[0] is stored; an empty array would throw
										// ArrayIndexOutOfBoundsException.
										_myClientDataSet.fieldByName("FILCRIVALUE").set_StringValue(pValues[0]);
										_myClientDataSet.Post();
									}
								});
								lDlgSearchArtPresentation.show(_myContext);
								break;
								
							case "ARTSIZE" :
								LinkedHashMap<String, ListAdapterAncestorSearch_ClientDataSet.SearchType> lListOfFiled2 = new LinkedHashMap<String, ListAdapterAncestorSearch_ClientDataSet.SearchType>();
								// Same pattern against UNITEVENTE, with its own result row layout.
								lListOfFiled2.put("UNVCODE", ListAdapterAncestorSearch_ClientDataSet.SearchType.EQUAL);
								lListOfFiled2.put("UNVDESIGNATION", ListAdapterAncestorSearch_ClientDataSet.SearchType.CONTAIN);
								
								DialogChoixParam lDlgSearchArtSize = DialogChoixParam.newInstance(_myContext, "UNITEVENTE", lListOfFiled2, R.layout.rowlv_dlg_search_artsize,"Selection Unité Vente");
								lDlgSearchArtSize.setOnSelectParamListener(new DialogChoixParam.OnSelectParamListener() {
									public void onSelect(String[] pValues) {
										_myClientDataSet.Edit();
										_myClientDataSet.fieldByName("FILCRIVALUE").set_StringValue(pValues[0]);
										_myClientDataSet.Post();
									}
								});
								lDlgSearchArtSize.show(_myContext);
								break;
						}
					}
				});
				break;
		}
	}
	
	/**
	 * Configures only the FILCRIVALUE widget. Switch 2 maps the criterion to an index, and switch
	 * 3 applies the setup for that index. For example, ARTCRITERIA3 gives 11, which falls in
	 * 9..27, so it gets a cached criterion spinner.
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
					case "ARTNOARTICLE" :
						choice = 0;
						break;
					
					case "ARTSORT" :
						choice = 1;
						break;
						
						
					case "ARTSPECIES" :
						choice = 2;
						break;
					case "ARTVARIETY" :
						choice = 3;
						break;
					case "ARTNOFNPHP" :
						choice = 4;
						break;
					case "ARTPRESENTATION" :
						choice = 5;
						break;
					case "ARTSIZE" :
						choice = 6;
						break;
					case "ARTFAMILYCODE" :
						choice = 7;
						break;
					case "ARTUNDERFAMILY" :
						choice = 8;
						break;
					
					case "ARTCRITERIA1" :
						choice = 9;
						break;
					case "ARTCRITERIA2" :
						choice = 10;
						break;
					case "ARTCRITERIA3" :
						choice = 11;
						break;
					case "ARTCRITERIA4" :
						choice = 12;
						break;
					case "ARTCRITERIA5" :
						choice = 13;
						break;
					case "ARTCRITERIA6" :
						choice = 14;
						break;
					case "ARTCRITERIA7" :
						choice = 15;
						break;
					case "ARTCRITERIA8" :
						choice = 16;
						break;
					case "ARTCRITERIA9" :
						choice = 17;
						break;
					case "ARTCRITERIA10" :
						choice = 18;
						break;
					case "ARTCRITERIA11" :
						choice = 19;
						break;
					case "ARTCRITERIA12" :
						choice = 20;
						break;
					case "ARTCRITERIA13" :
						choice = 21;
						break;
					case "ARTCRITERIA14" :
						choice = 22;
						break;
					case "ARTCRITERIA15" :
						choice = 23;
						break;
					case "ARTCRITERIA16" :
						choice = 24;
						break;
					case "ARTCRITERIA17" :
						choice = 25;
						break;
					case "ARTCRITERIA18" :
						choice = 26;
						break;
					case "ARTCRITERIA19" :
						choice = 27;
						break;
					
					// Unknown criteria keep choice -1, which matches no case below, so the widget
					// is left as built.
					default:
						break;
				} 
					
				// SWTICH 3 : config du widget en fonction du choix
				switch (choice) {
					// ARTNOARTICLE accepts signed numbers, matching the integer the article dialog
					// writes. Indexes 5 and 6 (ARTPRESENTATION, ARTSIZE) have no case here, so
					// their widget stays as built and is filled through the SEARCH dialogs.
					case 0 :
						((EditText)p_Widget).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
						break;
						
					// Sort, species, variety and ARTNOFNPHP take free text.
					case 1 : 
					case 2 :
					case 3 :
					case 4 :
						EditText lEditText = (EditText) p_Widget;
						lEditText.setInputType(InputType.TYPE_CLASS_TEXT);
						break;
					
					// Family and underfamily spinners get a new adapter on every call, unlike the
					// cached criterion lists.
					case 7 :
						Spinner lSpinner = (Spinner) p_Widget;
						lSpinner.setAdapter(new ListAdapter_Base(_myContext, R.layout.rowlv_configfilter_spinner, _myDM_Filters.myCDS_ArtFamily));
						break;
						
					case 8 :
						lSpinner = (Spinner) p_Widget;
						lSpinner.setAdapter(new ListAdapter_Base(_myContext, R.layout.rowlv_configfilter_spinner, _myDM_Filters.myCDS_ArtUnderFamily));
						break;
					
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
					case 23 :
					case 24 :
					case 25 :
					case 26 :
					case 27 :
						lSpinner = (Spinner) p_Widget;
						// The first build for a criterion name creates and stores its list, and
						// later builds reuse it. For example, two passes over ARTCRITERIA2 call
						// buildArtCriteriaCDS("ARTCRITERIA2") once.
						ListAdapterAncestor_ClientDataSet lAdapter = _myMapOfListAdapters.get(lCriteria);
						if (lAdapter == null) {
							lAdapter = new ListAdapter_Base(_myContext, R.layout.rowlv_configfilter_spinner, _myDM_Filters.buildArtCriteriaCDS(lCriteria));
							_myMapOfListAdapters.put(lCriteria, lAdapter);
						}
						lSpinner.setAdapter(lAdapter);
						break;						
				}
		}
		
	}
	
	/**
	 * Returns true for any EditText or Spinner without consulting the parent; other widget types
	 * get the parent's answer.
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
