/*
 * Shows a dialog for choosing the packaging of one order line. The user either checks one row in a
 * list bound to the order's packaging dataset, or edits up to five packaging levels in a
 * free-entry table bound to the order-line dataset. The constructor builds both adapters and wires
 * the click handlers. Each time the window is attached, the list row matching the order's
 * packaging code (or the default packaging) is checked. The two radio buttons switch between modes
 * by connecting or disconnecting the free-entry adapter and swapping visibility. Validate notifies
 * the listener and closes the dialog; all edits live in the shared DM_Order datasets.
 */
package fr.fendato.android.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;

import fr.ralrevex.android.fwk.adapters.Adapter_Base;
import fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.adapters.ListAdapter_Base;
import fr.fendato.android.ND2.R;
import fr.fendato.android.datamodules.DM_Order;
import fr.fendato.android.singleton.ContextND2;

/**
 * Cette classe permet de gérer la dialog de selection du Packaging d'une ligne de commande.<br/>
 * 
 * - Liste des codes Packaging disponibles pour l'article de la ligne. Par défaut le code Packaging de la commande est selectionné, sinon le packaging par défaut<br/>
 * - Saisie libre : Permet de saisir directement les éléments de packaging sans passer par la liste des packaging définis<br/>
 * - <b>Remarque : </b> Le choix du mode de saisie n'est pas proposé si seul le packaging article est autorisé sur la ligne de commande<p/>
 */


public class DialogPackaging extends Dialog implements View.OnClickListener {

	/**
	 * Called by the validate button just before dismiss; assigned through
	 * setOnClickValidatePackagingListener.
	 */
	public onClickValidatePackagingListener _myOnClickValidatePackagingListener;

	/**
	 * Binds myCDS_OrderLine to the free-entry table; connected in the constructor and by the
	 * free-entry radio button, disconnected by the article radio button.
	 */
	private Adapter_Base _myAdapterFreeEntry;
	private DM_Order _myDMOrder;
	/**
	 * Article number passed to activateCDSPackaging and to every searchNewConfigPackageLine call.
	 */
	private int _myNoArticle;
	private TableLayout _myLayoutFreeEntry;

	private ListAdapter_Base _myAdapter;
	private ListView _myListOfPackage;


