/*
 * Binds payment-type rows of the store validation dataset to widgets so the user can enter counted
 * numbers and totals per payment type. For the payment code equal to the singleton's
 * myMobilStoreCodePaymentEsp, the expected-count row is hidden, the counted number is copied from
 * the expected one, and a button opens DialogStoreMoney whose validated total is posted into
 * SVPTOTALCOUNTING. A calculator button writes its result into the same field. The adapter also
 * serves as editor-action listener for the count and total edit texts, closing the keyboard and
 * clearing focus on Enter or Done.
 */
package fr.fendato.android.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.graphique.CalculatorDialog;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.ND2.R;
import fr.fendato.android.datamodules.DM_Store_Validate;
import fr.fendato.android.dialogs.DialogStoreMoney;
import fr.fendato.android.singleton.ContextND2;

public class ListAdapter_StoreValidateTypePay extends ListAdapterAncestor_ClientDataSet implements TextView.OnEditorActionListener{

	/**
	 * Supplies both the payment dataset bound here and myCDS_StoreMoney used by the counting
	 * dialog.
	 */
	private  DM_Store_Validate _myDM_Store_Validate;
	
	public ListAdapter_StoreValidateTypePay(Context context, int viewResourceId, DM_Store_Validate pDM, String[] customColumns) {
		// pDM.myCDS_Store becomes the ancestor's _myClientDataSet.
		super(context, viewResourceId, pDM.myCDS_Store, customColumns);
		_myDM_Store_Validate = pDM;
	}

