/*
 * Dialog for entering one payment on an order held by a store-order data module. It opens on a
 * list of payment modes. Picking a mode switches to a detail form whose fields depend on the mode
 * (cash, fidelity or other), and puts the payment data set into Edit when updating or Append when
 * adding. OK posts the row and, on success, may change the order type before closing. Cancel
 * undoes the row and goes back to the list. A mode can be preselected, either the existing
 * payment's mode or the supplied filter value, by simulating a click on its row when that row is
 * first built. Closing is refused while an invoiced order still has a nonzero balance.
 */
package fr.fendato.android.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.graphique.gridpad.Filter;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.ND2.R;
import fr.fendato.android.adapters.Adapter_DialogPayement;
import fr.fendato.android.datamodules.DM_StoreOrder;
import fr.fendato.android.singleton.ContextND2;

public class Dialog_ModePayement extends Dialog implements View.OnClickListener {

	private final Context _myContext;
    private final ViewGroup _myPayContainer;
    private final ListView _myListOfCodes;
	private final View _myLLNoCheque;
    private final View _myLLRenduMonaie;
    private final View _myLLMtVerse;
    private final View _myLLMtVerseEspece;
	private final TextView _myTitle;
	private final View _myBtnOk;
    private final View _myBtnCancel;
    private final View _myBtnClose;
    private EditText _myEt_RegEspece;
	private EditText _myEt_NoCheqFid;
    private EditText _myEt_price;
	
	private final DM_StoreOrder _myDM_Store_Order;

    /**
     * True when an existing payment row is edited in place; false when a new row is appended.
     */
    private final boolean _myIsUpdatePayement;

    /**
     * Set on each mode click and reset by Cancel; setFidelityCodeBar ignores scanned codes while
     * it is false.
     */
    private boolean _myIsPaymentFidelity;

    private Adapter_DialogPayement _myAdapterPayement;

    public Dialog_ModePayement(Context pContext, DM_StoreOrder pDM_Store_Order, Filter pFilterPayMode) {
        this(pContext, pDM_Store_Order, pFilterPayMode, false);
    }