	public DialogPackaging(final Context pContext, DM_Order pDM_Order, int pNoArticle) {
		super(pContext);

		_myDMOrder = pDM_Order;
		_myNoArticle = pNoArticle;

		// Android requires window features to be requested before setContentView adds content, so
		// this order cannot be swapped.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_packaging);
		setCanceledOnTouchOutside(true);

		Button lBtnValider = (Button)findViewById(R.id.DialogPackaging_BtnValider);
		lBtnValider.setOnClickListener(this);

		Button lBtnAnnuler =(Button)findViewById(R.id.DialogPackaging_BtnAnnuler);
		lBtnAnnuler.setOnClickListener(this);

		RadioButton lRdFreeEntry=(RadioButton)findViewById(R.id.DPackaging_RDFreeEntry);
		lRdFreeEntry.setOnClickListener(this);

		RadioButton lRdPackArticle=(RadioButton)findViewById(R.id.DPackaging_RDPackArticle);
		lRdPackArticle.setOnClickListener(this);

		_myLayoutFreeEntry = (TableLayout) findViewById(R.id.DPack_ContainerFreeEntry);

		RadioGroup lRdg=(RadioGroup)findViewById(R.id.DPackaging_RDGPack);
		// Hides the mode choice when only article packaging is allowed; INVISIBLE keeps the
		// group's space in the layout, unlike GONE.
		if(ContextND2.getInstance(pContext).myIsOnlyPackageArticleOrderLine){
			lRdg.setVisibility(View.INVISIBLE);
		}

		_myAdapterFreeEntry = new Adapter_Base(pContext, _myDMOrder.myCDS_OrderLine, _myLayoutFreeEntry) {
			@Override
			protected void ManageWidgetOnCreateRow(View pWidget, View pRow, final String pFieldName) {
				super.ManageWidgetOnCreateRow(pWidget, pRow, pFieldName);

					// Each PACKn_CODE_DESIGN field opens the code picker on click. The chosen code
					// is shown as designation-and-code text, and level n of this article's
					// packaging line is recomputed from it.
					if (pFieldName.equals("PACK1_CODE_DESIGN")) {
						final EditText lEditTextCodePack = (EditText) pWidget;

						lEditTextCodePack.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								final DialogSelectCodePackaging lDialog = new DialogSelectCodePackaging(_myContext, _myDMOrder);
								lDialog.setOnSelectedCodeListener(new DialogSelectCodePackaging.onGetSelectedCodeListener() {
									@Override
									public void onGetSelectedCode(String pCodePack) {
										String lDesPack = _myDMOrder.getPackDesignationAndCode(pCodePack);
										lEditTextCodePack.setText(lDesPack);

										// Only level 1 refreshes the free-entry adapter after
										// recomputing; levels 2 to 5 only set their own field
										// text.
										_myDMOrder.searchNewConfigPackageLine(1, _myNoArticle, pCodePack);
										_myAdapterFreeEntry.RefreshAdapter();
									}
								});

								lDialog.show();
							}
						});
					}else if(pFieldName.equals("PACK2_CODE_DESIGN")) {
						final EditText lEditTextCodePack = (EditText) pWidget;

						lEditTextCodePack.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								final DialogSelectCodePackaging lDialog = new DialogSelectCodePackaging(_myContext, _myDMOrder);
								lDialog.setOnSelectedCodeListener(new DialogSelectCodePackaging.onGetSelectedCodeListener() {
									@Override
									public void onGetSelectedCode(String pCodePack) {
										String lDesPack = _myDMOrder.getPackDesignationAndCode(pCodePack);
										lEditTextCodePack.setText(lDesPack);

										_myDMOrder.searchNewConfigPackageLine(2, _myNoArticle, pCodePack);
									}
								});

								lDialog.show();
							}
						});
					}else if(pFieldName.equals("PACK3_CODE_DESIGN")) {
						final EditText lEditTextCodePack = (EditText) pWidget;

						lEditTextCodePack.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								final DialogSelectCodePackaging lDialog = new DialogSelectCodePackaging(_myContext, _myDMOrder);
								lDialog.setOnSelectedCodeListener(new DialogSelectCodePackaging.onGetSelectedCodeListener() {
									@Override
									public void onGetSelectedCode(String pCodePack) {
										String lDesPack = _myDMOrder.getPackDesignationAndCode(pCodePack);
										lEditTextCodePack.setText(lDesPack);

										_myDMOrder.searchNewConfigPackageLine(3, _myNoArticle, pCodePack);
									}
								});

								lDialog.show();
							}
						});

					}else if(pFieldName.equals("PACK4_CODE_DESIGN")) {
						final EditText lEditTextCodePack = (EditText) pWidget;

						lEditTextCodePack.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								final DialogSelectCodePackaging lDialog = new DialogSelectCodePackaging(_myContext, _myDMOrder);
								lDialog.setOnSelectedCodeListener(new DialogSelectCodePackaging.onGetSelectedCodeListener() {
									@Override
									public void onGetSelectedCode(String pCodePack) {
										String lDesPack = _myDMOrder.getPackDesignationAndCode(pCodePack);
										lEditTextCodePack.setText(lDesPack);

										_myDMOrder.searchNewConfigPackageLine(4, _myNoArticle, pCodePack);
									}
								});

								lDialog.show();
							}
						});
					}else if(pFieldName.equals("PACK5_CODE_DESIGN")) {
						final EditText lEditTextCodePack = (EditText) pWidget;

						lEditTextCodePack.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								final DialogSelectCodePackaging lDialog = new DialogSelectCodePackaging(_myContext, _myDMOrder);
								lDialog.setOnSelectedCodeListener(new DialogSelectCodePackaging.onGetSelectedCodeListener() {
									@Override
									public void onGetSelectedCode(String pCodePack) {
										String lDesPack = _myDMOrder.getPackDesignationAndCode(pCodePack);
										lEditTextCodePack.setText(lDesPack);

										_myDMOrder.searchNewConfigPackageLine(5, _myNoArticle, pCodePack);
									}
								});

								lDialog.show();
							}
						});
					}
				}

		};

		// Connecting here fills the free-entry table at once, even though the list mode may be the
		// one shown first.
		_myAdapterFreeEntry.connect();

		_myListOfPackage = (ListView)findViewById(R.id.DialogPackaging_ListView);
		// Runs before the list adapter is created on myCDS_Packaging, so the adapter starts from
		// the dataset as prepared for this article.
		_myDMOrder.activateCDSPackaging(_myNoArticle);
		_myAdapter = new ListAdapter_Base(pContext, R.layout.rowlv_dialog_packaging, _myDMOrder.myCDS_Packaging) {
			@Override
			protected void ManageWidgetOnCreateRow(final View pWidget, View pRow, final String pFieldName) {
				super.ManageWidgetOnCreateRow(pWidget, pRow, pFieldName);

				// Runs on every widget creation. With more than two packaging rows, the list is
				// given a fixed height of 300 pixels (LayoutParams are in pixels) and full width,
				// so a long list scrolls inside the dialog.
				if (_myDMOrder.myCDS_Packaging.getRowCount() > 2) {
					_myListOfPackage.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 300));
				}

				if (pFieldName.equals("CHECKED")) {
					CheckBox lBtnCheckBox = (CheckBox)pWidget;
					lBtnCheckBox.setOnClickListener(new ListAdapterAncestor_ClientDataSet.OnClickListener(pRow) {
						@Override
						protected void onClick(View pView, View pRow) {
							// The position is saved first because first() and nextRow() move the
							// cursor. For example, with three rows and a click on row 2, rows 0 to
							// 2 are set false, the cursor returns to row 2, and only row 2 ends up
							// true.
							int lCurrentPostion = _myClientDataSet.getPosition();

							// Un seul packaging coché à la fois
							_myClientDataSet.first();
							while(!_myClientDataSet.isAfterLast) {
								_myClientDataSet.Edit();
								_myClientDataSet.fieldByName("CHECKED").set_BoolValue(false);
								_myClientDataSet.Post();
								_myClientDataSet.nextRow();
							}

							_myClientDataSet.moveTo(lCurrentPostion);
							_myClientDataSet.Edit();
							_myClientDataSet.fieldByName("CHECKED").set_BoolValue(true);
							_myClientDataSet.Post();
						}
					});
				}
			}
		};
		_myListOfPackage.setAdapter(_myAdapter);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Re-marks the list every time the dialog's window is attached, so the check reflects the
		// data module's current code rather than a previous click.
		checkSelectedPackagingCode();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Going back to list mode unbinds the free-entry table and resets the list check to
			// the data module's code, discarding any row the user checked earlier.
			case R.id.DPackaging_RDPackArticle: {
				_myAdapterFreeEntry.disconnect();
				checkSelectedPackagingCode();
				_myLayoutFreeEntry.setVisibility(View.GONE);
				_myListOfPackage.setVisibility(View.VISIBLE);
				break;
			}
			case R.id.DPackaging_RDFreeEntry: {
				// Rebinds the free-entry table before showing it, since the article mode
				// disconnected it.
				_myAdapterFreeEntry.connect();
				_myLayoutFreeEntry.setVisibility(View.VISIBLE);
				_myListOfPackage.setVisibility(View.GONE);
				break;
			}
			case R.id.DialogPackaging_BtnValider: {
				// The listener is notified before dismiss, while the dataset values chosen in the
				// dialog are still as the user left them.
				_myOnClickValidatePackagingListener.onValidate();
				dismiss();
				break;
			}
			case R.id.DialogPackaging_BtnAnnuler: {
				dismiss();
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Regarde si un code packaging a été sélectionné dans la dataModule puis le check dans la listView
	 */
	private void checkSelectedPackagingCode() {
		// Clears CHECKED on every row, so at most one row is checked once the method ends.
		_myDMOrder.myCDS_Packaging.first();
		while(!_myDMOrder.myCDS_Packaging.isAfterLast) {
			_myDMOrder.myCDS_Packaging.Edit();
			_myDMOrder.myCDS_Packaging.fieldByName("CHECKED").set_BoolValue(false);
			_myDMOrder.myCDS_Packaging.Post();
			_myDMOrder.myCDS_Packaging.nextRow();
		}
		// A non-empty myCodePackaging is matched on PAACODEPACKAGING; otherwise the row whose
		// PAADEFAULT is "1" is used. If locate finds no match, no row stays checked.
		if (!_myDMOrder.myCodePackaging.equals("")) {
			if (_myDMOrder.myCDS_Packaging.locate(new String[]{"PAACODEPACKAGING"}, new String[]{_myDMOrder.myCodePackaging})) {
				_myDMOrder.myCDS_Packaging.Edit();
				_myDMOrder.myCDS_Packaging.fieldByName("CHECKED").set_BoolValue(true);
				_myDMOrder.myCDS_Packaging.Post();
			}
		} else {
			if (_myDMOrder.myCDS_Packaging.locate(new String[]{"PAADEFAULT"}, new String[]{"1"})) {
				_myDMOrder.myCDS_Packaging.Edit();
				_myDMOrder.myCDS_Packaging.fieldByName("CHECKED").set_BoolValue(true);
				_myDMOrder.myCDS_Packaging.Post();
			}
		}
		// The dataset was changed directly, so the list is told to redraw its rows.
		_myAdapter.notifyDataSetChanged();
	}

	/**
	 * Must be called before the validate button is pressed.
	 */
	public void setOnClickValidatePackagingListener(onClickValidatePackagingListener pListener) {
		_myOnClickValidatePackagingListener = pListener;
	}

	/**
	 * onValidate carries no data; the selection remains in the datasets of the DM_Order the dialog
	 * was built with.
	 */
	public interface onClickValidatePackagingListener {
		public void onValidate();
	}
}
