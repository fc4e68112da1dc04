/*
 * Shows the rows of a ClientDataSet with a SELECTED checkbox each, so the user can pick which
 * entries filter a list. OLD_ValueSelected holds the last validated choice: validating copies
 * SELECTED into it, and cancelling copies it back. With no listener set, the dialog filters an
 * Act_OrderEntry, needs at least one checked row and colours rows by article type. With a listener
 * set, validation is handed to the listener and no colouring is done. Cancelling after a checkbox
 * tap asks whether to save.
 */
package fr.fendato.android.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.adapters.ListAdapter_Base;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.nd2.Act_OrderEntry;
import fr.fendato.android.ND2.R;
import fr.fendato.android.singleton.ContextND2;

public class DialogFilter extends Dialog implements android.view.View.OnClickListener
{
	private TextView 				_myDialogTitle;
	private Context 				_myContext;
	private Resources				_myRes;
	private ClientDataSet 			_myCDS;
	/**
	 * Set by a checkbox tap and cleared by validateFilter and cancelFilter; when set, cancelling
	 * the dialog shows the not-saved prompt.
	 */
	private boolean 				_myIsCDSEdit;
	
	/**
	 * Null selects the built-in order-entry behaviour; a non-null listener replaces validateFilter
	 * and turns off the type colouring.
	 */
	private OnValidateFilterListener _myOnValidateFilterListener;
	
	public interface OnValidateFilterListener {
		void onValidate();
	}

	public void setOnValidateFilterListener(OnValidateFilterListener pListener) {
		_myOnValidateFilterListener = pListener;
	}
	
    public DialogFilter(Context pContext, ClientDataSet pCDS) 
    {
        super(pContext);
        _myContext 	= pContext;
        _myCDS 		= pCDS;
        _myRes 		= _myContext.getResources();
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_filter);
        
        Button lBtnValider = (Button) findViewById(R.id.DialogFilter_BtnValider);
        lBtnValider.setOnClickListener(this);
        Button lBtnAnnuler = (Button) findViewById(R.id.DialogFilter_BtnAnnuler);
        lBtnAnnuler.setOnClickListener(this);
        
        _myDialogTitle = (TextView) findViewById(R.id.DialogFilter_TxtTitle);
        
        ListView lList = (ListView) findViewById(R.id.DialogFilter_ListView);
        ListAdapter_Base lAdapter = new ListAdapter_Base(pContext,
        		   R.layout.rowlv_dialog_filter,
        		   pCDS)
        {
			@Override
			protected void ManageWidgetOnCreateRow(View pWidget, View pRow,
					String pFieldName) 
			{
				super.ManageWidgetOnCreateRow(pWidget, pRow, pFieldName);
				
				// With more than 8 rows, the list height is fixed to 300 pixels so the dialog does
				// not keep growing. This runs for every widget created.
				if (pCDS.getRowCount() > 8)
				{
					lList.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 300));
				}
				
