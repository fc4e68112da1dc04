/*
 * Lets the user choose or add e-mail addresses for a customer, then sends the order's ticket to
 * them. The constructor binds the buttons, activates the order's mail list for the customer and
 * attaches a list adapter. Each row's checkbox toggles an IsmailSelected field between 1 and 0.
 * show() opens the add-mail dialog at once for the default customer or when no address is stored.
 * Send collects the checked addresses and mails them in the background. At the same time it saves
 * them, joined by semicolons, into the delivery row's DEOGARANTIE field.
 */
package fr.fendato.android.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.utilitaires.AsyncTaskAncestor;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.ND2.R;
import fr.fendato.android.datamodules.DM_Order;
import fr.fendato.android.singleton.ContextND2;

import java.util.ArrayList;

public class Dialog_Ticket extends Dialog implements View.OnClickListener {
	
	private DM_Order	_myDMOrder;
	private Context		_myContext;
	Button				_myBtnAddMail;
	private ListView	_myListOfMails;
	private TextView	_myDialogTitle;
	/**
	 * Customer number, compared with the default customer to decide how the list is activated and
	 * whether add-mail opens automatically.
	 */
	final int _myNumCustomer;

	/**
	 * Delegates first so the layout and title view exist before the title is set.
	 */
	public Dialog_Ticket(Context pContext, DM_Order pDMOrder,Integer pNumCust, String pDialogTitle) {
		this(pContext, pDMOrder,pNumCust);		
		setDialogTitle(pDialogTitle);
	}


