/*
 * Colours the PERF_COLOR box of each market row green, orange or red by comparing the contract
 * completion rate with the time progress. calculatePerformance reads both values from the data
 * set's current row, not from the row passed in. It returns one of three integer resources, and
 * ManageWidgetOnFirstBuildAdapter maps each of them to a colour.
 */
package fr.fendato.android.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.fendato.android.ND2.R;

public class ListAdapter_Market extends ListAdapterAncestor_ClientDataSet
{
	
	public ListAdapter_Market(Context pContext, int pLayout, ClientDataSet pClientDataSet, String[] pFieldNotInCDS)
	{
		super(pContext, pLayout, pClientDataSet, pFieldNotInCDS);
		// Kept for the integer and colour resource lookups done on every row build.
		_myRes = pContext.getResources();
	}
	public Resources _myRes;
	
	@Override
	protected void ManageWidgetOnFirstBuildAdapter(View pWidget, View pRow, String pFieldName, Row pRowCDS, int pRowCDS_Position)
	{
		if (pFieldName.equals("PERF_COLOR"))
		{
			FrameLayout lRecColor = (FrameLayout) pWidget;
			int lPerformanceMarket = calculatePerformance();
			if (lPerformanceMarket == _myRes.getInteger(R.integer.cPerfor_Green))
				lRecColor.setBackgroundColor(_myRes.getColor(R.color.vert_fonce));
			else if (lPerformanceMarket == _myRes.getInteger(R.integer.cPerfor_Red))
				lRecColor.setBackgroundColor(_myRes.getColor(R.color.Red));
			else if (lPerformanceMarket == _myRes.getInteger(R.integer.cPerfor_Orange))
				lRecColor.setBackgroundColor(_myRes.getColor(R.color.orange));
		}
	}
	
	/**
	 * Fonction qui permet de déterminer la performance du client/representant/equipe dans cours sur un marche
	 * 
	 * @return la valeur de performance
	 */
	private int calculatePerformance()
	{
		int lPerformance;
		float lCompletionRate = _myClientDataSet.fieldByName("CTRCOMPLETIONRATE").asFloat();
		float lTimeProgress = _myClientDataSet.fieldByName("CTRTIMEPROGRESS").asFloat();
		lPerformance = _myRes.getInteger(R.integer.cPerfor_Green);
		
		// A negative completion rate, or a time progress of zero or less, keeps the default green.
		if (lCompletionRate >= 0 && lTimeProgress > 0) //else, green
		{
			if (lCompletionRate >= lTimeProgress)
			{
				lPerformance = _myRes.getInteger(R.integer.cPerfor_Green);
			}
			else //reduction de 20% on lTimeProgress
			{
				// Allows 20% slack. With time progress 50 the bar drops to 40, so completion 45
				// gives orange, 35 gives red, and 50 or more was already green.
				lTimeProgress -= lTimeProgress * 20 / 100;
				if (lCompletionRate < lTimeProgress)
				{
					lPerformance = _myRes.getInteger(R.integer.cPerfor_Red);
				}
				else
				{
					lPerformance = _myRes.getInteger(R.integer.cPerfor_Orange);
				}
			}
			
		}
		
		return lPerformance;
	}
}
