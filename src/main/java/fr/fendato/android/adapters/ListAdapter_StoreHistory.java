/*
 * Builds an expandable history list in which each group row is a store state and each child row is
 * one operation recorded for that state. Child widgets are set up by field name: a nested table of
 * validated payments with a cash-detail dialog, print buttons, blocks shown or hidden by operation
 * type, an order-detail dialog that may log in as the operation's user for a while, and a button
 * that checks over FTP whether a shared operation has been treated. DM_Store_History supplies the
 * datasets and lookups. _myCDS_DetailOrder carries the child dataset picked by a click into the
 * dialog or the background task, which writes the results back and refreshes the list.
 */
package fr.fendato.android.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.ralrevex.android.fwk.adapters.ExpandableListAdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.graphique.PopupMenu;
import fr.ralrevex.android.fwk.graphique.TableViewWidget;
import fr.ralrevex.android.fwk.utilitaires.AsyncTaskAncestor;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.ND2.R;
import fr.fendato.android.datamodules.DM_Store_History;
import fr.fendato.android.dialogs.DialogStoreMoney;
import fr.fendato.android.dialogs.Dialog_OrderDetails;
import fr.fendato.android.objects.ObjectStore;
import fr.fendato.android.singleton.ContextND2;
import fr.fendato.android.thread.ThreadEpsonPrintDataOrder;
import fr.fendato.android.thread.ThreadEpsonPrintDataStore;
import fr.fendato.android.utilitaires.Utilitaires;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ListAdapter_StoreHistory extends ExpandableListAdapterAncestor_ClientDataSet {

	//Parameters De Context
	private Context _myContext;
	private Resources _myRes;
	/**
	 * Child dataset of the last clicked detail or shared-operation button; it is set in the click
	 * handler before the dialog or AsyncLoadTreaterSharedFiles reads it, so the task works on
	 * whichever row was clicked last.
	 */
	private ClientDataSet _myCDS_DetailOrder;
	/**
	 * Customer number whose "Operation" text turns red; while it stays -1, only rows whose
	 * customer number is -1 match.
	 */
	private int _myNoCustomerFilter = -1;

	private DM_Store_History _myDM_Store_History;

	/**
	 * The two name arrays list widget field names that have no column in the child and group
	 * datasets.
	 */
	public ListAdapter_StoreHistory(Context pContext, DM_Store_History pDM_Store_History,
                                    ClientDataSet pGroups,
                                    ArrayList<ClientDataSet> pListChildren,
                                    int pLayoutGroup, int pLayoutChildren,
                                    String[] pListFieldNameChildrenNotInCDS,
                                    String[] pListFieldNameGroupNotInCDS) {

		super(pContext, pGroups,pListChildren, pLayoutGroup, pLayoutChildren,
				pListFieldNameChildrenNotInCDS, pListFieldNameGroupNotInCDS);

        this._myRes = pContext.getResources();
        _myContext = pContext;
        this._myDM_Store_History = pDM_Store_History;

	}

	public void setNoCustomerFilter(int pNoCustomerFilter)
	{
		_myNoCustomerFilter = pNoCustomerFilter;
	}

	/**
	 * Called per widget of a child row, keyed by field name; pGroupPosition picks from
	 * _myListChildren the child dataset for that store state, which holds the operation.
	 */
	@Override
	protected void ManageWidgetChildrenOnFirstBuildAdapter(View pWidget, View pRow,
														   String pFieldName, int pGroupPosition) {

		final ClientDataSet lCDSOperationForState = _myListChildren.get(pGroupPosition);

        switch (pFieldName) {
            case "ll_TableView":
                // A new payment dataset is filled for this history id and operation, so each
                // nested table holds only its own validated payments.
                final ClientDataSet lCDSListValidaPayment = _myDM_Store_History.createCDS_ListValidatePayment();

                _myDM_Store_History.activateCDS_ListValidatePayment(lCDSListValidaPayment,
                        lCDSOperationForState.fieldByName("SHIIDHISTO").asInteger(),
                        lCDSOperationForState.fieldByName("SHIOPERATION").asString());

                // With no validated payments the table gets no adapter.
                if (lCDSListValidaPayment.getRowCount() == 0) return;

                TableViewWidget lv_Mvs = (TableViewWidget) pWidget;

                // "ESPECES" has no dataset column; it is the cash-detail button handled by the two
                // hooks below.
                String[] lFieldsNotInCDS = {"ESPECES"};

                ListAdapterAncestor_ClientDataSet lListAdapterAncestor_ClientDataSet =
                        new ListAdapterAncestor_ClientDataSet
                                (_myContext, R.layout.rowlv_store_history_close_operation, lCDSListValidaPayment,
                                        lFieldsNotInCDS) {

                            @Override
                            protected void ManageWidgetOnCreateRow(View pWidget, View pRow, String pFieldName) {

									switch (pFieldName) {
										case "ESPECES":

											pWidget.setOnClickListener(new OnClickListener(pRow) {
												@Override
												protected void onClick(View v, View pRow) {

													clearFocusList();
													// The payment id comes from the current row of
													// lCDSListValidaPayment, and activateCDSStoreMoney
													// must run first because the dialog is handed
													// myCDS_StoreMoney, which is refilled on each click.
													int lIdValPay = lCDSListValidaPayment.fieldByName("SVPIDVALPAY").asInteger();

													_myDM_Store_History.activateCDSStoreMoney(lIdValPay);

													DialogStoreMoney lDialogStoreMoney = new DialogStoreMoney(_myContext, 75, 60,
															_myDM_Store_History.myCDS_StoreMoney, false);

													lDialogStoreMoney.show();
												}
											});

                                        break;
                                }

                                // The ancestor still runs for every field, ESPECES included, after
                                // the listener is added.
                                super.ManageWidgetOnCreateRow(pWidget, pRow,pFieldName);
                            }


							@Override
							protected void ManageWidgetOnFirstBuildAdapter(View pWidget, View pRow, String pFieldName, Row pRowCDS, int pRowCDS_Position) {

								switch (pFieldName) {
									// Cash payments hide the expected-count table row; every other
									// payment type shows it.
									case "SVPNBCOUNTING":
										String lCodePay =  pRowCDS.fieldByName("SVPCODETYPEPAY").asString();
										boolean lIsEspMode = lCodePay.equals(ContextND2.getInstance(_myContext).
												                                     myMobilStoreCodePaymentEsp);

										pRow.findViewById(R.id.tr_nb_expected).setVisibility(lIsEspMode?View.GONE:View.VISIBLE);

										break;
									
									case "ESPECES":
										//if mode espece
										String lCodePayTypePay =  pRowCDS.fieldByName("SVPCODETYPEPAY").asString();
										int lIdValPay = pRowCDS.fieldByName("SVPIDVALPAY").asInteger();

										// Visibility is set only when cash-count entries exist for
										// this payment; with zero entries the button keeps
										// whatever visibility its layout gives it.
										int lNbrStoreMoney = _myDM_Store_History.nbrStoreMoney(lIdValPay);

										if (lNbrStoreMoney !=0) {

											boolean lIsEspModePay =
													lCodePayTypePay.equals(ContextND2.getInstance(_myContext)
															                       .myMobilStoreCodePaymentEsp);

											pWidget.setVisibility(lIsEspModePay ? View.VISIBLE : View.GONE);
										}
										break;

								}
							}
						};


                lv_Mvs.setAdapter(lListAdapterAncestor_ClientDataSet);

                break;

            // Prints the ticket for this group's store state; lCondition tells printTicket whether
            // the operation is a validated opening.
            case "PRINT":

                pWidget.setOnClickListener(new OnClickChildrenListener(pRow,pGroupPosition) {

                    @Override
                    public void onClick(View v, View pRow, int pGroupPosition) {

                        super.onClick(v, pRow, pGroupPosition);

                        boolean lCondition = lCDSOperationForState.fieldByName("SHIOPERATION").asString()
                                .equals(_myRes.getString(R.string.mobilStoreOperation_ValidateOpen));

                        // The same group position also indexes myCDS_StoreHistoryState to get the
                        // state id.
                        final int lIdState = _myDM_Store_History
                                .myCDS_StoreHistoryState
                                .get(pGroupPosition).fieldByName("SSTIDSTATE")
                                .asInteger();

                        ObjectStore.printTicket(_myContext, lIdState, lCondition, false);
                    }
                });

                break;

            // For a given operation exactly one of ll_Store, ll_Orders and ll_FinancialOpe is
            // shown: orders and tickets show ll_Orders, financial operations show ll_FinancialOpe,
            // and anything else shows ll_Store.
            case "ll_Store":
            case "ll_Orders":
            case "ll_FinancialOpe":
            case "ll_SFO_AMOUNT":

                if (pWidget instanceof LinearLayout) {

                    String lCurrentOperation = lCDSOperationForState.fieldByName("SHIOPERATION").asString();

                    boolean lIsOrderOrTicket = lCurrentOperation.equals(_myRes.getString(R.string.mobilStoreOperation_Order)) ||
                            lCurrentOperation.equals(_myRes.getString(R.string.mobilStoreOperation_Ticket));

                    boolean lIsFinancialOpe = lCurrentOperation.equals(_myRes.getString(R.string.mobilStoreOperation_FinancialOpe));

                    switch (pFieldName) {
                        case "ll_Store":
                            pWidget.setVisibility(lIsOrderOrTicket || lIsFinancialOpe ? View.GONE : View.VISIBLE);
                            break;

                        case "ll_Orders":
                            pWidget.setVisibility(lIsOrderOrTicket ? View.VISIBLE : View.GONE);
                            break;

                        case "ll_FinancialOpe":
                            pWidget.setVisibility(lIsFinancialOpe ? View.VISIBLE : View.GONE);
                            break;

                        // The amount block is hidden only for a financial operation of the opening
                        // type.
                        case "ll_SFO_AMOUNT":
                            String lFinancialOpe = lCDSOperationForState.fieldByName("SFOTYPE").asString();
                            boolean lIsOpenCaseOperation = lFinancialOpe.equals(_myRes.getString(R.string.mobilStoreOperation_FinancialOpe_Ouverture));
                            pWidget.setVisibility(lIsOpenCaseOperation ? View.GONE : View.VISIBLE);
                            break;
                    }
                }
                break;

            // The shared-operation block shows only when ORDND2TYPE equals the shared-operation
            // creation mode.
            case "ll_SharedOperation":

                if (pWidget instanceof RelativeLayout) {

                    boolean lIsSharedOp = lCDSOperationForState.fieldByName("ORDND2TYPE").asString()
                            .equals(_myContext.getString(R.string.Mode_CreateOrder_SharedOp));

                    pWidget.setVisibility(lIsSharedOp ? View.VISIBLE : View.GONE);
                }
                break;

            // Order and ticket rows get a visible detail button; every other operation hides it.
            case "ROW_CLICK":

                if (!(pWidget instanceof Button)) break;

                String lIdOp = lCDSOperationForState.fieldByName("SHIOPERATION").asString();
                final String lUser = _myDM_Store_History.myCDS_StoreHistoryState
                        .get(pGroupPosition).fieldByName("SSTUSER").asString();

                if (lIdOp.equals(_myRes.getString(R.string.mobilStoreOperation_Order)) ||
                    lIdOp.equals(_myRes.getString(R.string.mobilStoreOperation_Ticket))) {

                    pWidget.setVisibility(View.VISIBLE);

                    pWidget.setOnClickListener(new OnClickChildrenListener(pRow,pGroupPosition) {
                        @Override
                        public void onClick(View v, View pRow, int pGroupPosition) {

                            super.onClick(v, pRow, pGroupPosition);

                            _myCDS_DetailOrder = lCDSOperationForState;

                            // Dims the button background so the opened row stands out.
                            v.getBackground().setAlpha(100);

                            final ContextND2 lContextND2 = ContextND2.getInstance(_myContext);

                            // the tablet user is restored when the dialog is dismissed
                            final boolean[] lTestchangeUser = {false};

                            // Switches the login only when a user is recorded and differs from the
                            // current one: with "A" logged in and "B" recorded, B is logged in
                            // with B's stored password, while an empty user or "A" leaves the
                            // login alone.
                            if (!lUser.equals("") && !lContextND2.myObjectUser.getLoginUser().equals(lUser)) {
                                    lContextND2.setLoginUserAndPwd(lUser, _myDM_Store_History.getPwdOfUser(lUser), _myContext);
                                    lTestchangeUser[0] = true;
                            }

                            Dialog_OrderDetails lDialog = new Dialog_OrderDetails(_myContext, _myDM_Store_History, _myCDS_DetailOrder);
                            lDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // Only a switched login is restored; entry 0 is the tablet
                                    // user's login and entry 1 its password.
                                    if (lTestchangeUser[0]) {
                                        ArrayList<String> lInfosTab = lContextND2.getMyIdTabletUserAndPwd();
                                        lContextND2.setLoginUserAndPwd(lInfosTab.get(0), lInfosTab.get(1), _myContext);
                                    }
                                }
                            });
                            lDialog.show();
                        }
                    });
                }

                else {
                    pWidget.setVisibility(View.GONE);
                }

                break;

            case "SYNCH_SHRED_OP":

                if (!(pWidget instanceof Button)) break;

                // Once ORDSHARETREATEDBY is filled the button becomes INVISIBLE rather than GONE,
                // so the row keeps its space, and the listener is still attached.
                if (lCDSOperationForState.fieldByName("ORDSHARETREATEDBY").asString().equals("")) {
                    pWidget.setVisibility(View.VISIBLE);
                }
                else {
                    pWidget.setVisibility(View.INVISIBLE);
                }

                pWidget.setOnClickListener(new OnClickChildrenListener(pRow,pGroupPosition) {

                    @Override
                    public void onClick(View pView, View pRow, int pGroupPosition) {

                        super.onClick(pView, pRow, pGroupPosition);

                        _myCDS_DetailOrder = lCDSOperationForState;
                        // The task reads _myCDS_DetailOrder from its background thread, so it must
                        // be set just before.
                        new AsyncLoadTreaterSharedFiles(_myContext).execute();
                    }
                });

                break;

            default:

                // Buttons extend TextView, so they are excluded explicitly; only the "Operation"
                // field is coloured, red for the filtered customer and black otherwise.
                if (pWidget instanceof TextView && !(pWidget instanceof Button)) {

                    TextView lTv = (TextView) pWidget;

                    if (pFieldName.equals("Operation")) {

                        if (lCDSOperationForState.fieldByName("CUSNOCUSTOMER").asInteger() == _myNoCustomerFilter) {
                            lTv.setTextColor(_myContext.getResources().getColor(R.color.Red));
                        }
                        else {
                            lTv.setTextColor(_myContext.getResources().getColor(R.color.Black));
                        }
                    }
                }



                break;

		}

	}

	@Override
	protected void ManageWidgetGroupOnFirstBuildAdapter(ViewGroup pExpandList, View pWidget,
														String pFieldName, View pRow, int pGroupPosition) {

		if (pWidget instanceof LinearLayout) {

			LinearLayout llRowHistory = (LinearLayout) pWidget;

			if ("ll_Row_History".equals(pFieldName)) {

				// Stores in the opened state get a pink row and any other state light green.
				String lState = _myGroups.fieldByName("SSTSTATE").asString();

				if (lState.equals(_myRes.getString(R.string.mobilStoreOpened))) {
					llRowHistory.setBackgroundColor(_myRes.getColor(R.color.pink));

				} else {
					llRowHistory.setBackgroundColor(_myRes.getColor(R.color.vert_clair));
				}
			}

		}

		else if (pWidget instanceof ImageView) {

			ImageView lMenuImg = (ImageView) pWidget;

			switch (pFieldName) {
                case "Menu":

                    lMenuImg.setOnClickListener(new OnClickGroupListener(pRow) {

                        @Override
                        public void onClick(View v, View pRow) {

                            super.onClick(v, pRow);

                            // The group's SSTIDSTATE becomes the store id that both print threads
                            // in showMenu receive.
                            showMenu(v, _myGroups.fieldByName("SSTIDSTATE").asInteger());
                        }
                    });

                    break;
			}

		}

	}

	/**
	 * Menu items act by position: 0 prints an X ticket in closed-store mode, and 1 prints the
	 * control strip, passing -1 as the order argument.
	 */
	private void showMenu(View v, final int pIdStore) {


		PopupMenu lMenu = new PopupMenu(_myContext, _myRes.getStringArray(R.array.ArrayOfMenuItemPrintStoreHistory));
		lMenu.setPopupMenuType(PopupMenu.PopUpMenuTYPE.ACTION);
		lMenu.setAlignView(v, PopupMenu.UIPopUpMenu_ALIGN.BOTTOM);
		lMenu.setHeigth(50);
		lMenu.setOnPopupMenuItemClickListener(new PopupMenu.onPopupMenuItemClickListener() {

			@Override
			public void onPopupMenuItemClick(View v, int position, int id) {

				switch (position) {

				case 0: // print ticket X

					ThreadEpsonPrintDataStore lThread = new ThreadEpsonPrintDataStore
							(_myContext,
							 AsyncTaskAncestor.DisplayProgresStatus.PROGRESS_ON,
							 R.string.msg_dialogPrintOrder, pIdStore);

					lThread.setIsModeStoreOpen(false);
					lThread.setIsTicketX(true);
					lThread.execute();
					break;

				case 1: // print Bande

					ThreadEpsonPrintDataOrder lThreadOrder = new ThreadEpsonPrintDataOrder
							(_myContext,
							 AsyncTaskAncestor.DisplayProgresStatus.PROGRESS_ON,
							 R.string.msg_dialogPrintOrder, -1, pIdStore);

					lThreadOrder.setIsBandeControl(true);
					lThreadOrder.execute();

					break;
				}
			}
		});

		lMenu.show();

	}

	/**
	 * Looks in the FTP shared-operation export folder for the clicked order's file; it returns "0"
	 * when untreated, "1" when treated with _myTreatedBy and _myDate filled, and otherwise a
	 * message that onPostExecute shows as an error.
	 */
	private class AsyncLoadTreaterSharedFiles extends AsyncTaskAncestor {

		String _myTreatedBy;
		String _myDate;

		public AsyncLoadTreaterSharedFiles(Context pContext) {

			super(pContext, DisplayProgresStatus.PROGRESS_ON);

		}


		@Override
		protected String doInBackground(Object... params) {

			super.doInBackground(params);
			String lResult;

			try {

				// The filter is the tablet id plus the order number plus "."; only the first file
				// listed is examined.
				String lFilter = ContextND2.getInstance(_myContext).getMyIdTablet() +
						_myCDS_DetailOrder.fieldByName("ORDNOORDER").asString() + ".";

				String  lDesPath = _myContext.getString(R.string.Ftp_Rep_App) +
						_myContext.getString(R.string.FTPExportFolder_SharedOp);


				List<String> lListOfFTPZipFiles = Utils.getFtpListFilesInDirectory(_myContext, Utilitaires.getFtpParams(_myContext), lDesPath,lFilter,false);


				if (lListOfFTPZipFiles.size() != 0) {

					String lFileName = lListOfFTPZipFiles.get(0);
					int lFileLength = lFileName.length();

					// a file still in .zip form has not been treated yet
					if (lFileName.substring(lFileLength -4,lFileLength).equals(".zip")) {
						lResult = "0";
					}
					else {

						// the file name ends with the treating user followed by the date "ddMMyyyy_HHmmss"
						int lPointIndex = lFileName.indexOf(".");
						// lStr starts at the first dot and ends with a 15-character timestamp, so
						// for a suffix of length 20 with user "abcd", substring(1, 5) gives "abcd"
						// and the last 15 characters are parsed as the date.
						String lStr = lFileName.substring(lPointIndex,lFileLength);

						_myTreatedBy = lStr.substring(1,lStr.length() - 15);

						Date lDate = new SimpleDateFormat("ddMMyyyy_HHmmss").parse(lStr.substring(lStr.length() - 15,lStr.length()));
						// The parsed time is reformatted with the display format from ContextND2
						// before it is stored.
						_myDate = new SimpleDateFormat(ContextND2.getInstance(_myContext).myDisplayFormatDateTimeForJava).format(lDate);

						lResult ="1";
					}
				}
				else {

					lResult = _myContext.getString(R.string.shared_operation_not_found);
				}

			}

			catch (Exception e) {
				// The exception message becomes the result, so it is shown through the error
				// branch of onPostExecute.
				lResult = Utils.getExceptionMessage(e);
			}


			return lResult;

		}


		@Override
		protected void onPostExecute(String pResult) {

			super.onPostExecute(pResult);

			 if (pResult.equals("0")) {
			 	Utils.ShowMessage(_myContext.getString(R.string.MobilStore_Operation_SharedOp),
										_myContext.getString(R.string.lab_shared_op_notTreatedYet),_myContext);
			 }
			 else if (pResult.equals("1")) {

				 // Saves through the data module, then edits and posts the in-memory row;
				 // notifyDataSetChanged redraws it, hiding the sync button because
				 // ORDSHARETREATEDBY is now filled.
				 _myDM_Store_History.updateSharedOpTreatmentValues(_myCDS_DetailOrder.fieldByName("ORDNOORDER").asString(), _myTreatedBy, _myDate);

			 	_myCDS_DetailOrder.Edit();
				_myCDS_DetailOrder.fieldByName("ORDSHARETREATEDBY").set_StringValue(_myTreatedBy);
				_myCDS_DetailOrder.fieldByName("ORDSHARETREATEDDATE").set_StringValue(_myDate);

				_myCDS_DetailOrder.Post();
				notifyDataSetChanged();
			 }

			else {
                    Utils.ShowMessage(_myContext.getString(R.string.msg_error_load_shared_operation),pResult,_myContext);
             }



        }

	}

}