				if (pFieldName.equals("SELECTED")) 
				{
					CheckBox lBtnCheckBox = (CheckBox) pWidget;
					lBtnCheckBox.setOnCheckedChangeListener(new ListAdapterAncestor_ClientDataSet.RowCheckedChangeListener(pRow)
					{
						@Override
						protected void onRowCheckedChanged(CompoundButton buttonView, boolean isChecked, View pRow) 
						{
							// The checkbox state is written straight into SELECTED, so the data
							// set changes before validation; only cancelFilter undoes it.
							_myClientDataSet.Edit();
							_myClientDataSet.fieldByName("SELECTED").set_BoolValue(isChecked);
							_myClientDataSet.Post();
						}
					});
					lBtnCheckBox.setOnClickListener(new ListAdapterAncestor_ClientDataSet.OnClickListener(pRow)
					{		
						@Override
						protected void onClick(View pView, View pRow) 
						{
							// Only a tap sets the flag; a check change made by code fires the
							// listener above but not this one.
							_myIsCDSEdit = true;
						}
					});
				}
			}		
			
			@Override
			protected void ManageWidgetOnFirstBuildAdapter(View pWidget, View pRow, String pFieldName, Row pRowCDS, int pRowCDS_Position)
			{
				super.ManageWidgetOnFirstBuildAdapter(pWidget, pRow, pFieldName, pRowCDS, pRowCDS_Position);

				// Rows are coloured only in built-in mode, using the row's TYPEARTICLE value.
				if (_myOnValidateFilterListener == null)
				{
					if (pFieldName.equals("SELECTED")) 
					{
						String lType = pRowCDS.fieldByName("TYPEARTICLE").asString();
						colorType(lType, pRow);
					}
				}
			}
		};
        lList.setAdapter(lAdapter);
        // Touching outside cancels the dialog, and the cancel listener below prompts only if a
        // checkbox was tapped.
        setCanceledOnTouchOutside(true);
        setOnCancelListener(new OnCancelListener() 
        {
			@Override
			public void onCancel(DialogInterface dialog) 
			{

				if (_myIsCDSEdit)
				{
					displayDialogDataNotSaved();
				}
			}
		});
    }

    public void setDialogTitle(int pTitle)
    {
    	_myDialogTitle.setText(pTitle);
    }
    
    /**
     * The type is matched against five resource labels: the first four ignore case, the article
     * label is matched exactly. An unmatched type leaves the background as it was. Each colour
     * comes from preferences, with a default taken from ContextND2.
     */
    private void colorType(String pType, View pRow)
    {	
    	if (pType.equalsIgnoreCase(_myRes.getString(R.string.lab_televente)))
			pRow.setBackgroundColor(Utils.getPrefColor(_myContext, R.string.pref_ColorTelevente_Key, ContextND2.getInstance(_myContext).get_ResDefaultColorArtTelevente()));
    	else if (pType.equalsIgnoreCase(_myRes.getString(R.string.pref_ColorReservation_Summary)))
			pRow.setBackgroundColor(Utils.getPrefColor(_myContext, R.string.pref_ColorReservation_Key, ContextND2.getInstance(_myContext).get_ResDefaultColorArtCusRes()));
		else if (pType.equalsIgnoreCase(_myRes.getString(R.string.pref_ColorEstimation_Summary)))
			pRow.setBackgroundColor(Utils.getPrefColor(_myContext, R.string.pref_ColorEstimation_Key, ContextND2.getInstance(_myContext).get_ResDefaultColorArtCusEst()));
		else if (pType.equalsIgnoreCase(_myRes.getString(R.string.pref_ColorPromotion_Summary)))
			pRow.setBackgroundColor(Utils.getPrefColor(_myContext, R.string.pref_ColorPromotion_Key, ContextND2.getInstance(_myContext).get_ResDefaultColorArtCusProm()));
		else if (pType.equals(_myRes.getString(R.string.pref_ColorArticle_Summary)))
			pRow.setBackgroundColor(Utils.getPrefColor(_myContext, R.string.pref_ColorArticle_Key, ContextND2.getInstance(_myContext).get_ResDefaultColorArtArticle()));

    }

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.DialogFilter_BtnValider:
				if (_myOnValidateFilterListener == null)
				{
					validateFilter();
				}
				else
				{
					_myOnValidateFilterListener.onValidate();
					dismiss();
				}
				break;
			// dismiss() does not fire the OnCancelListener, so the cancel button reverts the
			// selection without the not-saved prompt.
			case R.id.DialogFilter_BtnAnnuler:
				dismiss();
				cancelFilter();
			break;
		}
	}
	
	/**
	 * Needs _myContext to be an Act_OrderEntry. With nothing checked, the dialog stays open and a
	 * toast is shown, and OLD_ValueSelected keeps the last validated selection.
	 */
	private void validateFilter()
	{
		_myIsCDSEdit = false;
		if (isCheckOneSelected())
		{
			((Act_OrderEntry)_myContext).refreshWithCategoryTypeFilter();	
			dismiss();
		}
		else 
		{
			Toast.makeText(_myContext, _myContext.getResources().getString(R.string.msg_dialogFilterNotSelected), Toast.LENGTH_SHORT).show();
			return;
		}

		// The Act_OrderEntry refresh runs before OLD_ValueSelected is updated. This loop then
		// records every row's SELECTED as the new validated state.
		_myCDS.first();
		while (!_myCDS.isAfterLast) 
		{
			_myCDS.Edit();
			_myCDS.fieldByName("OLD_ValueSelected").set_BoolValue(_myCDS.fieldByName("SELECTED").asBool());
			_myCDS.Post();
			_myCDS.nextRow();
		}
	}
	
	private void cancelFilter()
	{
		_myIsCDSEdit = false;
		// Every row's SELECTED is set back to OLD_ValueSelected, so taps since the last validation
		// are discarded.
		_myCDS.first();
		while (!_myCDS.isAfterLast) 
		{
			_myCDS.Edit();
			_myCDS.fieldByName("SELECTED").set_BoolValue(_myCDS.fieldByName("OLD_ValueSelected").asBool() );
			_myCDS.Post();
			_myCDS.nextRow();
		}
	}
	
	/**
	 * Stops at the first checked row and leaves the cursor there; an empty data set returns false.
	 * Callers reposition the cursor with first() before walking it.
	 */
	private boolean isCheckOneSelected() 
	{
		boolean lIsCheck = false;
		_myCDS.first();
		while (!_myCDS.isAfterLast) 
		{
			if (_myCDS.fieldByName("SELECTED").asBool()) 
			{
				lIsCheck = true;
				break;
			}
			_myCDS.nextRow();
		}
		return lIsCheck;
	}
	
	private void displayDialogDataNotSaved()
	{
		// Yes runs the same validation path as the validate button, and No reverts with
		// cancelFilter. Because the prompt cannot be cancelled, one of the two must be chosen.
		new AlertDialog.Builder(_myContext)
		.setTitle(R.string.msg_TitleNotSavedData)
		.setMessage(R.string.msg_saveDataBeforeExit)
		.setPositiveButton(R.string.bt_alertbox_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (_myOnValidateFilterListener == null)
					validateFilter();
				else
					_myOnValidateFilterListener.onValidate();
			}
		}).setNegativeButton(R.string.bt_alertbox_no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				cancelFilter();
			}
		}).setCancelable(false)
		.show();
	}
}
