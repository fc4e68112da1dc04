/*
 * Binds each order record of a client dataset to a list row, choosing per field which buttons and
 * labels show and wiring clicks to order actions. Visibility is set on first build from the row's
 * status, invoiced flag, type and the open mode given to the constructor. Click handlers act on
 * the dataset's current record, so edits, deletes and shared-file updates change that record and
 * then call notifyDataSetChanged. A row click returns the order and customer numbers to the
 * calling activity and closes it. The buttons open the order editor, a cart dialog, a payment
 * popup, a delete confirmation or a background shared-file lookup; closing a consult dialog calls
 * the refresh listener, so that listener must be set first.
 */
package fr.fendato.android.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.adapters.ListAdapter_Base;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.graphique.PopupMenu;
import fr.ralrevex.android.fwk.utilitaires.AsyncTaskAncestor;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.nd2.Act_OrderEntry;
import fr.fendato.android.ND2.R;
import fr.fendato.android.datamodules.DM_OrderEntry;
import fr.fendato.android.datamodules.DM_StoreOrder;
import fr.fendato.android.dialogs.DialogCart;
import fr.fendato.android.fragments.Frag_OrdersManagement;
import fr.fendato.android.singleton.ContextND2;
import fr.fendato.android.utilitaires.Utilitaires;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ListAdapter_Order extends ListAdapterAncestor_ClientDataSet {
	
	// Listener pour rafraichir la liste d'orders
	public interface onRefreshOrdersListListener {
		public void onRefresh();
	}
	
	
	
	/**
	 * Fixed at construction; FromStore hides edit, consult and delete, makes the type image not
	 * clickable, and is the only mode that shows the payment button.
	 */
	private	Frag_OrdersManagement.ModeOpenListOrders				_mySelectedOpenMode;
	/**
	 * When true, CUSTUMERLONGNAME widgets are set GONE; it is read while rows are first built.
	 */
	private boolean 												_myIsActivatedFromCustomer;
	// Listener pour rafraichir la liste d'orders
	private onRefreshOrdersListListener 						_myRefreshListener;												
	
	
	// Set the listener
	public void setonRefreshOrdersListListener(onRefreshOrdersListListener pRefreshListener) {
		_myRefreshListener = pRefreshListener;
	}
	
	/**
	 * Looks up the shared-operation file for the current order on FTP and, when its name carries a
	 * treater and a timestamp, stores them in the order record.
	 */
	private class AsyncLoadTreaterSharedFiles extends AsyncTaskAncestor {
		/**
		 * Filled in the background from the file name, then written to the record in onPostExecute
		 * on the UI thread.
		 */
		String _myTreatedBy;
		String _myDate;

		public AsyncLoadTreaterSharedFiles(Context pContext) {
			super(pContext, AsyncTaskAncestor.DisplayProgresStatus.PROGRESS_ON);
		}

		@Override
		protected String doInBackground(Object... params) {
			super.doInBackground(params);
			try {
				// The filter is the tablet id, then the order number, then a dot; for example
				// tablet "T1" and order 12 give "T112.".
				String lFilter = ContextND2.getInstance(_myContext).getMyIdTablet()+_myClientDataSet.fieldByName("ORDNOORDER").asString()+".";
				String desPath=_myContext.getString(R.string.Ftp_Rep_App)+_myContext.getString(R.string.FTPExportFolder_SharedOp);

				List<String> lListOfFTPZipFiles = Utils.getFtpListFilesInDirectory(_myContext, Utilitaires.getFtpParams(_myContext), desPath, lFilter, false);
				// Only the first listed file is examined; an empty list means the partner has not
				// deposited the file yet.
				if(lListOfFTPZipFiles.size() != 0) {
					String lFileName = lListOfFTPZipFiles.get(0);
					int lFileLength=lFileName.length();
					// A name still ending in ".zip" is reported as "0", meaning the operation is
					// not yet treated.
					boolean lIsFileZiped = lFileName.substring(lFileLength-4,lFileLength).equals(".zip");
					if(!lIsFileZiped){
						int lPointIndex = lFileName.indexOf(".");
						String lStr=lFileName.substring(lPointIndex,lFileLength);
						// After the first dot the name holds the treater, then a 15-character
						// ddMMyyyy_HHmmss stamp. For ".ABC" followed by the stamp, lStr.length()
						// is 19, so the treater is substring(1,4) = "ABC" and the stamp is
						// substring(4,19).
						_myTreatedBy=lStr.substring(1,lStr.length()-15);
						Date d=new SimpleDateFormat("ddMMyyyy_HHmmss").parse(lStr.substring(lStr.length()-15,lStr.length()));
						// The parsed stamp is reformatted with the application's display date-time
						// format before it is stored.
						_myDate=new SimpleDateFormat(ContextND2.getInstance(_myContext).myDisplayFormatDateTimeForJava).format(d);
						return "1";
					}
					return "0";
				}
				//Le partnaire n'a pas encore déposer le fichier partage 
				return _myContext.getString(R.string.shared_operation_not_found);
			} catch (Exception e) {
				// Any failure, including a name too short or a stamp that does not parse, is
				// returned as its message and shown as an error.
				return Utils.getExceptionMessage(e);
			}
		}

		@Override
		protected void onPostExecute(String pResult) {
			super.onPostExecute(pResult);

			// "0" means not yet treated and "1" means store the treater and date. Any other text,
			// including the not-found message, is shown under the load-error title.
			if(pResult.equals("0")) {
				Utils.ShowMessage(_myContext.getString(R.string.MobilStore_Operation_SharedOp), _myContext.getString(R.string.lab_shared_op_notTreatedYet),_myContext);
			} 
			else if(pResult.equals("1")){
				// Edit and Post bracket the two field writes on the current record, and
				// notifyDataSetChanged then lets the list redraw.
				_myClientDataSet.Edit();
				_myClientDataSet.fieldByName("ORDSHARETREATEDBY").set_StringValue(_myTreatedBy);
				_myClientDataSet.fieldByName("ORDSHARETREATEDDATE").set_StringValue(_myDate);
				_myClientDataSet.Post();
				ListAdapter_Order.this.notifyDataSetChanged();
			}
			else
				Utils.ShowMessage(_myContext.getString(R.string.msg_error_load_shared_operation), pResult,_myContext);
		}
	}

	
	
	public ListAdapter_Order(Context pContext, int layoutResource, ClientDataSet pClientDataSet, String[] pListFieldNameNotInCDS, Frag_OrdersManagement.ModeOpenListOrders pModeOpenListOrders) {
		super(pContext, layoutResource, pClientDataSet, pListFieldNameNotInCDS);
		_mySelectedOpenMode = pModeOpenListOrders;
	}
	
	public void set_myIsActivatedFromCustomer(boolean pIsActivatedFromCustomer) {
		_myIsActivatedFromCustomer = pIsActivatedFromCustomer;
	}
	
	/**
	 * A whole-row click acts as a selection: the order and customer numbers go into the result
	 * intent with RESULT_OK and the hosting activity finishes, so the context must be an Activity.
	 */
	@Override
	protected void ManageWidgetOnCreateRow(final View pRow) {
		super.ManageWidgetOnCreateRow(pRow);
		
		pRow.setOnClickListener(new ListAdapterAncestor_ClientDataSet.OnClickListener(pRow) {
			@Override
			protected void onClick(View pView, View pRow) {

				int lNoOrder = _myClientDataSet.fieldByName("ORDNOORDER").asInteger();
				int lOrdStatus = _myClientDataSet.fieldByName("ORDSTATUS").asInteger();
				int lOrdClassStatus = _myClientDataSet.fieldByName("ORDINVOICED").asInteger();
				int lNoCustomer = _myClientDataSet.fieldByName("ORDNOCUSTOMER").asInteger();
	
				Intent lIntent = new Intent();
				lIntent.putExtra(_myContext.getString(R.string.Extra_NoOrder), lNoOrder);
				lIntent.putExtra(_myContext.getString(R.string.Extra_NoCustomer), lNoCustomer);
				((Activity)_myContext).setResult(Activity.RESULT_OK, lIntent);
				((Activity)_myContext).finish();
			}
		});
	}

	/**
	 * Attaches click handlers by field tag when a row is created; fields without a case get only
	 * the base handling.
	 */
	@Override
	protected void ManageWidgetOnCreateRow(View pWidget, View pRow, String pFieldName) {
		super.ManageWidgetOnCreateRow(pWidget, pRow, pFieldName);

		switch (pFieldName) {
		/* Edit Order */
		case "TAG_BUTEDIT": 
			pWidget.setOnClickListener(new ListAdapterAncestor_ClientDataSet.OnClickListener(pRow) {
				@Override
				protected void onClick(View pView, View pRow) {
					Resources lRes = _myContext.getResources();
					
					int lNoCustomer = _myClientDataSet.fieldByName("ORDNOCUSTOMER").asInteger();
					int lNoOrder = _myClientDataSet.fieldByName("ORDNOORDER").asInteger();
					// Opens the editor on an existing order (Extra_NewOrder is false) for a
					// result, using the shared request code so the host can recognise the return.
					Intent intent = new Intent(_myContext, Act_OrderEntry.class)
						.putExtra(lRes.getString(R.string.Extra_NoOrder), lNoOrder)
						.putExtra(lRes.getString(R.string.Extra_NoCustomer), lNoCustomer)
						.putExtra(lRes.getString(R.string.Extra_NewOrder), false);
					
					int lRequestCode = lRes.getInteger(R.integer.requestCode_ToActOrderEntry);
					((Activity)_myContext).startActivityForResult(intent, lRequestCode);
				}
			});
			break;

		/* Consult Order */
		case "TAG_BUTCONSULTER": 
			pWidget.setOnClickListener(new ListAdapterAncestor_ClientDataSet.OnClickListener(pRow) {
				@Override
				protected void onClick(View pView, View pRow) {
					int lNoOrder = _myClientDataSet.fieldByName("ORDNOORDER").asInteger();
					int lNoCustomer = _myClientDataSet.fieldByName("ORDNOCUSTOMER").asInteger();
					
						// Cart
						// Create a datamodule
						DM_OrderEntry lDM_OrderEntry = new DM_OrderEntry(_myContext, lNoCustomer, lNoOrder);
						// The cart opens in CONSULT mode on a data module built for this customer
						// and order, and detaching its window asks the list owner to refresh.
						new DialogCart(_myContext, lDM_OrderEntry, DialogCart.ModeDialogCart.CONSULT) {

							// rafraichir la liste d'orders
						@Override
						public void onDetachedFromWindow() {
							super.onDetachedFromWindow();
							_myRefreshListener.onRefresh();
							}
						}
							
						.show();
				}
			});
			break;

		/* Delete order */
		case "TAG_BUTDELETE": 
			pWidget.setOnClickListener(new ListAdapterAncestor_ClientDataSet.OnClickListener(pRow) {
				@Override
				protected void onClick(View pView, View pRow) {
					// Deletion only happens after the user confirms.
					confirmDeleteOrder();
				}
			});
			break;
			
		/*recap payment*/
		case "TAG_BUTMODEPAY":
			pWidget.setOnClickListener(new ListAdapterAncestor_ClientDataSet.OnClickListener(pRow) {
				@Override
				protected void onClick(View pView, View pRow) {
					int lNoOrder = _myClientDataSet.fieldByName("ORDNOORDER").asInteger();
					int lNoCustomer = _myClientDataSet.fieldByName("ORDNOCUSTOMER").asInteger();
					// Final so the popup's load callback can activate this module's payment
					// dataset.
					final DM_StoreOrder lDM_StoreOrder = new DM_StoreOrder(_myContext, lNoCustomer, lNoOrder);
					
					ListAdapter_Base lAdapter = new ListAdapter_Base(_myContext, R.layout.rowlv_opecom_pay, lDM_StoreOrder.myCDS_PayementInfo){
						@Override
						protected void ManageWidgetOnFirstBuildAdapter(View pWidget,View pRow, String pFieldName, Row pRowCDS, int pRowCDS_Position) {
							super.ManageWidgetOnFirstBuildAdapter(pWidget, pRow, pFieldName, pRowCDS, pRowCDS_Position);
							// Rows alternate by position: even positions are white and odd ones
							// light grey, e.g. 0 white, 1 grey.
							pRow.setBackgroundColor(pRowCDS_Position%2==0?Color.WHITE:Color.LTGRAY);
						}
					};
					
					PopupMenu lPopupMenu = new PopupMenu(_myContext, lAdapter,R.layout.rowlv_opecom_pay_header);
					
					// Copy captured by the anonymous load listener below.
					final int lConstNoOrder=lNoOrder;
					
					// The payment dataset for this order is activated from the popup's load
					// callback rather than directly in the click.
					lPopupMenu.setOnLoadListener(new PopupMenu.OnLoadListener(){
						@Override
						public void onLoad() {
							lDM_StoreOrder.activateCDSPayment(lConstNoOrder);
						}
					});
					
					lPopupMenu.setPopupMenuType(PopupMenu.PopUpMenuTYPE.INFO);
					lPopupMenu.setAlignView(pView, PopupMenu.UIPopUpMenu_ALIGN.BOTTOM);
			    	lPopupMenu.show();
				}
			});
			break;
			
		/* Changer l'image selon si elle est check */
		case "IMAGE_TYPE_ORDER":
			pWidget.setOnClickListener(new ListAdapterAncestor_ClientDataSet.OnClickListener(pRow){
				@Override
				protected void onClick(View pView, View pRow) {
					Animation animation1 = AnimationUtils.loadAnimation(_myContext, R.anim.to_middle);
					Animation animation2 = AnimationUtils.loadAnimation(_myContext, R.anim.from_middle);
					
					// Toggles the selection flag stored in the record. Checked shows the done
					// icon; unchecking restores the mobile-order or store icon, chosen as on first
					// build. The options menu is then invalidated so it can be rebuilt for the new
					// selection.
					Boolean lIsChecked = _myClientDataSet.fieldByName("CheckBoxOrder").asBool();
					_myClientDataSet.Edit();
					_myClientDataSet.fieldByName("CheckBoxOrder").set_BoolValue(!lIsChecked);
					_myClientDataSet.Post();
					
					if(lIsChecked){
						pView.startAnimation(animation1);
						if(_myClientDataSet.fieldByName("ORDND2TYPE").asString().equals(_myContext.getString(R.string.Mode_CreateOrder_MobilOrder)))
							((ImageView) pView).setImageResource(R.drawable.ic_mobil_order);
						else
							((ImageView) pView).setImageResource(R.drawable.ic_mobil_store);
						pView.startAnimation(animation2);
					}
					else{
						pView.startAnimation(animation1);
						((ImageView) pView).setImageResource(R.drawable.ic_done);
						pView.startAnimation(animation2);
					}
					
					((Activity)_myContext).invalidateOptionsMenu();
				}
			});
			break;
			
		case "SYNCH_SHRED_OP":
			pWidget.setOnClickListener(new ListAdapterAncestor_ClientDataSet.OnClickListener(pRow){
				@Override
				protected void onClick(View pView, View pRow) {
					// Runs the FTP lookup off the UI thread; the task reads whichever record is
					// current when it runs.
					new AsyncLoadTreaterSharedFiles(_myContext).execute();
				}
			});
			break;
		}
	}

	/**
	 * Sets per-field state when a row is first built, reading the row's own values (pRowCDS)
	 * rather than the dataset cursor.
	 */
	@Override
	protected void ManageWidgetOnFirstBuildAdapter(final View pWidget, View pRow, String pFieldName, final Row pRowCDS, int pRowCDS_Position) {
		boolean lIsVisible;
		String lOrderType;
		switch (pFieldName) {

		case "ORDSTATUS":
			TextView lTvOrdStatus = (TextView) pWidget;

			View lImageview = pRow.findViewById(R.id.Iv_typeOrder);

			// Status 1 = sent
			boolean lNotSent = (pRowCDS.fieldByName("ORDSTATUS").asInteger() != 1);			

			// Only unsent orders outside store mode keep the type image clickable for selection
			// toggling.
			lTvOrdStatus.setText(lNotSent?R.string.lab_Order_State_NotSent:R.string.lab_Order_State_Sent);
			// Opened from store ==> the order type image is not clickable
			lImageview.setClickable(lNotSent && (_mySelectedOpenMode != Frag_OrdersManagement.ModeOpenListOrders.FromStore));

			break;

		/* Edit Order */
		case "TAG_BUTEDIT":
			// Edit and delete need non-store mode, a status other than 1 and invoiced 0. Consult
			// shows in non-store mode for sent or invoiced orders, so in that mode exactly one set
			// appears: status 0 and invoiced 0 give edit and delete, status 1 gives consult.
			lIsVisible = ((_mySelectedOpenMode != Frag_OrdersManagement.ModeOpenListOrders.FromStore) && (pRowCDS.fieldByName("ORDSTATUS").asInteger() != 1) && (pRowCDS.fieldByName("ORDINVOICED").asInteger() == 0));
			pWidget.setVisibility(lIsVisible ?  View.VISIBLE : View.GONE);
			break;

			/* Consult Order */
		case "TAG_BUTCONSULTER":
			lIsVisible = (_mySelectedOpenMode != Frag_OrdersManagement.ModeOpenListOrders.FromStore) && ( (pRowCDS.fieldByName("ORDSTATUS").asInteger() == 1) || (pRowCDS.fieldByName("ORDINVOICED").asInteger()  != 0) );
			pWidget.setVisibility(lIsVisible ? View.VISIBLE : View.GONE);
			break;

		/* Delete order */
		case "TAG_BUTDELETE":
			lIsVisible = (_mySelectedOpenMode != Frag_OrdersManagement.ModeOpenListOrders.FromStore) && (pRowCDS.fieldByName("ORDSTATUS").asInteger() != 1) && (pRowCDS.fieldByName("ORDINVOICED").asInteger() == 0);
			pWidget.setVisibility(lIsVisible ?  View.VISIBLE : View.GONE);
			break;
			
		case "TAG_BUTMODEPAY":
			lOrderType = pRowCDS.fieldByName("ORDTYPE").asValue();
			// The payment recap shows only in store mode, and only for the order, offer or
			// reservation type strings from resources.
			lIsVisible = (_mySelectedOpenMode == Frag_OrdersManagement.ModeOpenListOrders.FromStore) && 
							(lOrderType.equals(_myContext.getString(R.string.Order_type)) 
							|| lOrderType.equals(_myContext.getString(R.string.Offre_type))
							|| lOrderType.equals(_myContext.getString(R.string.Reservation_type)));
			pWidget.setVisibility(lIsVisible ? View.VISIBLE : View.GONE);
			break;

		case "LAB_EXPORTDATE":
			// The export date is shown for any status other than 0.
			pWidget.setVisibility(pRowCDS.fieldByName("ORDSTATUS").asInteger() != 0 ? View.VISIBLE : View.GONE);
			break;
			
		/* Changer l'image selon si elle est check */
		case "IMAGE_TYPE_ORDER":
			ImageView lImageView = (ImageView) pWidget;
			// The done icon wins over the type icon while the record is checked.
			if(pRowCDS.fieldByName("CheckBoxOrder").asBool())
				lImageView.setImageResource(R.drawable.ic_done);
			else
				if(pRowCDS.fieldByName("ORDND2TYPE").asString().equals(_myContext.getString(R.string.Mode_CreateOrder_MobilOrder)))
					lImageView.setImageResource(R.drawable.ic_mobil_order);
				else	
					lImageView.setImageResource(R.drawable.ic_mobil_store);
			break;
			
		case "CUSTUMERLONGNAME":
			if (_myIsActivatedFromCustomer)
				pWidget.setVisibility(View.GONE);
			break;
			
		case "SYNCH_SHRED_OP":
			// The sync button stays visible until a treater name is recorded; INVISIBLE then keeps
			// its space in the layout.
			if(pRowCDS.fieldByName("ORDSHARETREATEDBY").asString().equals(""))
                pWidget.setVisibility(View.VISIBLE);
            else
            	pWidget.setVisibility(View.INVISIBLE);
			break;
			
		case "ll_SharedOperation":
			// The shared-operation block is shown only for orders whose type equals the
			// shared-operation creation mode.
			boolean lIsSharedOp = pRowCDS.fieldByName("ORDND2TYPE").asString().equals(_myContext.getString(R.string.Mode_CreateOrder_SharedOp));
			pWidget.setVisibility(lIsSharedOp ? View.VISIBLE : View.GONE);
			break;
		}
	}
	
	/**
	 * "Yes" deletes the dataset's current record and redraws the list; "No" only dismisses the
	 * dialog.
	 */
	private void confirmDeleteOrder() {
		new AlertDialog.Builder(_myContext).setTitle(R.string.msg_Order_DeleteTitle).setMessage(R.string.msg_Order_Delete)
		.setPositiveButton(R.string.bt_alertbox_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				_myClientDataSet.Delete();
				ListAdapter_Order.this.notifyDataSetChanged();
			}
		}).setNegativeButton(R.string.bt_alertbox_no, null).show();
	}
	
	
}