    /**
     * Dialog de saisie du reglement
     * @param pContext Contexte
     * @param pDM_Store_Order Data Module contenant le CDS et les fct necessaire
     * @param pFilterPayMode Mode de reglement selectionne automatiquement a l'ouverture (peut etre null)
     * @param pIsUpdatePayement = true si l'on est en modification de paiement, sinon c'est un ajout
     */
	public Dialog_ModePayement(Context pContext, DM_StoreOrder pDM_Store_Order,Filter pFilterPayMode, boolean pIsUpdatePayement) {
		super(pContext);
		_myContext = pContext;
        _myIsUpdatePayement = pIsUpdatePayement;
		// Android requires the window feature to be requested before setContentView, and every
		// findViewById below depends on that content view.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_mode_payement);
        _myPayContainer = (ViewGroup) findViewById(R.id.ll_detail);

		_myListOfCodes = (ListView) findViewById(R.id.DSelectReglement_List);

		_myLLNoCheque = findViewById(R.id.DModePay_LlCheque);
        _myLLRenduMonaie = findViewById(R.id.DModePay_LlRenduMonnaie);
        _myLLMtVerse = findViewById(R.id.DModePay_LlMtVersee);
        _myLLMtVerseEspece= findViewById(R.id.DModePay_LlMtVerseeEspece);

		_myTitle = (TextView) findViewById(R.id.LabTitleReglement);
		_myBtnOk = findViewById(R.id.Btn_Ok);
        _myBtnCancel = findViewById(R.id.Btn_Cancel);
        _myBtnClose = findViewById(R.id.DSelectReglement_BtnCLose);
        _myEt_RegEspece = (EditText) findViewById(R.id.et_priceMonnaie);
        _myEt_NoCheqFid = (EditText) findViewById(R.id.DModePay_EdNoChec);
	    _myEt_price = (EditText) findViewById(R.id.et_price);

		_myDM_Store_Order = pDM_Store_Order;
		// Called before the mode list adapter is built over myCDS_PayementMode.
		_myDM_Store_Order.activateCDSPayementMode();
		
		_myTitle.setText(R.string.MobilStore_Operation_TypePay);


        TextView lTvBalance = (TextView) findViewById(R.id.DPayment_Balance);
        // When updating, the amount of the payment being edited is added back to the balance
        // shown. For example, an order balance of 20 with an edited payment of 30 displays 50.
        float lSolde = _myDM_Store_Order.myCDS_Order.fieldByName("ORDBALANCE").asFloat();
        if(pIsUpdatePayement){
            float lMontantPay = _myDM_Store_Order.myCDS_Payement.fieldByName("PAYPAYMENTTTCCUR").asFloat();
            lSolde+=lMontantPay;
        }
        lTvBalance.setText(String.valueOf(Utils.formatFloat(lSolde,2)));

        _myAdapterPayement = new Adapter_DialogPayement(pContext, _myDM_Store_Order.myCDS_Payement, _myDM_Store_Order.myCDS_Order, _myPayContainer, pIsUpdatePayement);
        _myAdapterPayement.connect();


        // These tags name widgets in the row layout that have no data set field; the overrides
        // below handle them.
        String[] lListTagNotInCDS = {"ROW_CLICK", "IM_PAYEMENT" };

        ListAdapterAncestor_ClientDataSet lAdapter = new ListAdapterAncestor_ClientDataSet(pContext, R.layout.rowlv_dialog_mode_payement, _myDM_Store_Order.myCDS_PayementMode, lListTagNotInCDS) {

            // Ensures only one row is clicked automatically, because
            // ManageWidgetOnFirstBuildAdapter runs for every row.
            boolean lIsAlreadyClickForOpenFilter;
            boolean lIsFidelityRealTime = ContextND2.getInstance(_myContext).myIsFidelityRealTime;

            @Override
            protected void ManageWidgetOnCreateRow(View pWidget, View pRow, String pFieldName) {
                if("ROW_CLICK".equals(pFieldName)){
                    pWidget.setOnClickListener(new ListAdapterAncestor_ClientDataSet.OnClickListener(pRow) {
                        @Override
                        protected void onClick(View pView, View pRow) {
                            String lCodeParam = _myClientDataSet.fieldByName("CPACODEPARAM").asString();
                            String lCodeFid = ContextND2.getInstance(_myContext).myMobilStoreCodePaymentFidelity;

                            //Carte de fidelite alors que les cartes de fidelite ne sont pas activees
                            if(lCodeParam.equals(lCodeFid) && !_myDM_Store_Order.isFidelityEnabled()){
                                AlertDialog.Builder lAlertDialog = new AlertDialog.Builder(_myContext);
                                lAlertDialog.setTitle(_myContext.getResources().getString(R.string.lab_title_Information));
                                lAlertDialog.setMessage(_myContext.getResources().getString(R.string.msg_error_fidelityNotActivated));
                                lAlertDialog.setPositiveButton(_myContext.getResources().getString(R.string.Btn_OK), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                lAlertDialog.show();
                            }else {
                                _myTitle.setText(_myClientDataSet.fieldByName("CPADESIGNATION").asString() + " (" + lCodeParam + ")");

                                // si c'est un paiement especes on donne le focus a la saisie du montant verse
                                if (lCodeParam.equals(ContextND2.getInstance(_myContext).myMobilStoreCodePaymentEsp)) {
                                    // For cash, the form opens with focus and keyboard on the
                                    // amount-tendered field.
                                    switchToChoiceView(false, true);
                                } else {
                                    switchToChoiceView(false, false);
                                }

                                // True only when fidelity is enabled and the chosen code is the
                                // fidelity code.
                                _myIsPaymentFidelity = !_myDM_Store_Order.isFidelityEnabled() || !lCodeParam.equals(lCodeFid) ? false : true;
                                _myLLNoCheque.setVisibility(_myIsPaymentFidelity ? View.VISIBLE : View.GONE);
                                // Cash shows the change and cash-tendered blocks; every other mode
                                // shows the plain amount-paid block instead.
                                _myLLRenduMonaie.setVisibility(lCodeParam.equals(ContextND2.getInstance(_myContext).myMobilStoreCodePaymentEsp) ? View.VISIBLE : View.GONE);
                                _myLLMtVerseEspece.setVisibility(lCodeParam.equals(ContextND2.getInstance(_myContext).myMobilStoreCodePaymentEsp) ? View.VISIBLE : View.GONE);
                                _myLLMtVerse.setVisibility(!lCodeParam.equals(ContextND2.getInstance(_myContext).myMobilStoreCodePaymentEsp) ? View.VISIBLE : View.GONE);

                                // A new row is prefilled with the whole remaining order balance:
                                // in PAYTOTALPAYMENTESP for cash, otherwise in PAYPAYMENTTTCCUR.
                                // For example, a balance of 42.50 paid by card starts at 42.50. An
                                // edited row keeps its amounts.
                                if (_myIsUpdatePayement) {
                                    _myDM_Store_Order.myCDS_Payement.Edit();
                                } else {
                                    _myDM_Store_Order.myCDS_Payement.Append();

                                    if (lCodeParam.equals(ContextND2.getInstance(_myContext).myMobilStoreCodePaymentEsp)) {
                                        _myDM_Store_Order.myCDS_Payement.fieldByName("PAYTOTALPAYMENTESP").set_FloatValue(_myDM_Store_Order.myCDS_Order.fieldByName("ORDBALANCE").asFloat());
                                    } else {
                                        _myDM_Store_Order.myCDS_Payement.fieldByName("PAYPAYMENTTTCCUR").set_FloatValue(_myDM_Store_Order.myCDS_Order.fieldByName("ORDBALANCE").asFloat());
                                    }
                                }
                                // The mode code is written to the row both when editing and when
                                // appending.
                                _myDM_Store_Order.myCDS_Payement.fieldByName("PAYCONTREPARTIE").set_StringValue(lCodeParam);
                            }
                            // Runs on every click, including the refused-fidelity case, so the
                            // form reflects the current payment row.
                            _myAdapterPayement.RefreshAdapter();
                        }
                    });
                }
            }

            @Override
            protected void ManageWidgetOnFirstBuildAdapter(View pWidget, View pRow, String pFieldName, Row pRowCDS, int pRowCDS_Position) {
                if("ROW_CLICK".equals(pFieldName)){
                    // An alpha of 100 out of 255 makes the row's click band translucent.
                    pWidget.getBackground().setAlpha(100); //Transparence du bandeau
                    if(!lIsAlreadyClickForOpenFilter) {
                        String lCodeParam = null;
                        if(_myIsUpdatePayement){
                            lCodeParam = _myDM_Store_Order.myCDS_Payement.fieldByName("PAYCONTREPARTIE").asString();
                        }else{
                            if(pFilterPayMode!=null) {
                                lCodeParam = pFilterPayMode.value;
                            }
                        }
                        // The code to preselect is the existing row's PAYCONTREPARTIE when
                        // updating, or the filter value when adding. If it matches this row,
                        // performClick runs the click handler above, so the dialog opens straight
                        // on the detail form. With a null filter nothing is preselected.
                        if (lCodeParam!=null && lCodeParam.equals(pRowCDS.fieldByName("CPACODEPARAM").asString())) {
                            lIsAlreadyClickForOpenFilter = true;
                            pWidget.performClick();
                        }
                    }
                }

                // The icon is chosen in order: fidelity code first, then the cash code, otherwise
                // the generic payment icon.
                if(pFieldName.equals("IM_PAYEMENT")){
                    ImageView lIm = (ImageView) pWidget;
                    String lCodeParam = pRowCDS.fieldByName("CPACODEPARAM").asString();
                    String lCodeFid = ContextND2.getInstance(_myContext).myMobilStoreCodePaymentFidelity;

                    if(lCodeParam.equals(lCodeFid)){
                        lIm.setImageResource(R.drawable.ic_payment_fidelite);
                    }else if (lCodeParam.equals(ContextND2.getInstance(_myContext).myMobilStoreCodePaymentEsp)) {
                        lIm.setImageResource(R.drawable.ic_payment_especes);
                    }else{
                        lIm.setImageResource(R.drawable.ic_payment_autre);
                    }
                }
            }
        };
        _myListOfCodes.setAdapter(lAdapter);

		_myBtnOk.setOnClickListener(this);
		_myBtnCancel.setOnClickListener(this);

        _myBtnClose.setOnClickListener(this);

		// The dialog always starts on the mode list; a preselected row switches it to the form
		// when the list builds its rows.
		switchToChoiceView(true, false);
	}

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Utils.clearFocus(_myPayContainer);
    }

