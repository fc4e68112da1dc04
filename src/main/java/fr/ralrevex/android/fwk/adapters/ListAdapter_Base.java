package fr.ralrevex.android.fwk.adapters;

import android.content.Context;
import android.view.View;

import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.Row;

/**
 * Adaptateur de liste basé sur un ClientDataSet 
 *
 */
public class ListAdapter_Base extends ListAdapterAncestor_ClientDataSet {

	/**
	 * Constructeur avec uniquement Contexte, layout et ClientDataSet
	 * @param pContext
	 * @param pLayout
	 * @param pClientDataSet
	 */
	public ListAdapter_Base(Context pContext, int pLayout, ClientDataSet pClientDataSet)
	{
		super(pContext, pLayout, pClientDataSet);
	}
	
	/**
	 * Constructeur avec liste des champs qui ne font partie du CDS d'origine
	 * @param pContext
	 * @param pLayout
	 * @param pClientDataSet
	 * @param pListNotInCDS
	 */
	public ListAdapter_Base(Context pContext, int pLayout, ClientDataSet pClientDataSet, String[] pListNotInCDS)
	{
		super(pContext, pLayout, pClientDataSet, pListNotInCDS);
	}
	
	/**
	 * Spinner variant that takes separate layouts for the closed item and for the dropdown items.
	 */
	public ListAdapter_Base(Context pContext, int pLayoutSpinnerItem, int pLayoutSpinnerListItem, ClientDataSet pClientDataSet, String pSpinnerTag)
	{
		super(pContext, pLayoutSpinnerItem, pLayoutSpinnerListItem, pClientDataSet, pSpinnerTag);
	}
	
	/* (non-Javadoc)
	 * @see fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet#ManageWidgetOnFirstBuildAdapter(android.view.View, android.view.View, java.lang.String, fr.ralrevex.android.fwk.clientdataset.Row, int)
	 */
	@Override
	protected void ManageWidgetOnFirstBuildAdapter(View pWidget, View pRow, String pFieldName, Row pRowCDS, int pRowCDS_Position) {
		
	}

	
	
}
