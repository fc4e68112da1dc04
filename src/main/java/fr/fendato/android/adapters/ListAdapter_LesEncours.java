/*
 * Shows client data-set rows as groups: each level-1 row heads the level-0 rows after it, and
 * those rows can be collapsed or expanded. It also keeps a running total of the selected rows.
 * _myListOfPos maps each visible list position to a data-set position, and getCount, getItem and
 * getPositionInCDS all read through it. collapseOrExpand removes or inserts the level-0 positions
 * that follow a group. initLists must fill that list before any row is shown.
 */
package fr.fendato.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.fendato.android.ND2.R;
import fr.fendato.android.singleton.ContextND2;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class ListAdapter_LesEncours extends ListAdapterAncestor_ClientDataSet
{
	/**
	 * Locale.US fixes the decimal point; the pattern writes no integer digit for zero, so callers
	 * spell zero out as "0.00".
	 */
	private DecimalFormat _myNumberFormat = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
	private final ArrayList<Integer> _myListOfPos = new ArrayList<Integer>();
	private TextView _myTVMonatntSelection;

	public ListAdapter_LesEncours(Context pContext, int pLayout, ClientDataSet pClientDataSet, String[] pListFieldNameNotInCDS)
	{
		super(pContext, pLayout, pClientDataSet, pListFieldNameNotInCDS);
		// The total view is looked up in the host activity, so the context must be an Activity
		// whose layout holds ID_MONTANT_SELECTION.
		_myTVMonatntSelection = (TextView) ((Activity) pContext).findViewById(R.id.ID_MONTANT_SELECTION);
		calculMontant();
	}
	
	@Override
	protected void ManageWidgetOnCreateRow(View pWidget, final View pRow, String pFieldName)
	{
		if("ROW_CLICK".equals(pFieldName))
		{
			pWidget.getBackground().setAlpha(100);
			pWidget.setOnClickListener(new OnClickListener(pRow)
			{	
				@Override
				protected void onClick(View pView, View pRow)
				{
					collapseOrExpand();
				}
			});
		}
		else if("SELECTION".equals(pFieldName))
		{
			CheckBox lCheckBox = (CheckBox) pWidget;
			lCheckBox.setOnCheckedChangeListener(new RowCheckedChangeListener(pRow)
			{
				@Override
				protected void onRowCheckedChanged(CompoundButton buttonView, boolean isChecked, View pRow)
				{
					// The flag is written to the data set's current row; the refresh flag stays
					// off during Edit/Post and is back on before the total is recomputed and the
					// list redrawn once.
					_myClientDataSet.myRefreshAdapter = false;
					_myClientDataSet.Edit();
					_myClientDataSet.fieldByName("SELECTION").set_BoolValue(isChecked);
					_myClientDataSet.Post();
					_myClientDataSet.myRefreshAdapter = true;
					calculMontant();
					notifyDataSetChanged();
				}

			});
		}
	}

	@Override
	protected void ManageWidgetOnFirstBuildAdapter(View pWidget, View pRow, String pFieldName, Row pRowCDS, int pRowCDS_Position)
	{	
		switch(pFieldName)
		{

		case "GROUP" :
			// Only level-1 rows show the group block; level-0 rows use GONE so the block takes no
			// space.
			int lLevel = pRowCDS.fieldByName("LEVEL").asInteger();
			pWidget.setVisibility((lLevel == 1 ? View.VISIBLE : View.GONE));
			break;
			
		case "INDICATOR" :
			boolean lIsRowExpanded = pRowCDS.fieldByName("EXPANDED").asBool();
			pWidget.setBackgroundResource((lIsRowExpanded ? R.drawable.ic_navigation_expand : R.drawable.ic_navigation_collapse));
			break;
				
		case "SELECTED_SOLDE" : 					
			((TextView) pWidget).setText(getSelectedSolde(pRowCDS_Position));
			break;
		}
	}

	/**
	 * Walks forward from the group at pRowPosition and stops at the next level-1 row or the end,
	 * so only that group's selected rows count. Type "F" rows add SOLDE and other rows subtract
	 * MONTANT_TTC: a selected F row with SOLDE 100 and another row with MONTANT_TTC 30 give
	 * "70.00" plus the currency symbol.
	 */
	private String getSelectedSolde(int pRowPosition)
	{
		float lSum = 0;
		Row lRow;
		int lSize = _myClientDataSet.size();

		for (int i = pRowPosition + 1; i < lSize; i++)
		{
			lRow = _myClientDataSet.get(i);

			if(lRow.fieldByName("LEVEL").asInteger() == 1)
			{
				break;
			}
			else
			{
				if(lRow.fieldByName("SELECTION").asBool())
				{
					if(lRow.fieldByName("TYPE").asString().equals("F"))
					{
						lSum += lRow.fieldByName("SOLDE").asFloat();
					}
					else lSum -= lRow.fieldByName("MONTANT_TTC").asFloat();
				}
			}
		}
		
		return (lSum != 0 ? _myNumberFormat.format(lSum) : "0.00") + " " +  ContextND2.getInstance(_myContext).myCurrencySymbol;
	}
	
	/**
	 * Toggles each level-1 row whose EXPANDED flag differs from pExpandAll; collapseOrExpand puts
	 * the cursor back where it found it, so nextRow carries on after that group.
	 */
	public void expandAll(boolean pExpandAll)
	{
		int lLevel;
		boolean lIsExpanded;

		_myClientDataSet.first();

		while(!_myClientDataSet.isAfterLast)
		{
			lLevel = _myClientDataSet.fieldByName("LEVEL").asInteger();
			lIsExpanded = _myClientDataSet.fieldByName("EXPANDED").asBool();

			if(lLevel == 1 && lIsExpanded != pExpandAll)
			{
				collapseOrExpand();
			}
			
			_myClientDataSet.nextRow();
		}
		
		notifyDataSetChanged();
	}
	
	/**
	 * Uses the same sign rules as getSelectedSolde but over every row, including rows hidden in a
	 * collapsed group.
	 */
	public void calculMontant()
	{
		float lSum = 0;
		for (Row lRow : _myClientDataSet)
		{
			if (lRow.fieldByName("SELECTION").asBool())
			{
				if (lRow.fieldByName("TYPE").asString().equals("F"))
				{
					lSum += lRow.fieldByName("SOLDE").asFloat();
				}
				else
				{
					lSum -= lRow.fieldByName("MONTANT_TTC").asFloat();
				}
			}
		}
		String lDisplayedSold = (lSum != 0 ? _myNumberFormat.format(lSum) : "0.00") + " " + ContextND2.getInstance(_myContext).myCurrencySymbol;
		_myTVMonatntSelection.setText(lDisplayedSold);
	}
	
	
	/**********************
	 * ListAdapter methods
	 *********************/

	@Override
	public int getCount()
	{	
		return _myListOfPos.size();
	}

	@Override
	public Object getItem(int position)
	{
		int lNewPosition = _myListOfPos.get(position);
		// Returns the data set itself, left on the mapped row, or null if the move fails.
		return _myClientDataSet.moveTo(lNewPosition) ? _myClientDataSet : null;
	}
	
	@Override
	public int getPositionInCDS(int pPosition)
	{
		return _myListOfPos.get(pPosition);
	}
	
	public void initLists()
	{
		for(int i = 0; i < _myClientDataSet.size(); i++)
		{
			_myListOfPos.add(i);
		}
	}

	/********************
	 * private methodes
	 ********************/
	
	private void collapseOrExpand()
	{
		int lCDSPos, lCurrentLevel, lCdsPos;

		// Acts on the group at the current cursor. With visible positions [0,1,2,3], where rows 1
		// and 2 are level 0 and row 3 is level 1, collapsing row 0 gives [0,3], and expanding it
		// again puts 1 and 2 back at list indices 1 and 2.
		int lTempCDSPos = _myClientDataSet.getPosition();
		_myClientDataSet.myRefreshAdapter = false;
		
		boolean lIsCollapes = _myClientDataSet.fieldByName("EXPANDED").asBool();
		_myClientDataSet.Edit();
		_myClientDataSet.fieldByName("EXPANDED").set_BoolValue(!lIsCollapes);
		_myClientDataSet.Post();

		if(lIsCollapes) // L'utilisateur est en train de replier
		{
			lCdsPos = _myClientDataSet.getPosition();
			int lIndexOfCdsPosInList = _myListOfPos.indexOf(lCdsPos); // On doit trouver la position correspondante 
			int lMax = _myListOfPos.size();

			// i reste fixe : chaque suppression decale les elements suivants vers i
			for (int i = lIndexOfCdsPosInList + 1; i < lMax; lMax--)
			{
				lCDSPos = _myListOfPos.get(i);
				_myClientDataSet.moveTo(lCDSPos);
				lCurrentLevel = _myClientDataSet.fieldByName("LEVEL").asInteger();
				
				// The first row that is not level 0 starts the next group, so later groups keep
				// their rows.
				if(lCurrentLevel == 0)
				{
					_myListOfPos.remove(i);
				}
				else
				{
					break;
				}
			}
		}
		else // L'utilisateur est en train de deplier
		{
			lCdsPos = _myClientDataSet.getPosition();
			int lIndexOfCdsPosInList = _myListOfPos.indexOf(lCdsPos); // On doit trouver la position correspondante 
			// Inserting each level-0 row just after the previous one keeps the list in data-set
			// order.
			_myClientDataSet.nextRow();
			
			while(_myClientDataSet.isAfterLast == false)
			{
				lCdsPos = _myClientDataSet.getPosition();
				lCurrentLevel = _myClientDataSet.fieldByName("LEVEL").asInteger();
				
				if(lCurrentLevel == 0)
				{
					lIndexOfCdsPosInList++;
					_myListOfPos.add(lIndexOfCdsPosInList, lCdsPos);
					_myClientDataSet.nextRow();
				}
				else
				{
					break;
				}
			}
		}
		
		_myClientDataSet.myRefreshAdapter = true;
		// Restoring the cursor lets expandAll keep walking from the toggled group.
		_myClientDataSet.moveTo(lTempCDSPos);
		notifyDataSetChanged();
	}
}