    /**
     * The list view is cancelable. The form view is not, so the back key cannot close the dialog
     * while a payment row is in Edit or Append; the form is left through OK or Cancel.
     */
    private void switchToChoiceView(boolean pChoiceView, boolean pIsRegEspece) {
		if (pChoiceView) {
			_myListOfCodes.setVisibility(View.VISIBLE);
			_myBtnClose.setVisibility(View.VISIBLE);
			
			_myBtnOk.setVisibility(View.GONE);
			_myBtnCancel.setVisibility(View.GONE);
			
			setCancelable(true);
			
		} else {
			_myListOfCodes.setVisibility(View.GONE);
			_myBtnClose.setVisibility(View.GONE);
			
			_myBtnOk.setVisibility(View.VISIBLE);
			_myBtnCancel.setVisibility(View.VISIBLE);
			
			if(pIsRegEspece) {
                // Focus and keyboard are deferred with post until the field, just made visible,
                // has been laid out.
                _myEt_RegEspece.post(new Runnable() {
                    @Override
                    public void run() {
                            _myEt_RegEspece.requestFocus();
                            Utils.showKeyBoard(_myContext,_myEt_RegEspece);
                    }
                });
			}
			
			setCancelable(false);
		}
	}

    @Override
    public void onClick(View pV) {
        switch (pV.getId()) {
        // Cancel returns to the list, discards the pending Edit or Append and clears the fidelity
        // flag, so later scanned codes are ignored.
        case R.id.Btn_Cancel:
            switchToChoiceView(true, false);
            _myIsPaymentFidelity = false;
            _myTitle.setText(R.string.MobilStore_Operation_TypePay);
			_myDM_Store_Order.myCDS_Payement.Cancel();
            _myAdapterPayement.isDataValidated(false);
            Utils.hideKeyBoard(_myContext, _myEt_RegEspece);
            break;

        case R.id.Btn_Ok:
            // The adapter is marked validated before the row is posted. If Post fails, the flag is
            // set back to false and the form stays open for correction.
            _myAdapterPayement.isDataValidated(true);
            Utils.clearFocus(_myPayContainer);
            if(_myDM_Store_Order.myCDS_Payement.Post()) {

                // After a successful post, an order whose ND2 type is not the order-mode value is
                // set to the ticket type and posted.
                if(!_myDM_Store_Order.myCDS_Order.fieldByName("ORDND2TYPE").asString().equals(_myContext.getResources().getString(R.string.Mode_CreateOrder_MobilStore_Order))) {
                    _myDM_Store_Order.myCDS_Order.Edit();
                    _myDM_Store_Order.myCDS_Order.fieldByName("ORDND2TYPE").set_StringValue(_myContext.getString(R.string.Mode_CreateOrder_MobilStore_Ticket));
                    _myDM_Store_Order.myCDS_Order.Post();
                }
                dismiss();
            }else{
                _myAdapterPayement.isDataValidated(false);
            }
            Utils.hideKeyBoard(_myContext, _myEt_RegEspece);
            break;

        case R.id.DSelectReglement_BtnCLose:
            dismiss();
            break;
        }
    }