	/**
	 * pNumCust is unboxed into an int field, so passing null throws a NullPointerException.
	 */
	public Dialog_Ticket(Context pContext, DM_Order pDMOrder,Integer pNumCust) {
		super(pContext);
		_myContext = pContext;
		_myDMOrder = pDMOrder;
		_myNumCustomer = pNumCust;
		
		// Has to run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.dialog_ticket);
		setCanceledOnTouchOutside(true);

		Button lBtnClose = (Button) findViewById(R.id.DSelectTicket_BtnCLose);
		lBtnClose.setOnClickListener(this);

		Button lBtnSend = (Button) findViewById(R.id.DSelectTicket_BtnSend);
		lBtnSend.setOnClickListener(this);

		_myBtnAddMail = (Button) findViewById(R.id.DSelectTicket_BtnAddMail);
		_myBtnAddMail.setOnClickListener(this);

		_myListOfMails = (ListView) findViewById(R.id.Mail_List);
		_myDialogTitle = (TextView) findViewById(R.id.LabTitleTicket);	
		
		// Passes whether this customer differs from the default customer, together with its
		// number.
		_myDMOrder.activateCDSListMails(_myNumCustomer !=ContextND2.getInstance(_myContext).myDefaultCustomer, _myNumCustomer);

		ListAdapterAncestor_ClientDataSet lAdapter = new ListAdapterAncestor_ClientDataSet(pContext, R.layout.rowlv_dialog_ticket, _myDMOrder.myCDS_ListMails) {
			@Override
			protected void ManageWidgetOnFirstBuildAdapter(View pWidget, View pRow, String pFieldName, Row pRowCDS, int pRowCDS_Position) {
				if ("IsmailSelected".equals(pFieldName)) {
					CheckBox lcheckBox = (CheckBox) pWidget;
					lcheckBox.setChecked(pRowCDS.fieldByName("IsmailSelected").asInteger() == 1);
				}
			}

			@Override
			protected void ManageWidgetOnCreateRow(View pWidget, View pRow, String pFieldName) {
				super.ManageWidgetOnCreateRow(pWidget, pRow, pFieldName);

				if ("IsmailSelected".equals(pFieldName)) {
					final CheckBox lcheckBox = (CheckBox) pWidget;
					// A click flips the dataset's IsmailSelected between 1 and 0 and sets the
					// checkbox to match, keeping the view and the data in step.
					lcheckBox.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							_myClientDataSet.Edit();
							if (_myClientDataSet.fieldByName("IsmailSelected").asInteger() == 1) {
								_myClientDataSet.fieldByName("IsmailSelected").set_IntegerValue(0);
								lcheckBox.setChecked(false);
							} else {
								_myClientDataSet.fieldByName("IsmailSelected").set_IntegerValue(1);
								lcheckBox.setChecked(true);
							}
						}

					});
				}
			}
		};

		_myListOfMails.setAdapter(lAdapter);
		
	}

	@Override
	public void show() {
		// The auto-add check runs after super.show() so the add-mail dialog opens over this one.
		super.show();
		
		// Ajout automatique d'un e-mail pour le client par défaut ou s'il n'y en a pas d'enregistré
		if (_myNumCustomer ==ContextND2.getInstance(_myContext).myDefaultCustomer ||  _myDMOrder.myCDS_ListMails.getRowCount() == 0) {
			_myBtnAddMail.performClick();
		}
	}

	@Override
	public void onClick(View pV) {
		if (pV.getId() == R.id.DSelectTicket_BtnSend) {
			// Vérifier que les emails ont bien été saisis ou sélectionnés
			final String[] lTab = getListMailSelected();
			// With nothing selected, only an information dialog appears; nothing is sent or saved.
			if (lTab.length == 0) {
				Utils.showDialog(_myContext, R.string.lab_title_Information, R.string.msg_error_selectMail);
			} else {

				AsyncTaskAncestor lAsyncTaskAncestor = new AsyncTaskAncestor(_myContext, AsyncTaskAncestor.DisplayProgresStatus.PROGRESS_ON,
						R.string.lab_sendEmail) {

					@Override
					protected String doInBackground(Object... params) {
						// sendMail returns an empty string on success, as checked in
						// onPostExecute.
						return _myDMOrder.sendMail(_myNumCustomer,lTab);
					}

					@Override
					protected void onPostExecute(String result) {
						// The dialog closes whether sending succeeded or failed.
						Dialog_Ticket.this.dismiss();
						if (result.equals("")) {
							// Si c'est OK, implicitement l'E-Mail a été validé
							Toast.makeText(_myContext, R.string.EmailSendSuccess, Toast.LENGTH_SHORT).show();
						} else {
							Utils.ShowMessage(_myContext.getString(R.string.diag_msg_error_Mail), result, _myContext);
						}
						super.onPostExecute(result);
					}
				};

				// execute returns at once, so the addresses below are saved without waiting for
				// the send result.
				lAsyncTaskAncestor.execute();
				
				// Enregistre la/les adresses e-mail saisie(s)
				String lDeoComment = "";
				// Joins the addresses with ";" and drops the trailing separator: {"A","B"} gives
				// "A;B;" and then "A;B".
				for (String lch:lTab){
					lDeoComment += lch + ";";
				}
				if (! lDeoComment.isEmpty()){
					lDeoComment = lDeoComment.substring(0, lDeoComment.length()-1);
				}
				_myDMOrder.myCDS_Delivery.Edit();
				_myDMOrder.myCDS_Delivery.fieldByName("DEOGARANTIE").set_StringValue(lDeoComment);
				_myDMOrder.myCDS_Delivery.Post();				
			}

		} else if (pV.getId() == R.id.DSelectTicket_BtnAddMail) {
			// Ajout d'une nouvelle adresse e-mail
			Dialog_AddMail lDialog_AddMail = new Dialog_AddMail(_myContext, _myDMOrder.myCDS_ListMails);
			lDialog_AddMail.show();
		} else if (pV.getId() == R.id.DSelectTicket_BtnCLose) {
			// Fermer la fenêtre de dialogue
			dismiss();
		}

	}

	/**
	 * Walks every row of the mail list in dataset order and keeps the "mail" value of rows flagged
	 * 1.
	 */
	private String[] getListMailSelected() {
		// Retourne dans un tableau de type String toutes les adresses E-Mails sélectionnnées
		ArrayList<String> lTabListMail = new ArrayList<String>();

		for (Row lRow : _myDMOrder.myCDS_ListMails) {
			if (lRow.fieldByName("IsmailSelected").asInteger() == 1) {
				lTabListMail.add(lRow.fieldByName("mail").asString());
			}
		}

		return lTabListMail.toArray(new String[lTabListMail.size()]);
	}

	/**
	 * Needs the layout from the constructor, because the title view is looked up there.
	 */
	public void setDialogTitle(String pTitle){
		_myDialogTitle.setText(pTitle);
	}
}