	@Override
	protected void ManageWidgetOnFirstBuildAdapter(View pWidget, View pRow,String pFieldName, Row pRowCDS, final int pRowCDS_Position) {

		// ESPECES OU AUTRES MODE DE REGLEMENT	
		if ("SVPNBCOUNTING".equals(pFieldName))
		{
			
			String lCodePay = pRowCDS.fieldByName("SVPCODETYPEPAY").asString();
			// A row is in this mode only when its code equals the singleton's configured code.
			boolean lIsEspMode =lCodePay.equals(ContextND2.getInstance(_myContext).myMobilStoreCodePaymentEsp);

			//En mode esp on ne voit pas les nombres attendus
			pRow.findViewById(R.id.tr_nb_expected).setVisibility(lIsEspMode ? View.GONE : View.VISIBLE);

			if (lIsEspMode){
				// Edit is entered only when not already in EDIT, so binding several such rows does
				// not restart editing; the copied count is not posted here.
				if(_myClientDataSet.getState()!=ClientDataSet.CDS_State.EDIT)
					_myClientDataSet.Edit();


				// The counted number is forced to equal the expected number, e.g. expected 3 gives
				// counted 3.
				int lNbExpecting= pRowCDS.fieldByName("SVPNBEXPECTING").asInteger();
				pRowCDS.fieldByName("SVPNBCOUNTING").set_IntegerValue(lNbExpecting);	
			}
		}
		
		//MODE ESP 
		//Bouton popup (decompte especes) si mode especes
		else if ("ESPECES".equals(pFieldName)) { 
			// Moves the dataset cursor to this row while binding.
			_myClientDataSet.moveTo(pRowCDS_Position);
			String lCodePay = pRowCDS.fieldByName("SVPCODETYPEPAY").asString();
			boolean lIsEspMode =lCodePay.equals(ContextND2.getInstance(_myContext).myMobilStoreCodePaymentEsp);

			// Visibility is set on the btn_especes view found in the row, not on pWidget.
			pRow.findViewById(R.id.btn_especes).setVisibility(lIsEspMode ? View.VISIBLE : View.GONE);

			if (lIsEspMode){

				pWidget.setOnClickListener(new OnClickListener(pRow) {
					@Override
					protected void onClick(View pView, final View pRow) 
					{
						//Evite que la dernière ligne affichée ne reste en stand by et ne se modifie une fois revenu du popup
						clearFocusList();
						// Readies myCDS_StoreMoney before the dialog is built on it.
						_myDM_Store_Validate.activateCDSStoreMoney();
						final DialogStoreMoney lDialogStoreMoney =new DialogStoreMoney(_myContext,75, 60, _myDM_Store_Validate.myCDS_StoreMoney, true);
						lDialogStoreMoney.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) 
							{
								// Only a validated dismissal writes the total; any other dismissal
								// leaves the row unchanged.
								if (lDialogStoreMoney.myIsValidate)
								{
									float lTotalCount = lDialogStoreMoney.getTotal();
									// Edit and Post apply to the dataset's current row at dismiss
									// time.
									_myClientDataSet.Edit();
									_myClientDataSet.fieldByName("SVPTOTALCOUNTING").set_FloatValue(lTotalCount);
									_myClientDataSet.Post();

									// The editable total is swapped for a read-only text and the
									// calculator button is hidden, so the counted total can no
									// longer be typed in this row.
									pRow.findViewById(R.id.edt_total).setVisibility(View.GONE);
									pRow.findViewById(R.id.txt_total).setVisibility(View.VISIBLE);
									((TextView)pRow.findViewById(R.id.txt_total)).setText(Utils.formatFloat(lTotalCount, 2));
									pRow.findViewById(R.id.btn_calculette).setVisibility(View.GONE);
								}
								
							}
						});
						lDialogStoreMoney.show();
					}
				});
			}
		}
	}

	@Override
	protected boolean ManageCDSOnChangeWidget(View pWidget, View pRow, String pFieldName) {
		// Stays true unless the superclass handles the widget.
		boolean lResult=true;
		//Widget ou la perte de focus renvoi dans le CDS
		if (pWidget instanceof EditText){
			EditText lEditText=(EditText)pWidget;
			switch (pFieldName) {

			// Returns true without passing the comment field to the superclass.
			case "SVPCOMMENT" :
				
				break;

			case "SVPNBCOUNTING" :
			case "SVPTOTALCOUNTING" : 
				// Count and total fields get this adapter as editor listener instead of the
				// superclass handling.
				lEditText.setOnEditorActionListener(this);
				break;

			default:
				lResult = super.ManageCDSOnChangeWidget(pWidget, pRow, pFieldName);
			}
		}else
		{
			lResult = super.ManageCDSOnChangeWidget(pWidget, pRow, pFieldName);
		}
		return lResult;
	}

	@Override
	protected void ManageWidgetOnCreateRow(View pWidget,View pRow,String pFieldName) {
		// Only CALCULETTE widgets get behaviour; other field names are ignored.
		switch (pFieldName) {
		case "CALCULETTE" : 
			pWidget.setOnClickListener(new OnClickListener(pRow) {
				@Override
				protected void onClick(View pView, View pRow) {
					//Evite que la dernière ligne affichée ne reste en stand by et ne se modifie une fois revenu du calc
					clearFocusList();

					// The calculator opens on the current counted total.
					float lTotalCount = _myClientDataSet.fieldByName("SVPTOTALCOUNTING").asFloat();
					CalculatorDialog lCalculatorDialog = new CalculatorDialog(_myContext);
					lCalculatorDialog.setOnResultListener(new CalculatorDialog.OnResultListener() 
					{
						@Override
						public void onResult(double pResult) 
						{
							_myClientDataSet.Edit();
							// Stored as a string through Double.toString, e.g. 12.5 becomes
							// "12.5".
							_myClientDataSet.fieldByName("SVPTOTALCOUNTING").set_StringValue(Double.toString(pResult));
							_myClientDataSet.Post();
						}
					});
					lCalculatorDialog.show(lTotalCount);
				}
			});
			break;
		}
	}


	@Override
	public boolean onEditorAction(TextView pView, int pActionId, KeyEvent pEvent) {

		// True for a hardware Enter key-down, or for a null event with IME_ACTION_DONE; && binds
		// tighter than ||, so the second pair forms one alternative.
		if (   (pEvent != null && pEvent.getAction() == KeyEvent.ACTION_DOWN && pEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
				|| pEvent == null && pActionId == EditorInfo.IME_ACTION_DONE) { //Appui sur bouton enter => clavier déroulé donc on le referme
			Utils.hideKeyBoard(_myContext, pView); //On ferme le clavier
			// On enlève le focus pour qu'au prochain clic ca mette le focus sinon non
			pView.clearFocus();
		}
		// Returning false leaves the event unconsumed, so default editor handling still runs.
		return false;
	}

}