    @Override
    public void dismiss() {

        // The balance is compared with exactly 0. For example, an invoiced order with 12.30 left
        // shows the message and stays open, while a balance of 0 lets the dialog close.
        boolean lIsInvoiced = _myDM_Store_Order.myCDS_Order.fieldByName("ORDINVOICED").asInteger() != 0 ?true:false;
        boolean lIsSolded = _myDM_Store_Order.myCDS_Order.fieldByName("ORDBALANCE").asFloat() == 0 ?true:false;

        if(lIsInvoiced && !lIsSolded){//Une commande facturee doit etre soldee avant de fermer
            Utils.showDialog(_myContext,_myContext.getResources().getString(R.string.msg_OrderMustBalanced));
        }else{
            super.dismiss();
        }

        // Runs whether or not the dialog actually closed.
        _myAdapterPayement.isDataValidated(false);
    }

    /**
     * Only acts during a fidelity payment. The scanned code must parse as an integer, for example
     * "00123" becomes 123. If that cheque exists, the code and the payment amount are copied into
     * the form. A non-numeric code shows the cheque-not-found toast, and an unknown number changes
     * nothing.
     */
    public void setFidelityCodeBar(String pCode) {
		if (_myIsPaymentFidelity) {
			try {
				int lNoCheq = Integer.valueOf(pCode);
				if(_myDM_Store_Order.testIsNoChequeExist(lNoCheq)){
					_myEt_NoCheqFid.setText(pCode);
					_myEt_price.setText(String.valueOf(_myDM_Store_Order.myCDS_Payement.fieldByName("PAYPAYMENTTTCCUR").asFloat()));
				}
			} catch (NumberFormatException pE) {
				Toast.makeText(_myContext, _myContext.getResources().getString(R.string.msg_error_chequeNotExist), Toast.LENGTH_SHORT).show();
				Utils.printStackTrace(pE);
			}
		}	
	}
}
