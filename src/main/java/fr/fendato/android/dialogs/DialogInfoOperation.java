/*
 * Shows a store order's details in a dialog with six tabs: TVA, taxes, deposit, payment, delivery
 * and complement. The constructor inflates the layout and adds the tabs in a fixed order, so their
 * indexes match the TAB_ constants. It fills the TVA tab at once; a tab-change listener fills each
 * other tab the first time it is shown, using one activation flag per tab. All data comes from the
 * shared DM_StoreOrder, whose TVA and taxes refresh flags can also force those two tabs to
 * rebuild. Detaching resets every flag and disconnects the delivery adapter; attaching reselects
 * the TVA tab and reconnects that adapter.
 */
package fr.fendato.android.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.adapters.ListAdapter_Base;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.ND2.R;
import fr.fendato.android.adapters.Adapter_CartDelivery;
import fr.fendato.android.datamodules.DM_StoreOrder;
import fr.fendato.android.singleton.ContextND2;

public class DialogInfoOperation extends Dialog implements View.OnClickListener {
	/**
	 * These indexes must follow the order of the setupTab calls; the complement tab is index 5,
	 * has no constant and is reached through the listener's final else.
	 */
	private final int TAB_TVA = 0;
	private final int TAB_TAXES = 1;
	private final int TAB_CONSIGN = 2;
	private final int TAB_PAYMENT = 3;
	private final int TAB_DELIVERY = 4;

	/**
	 * Dialog height as a percentage of screen height; on a 1920 px tall screen, 80 gives 1536 px.
	 */
	private int _myHeightOfDialog = 80;

	/**
	 * Each flag is set when its tab is first filled and cleared in onDetachedFromWindow, so a
	 * reopened dialog fills its tabs again.
	 */
	private boolean _myIsTabDeliveryActivated = false;
	private boolean _myIsTabComplementActivated = false;
	private boolean _myIsTabTVAActivated = false;
	private boolean _myIsTabTaxesActivated = false;
	private boolean _myIsTabPaymentActivated = false;
	private boolean _myIsTabDepositActivated = false;
	private Resources _myRes;
	private DM_StoreOrder _myDM_StoreOrder;
	private TabHost _myTabHost;
	private Adapter_CartDelivery _myAdapter_CartDelivery;
	private ListAdapter_Base _myListAdapterTVA;
	private ListAdapter_Base _myListAdapterTaxes;
	private ListAdapter_Base _myListAdapterDeposit;
	private ListAdapterAncestor_ClientDataSet _myListAdapterPayment;

	/**
	 * The constructor shows the dialog itself, so callers only need to create it.
	 */
	public DialogInfoOperation(Context pContext, DM_StoreOrder pDM_StoreOrder) {
		super(pContext, R.style.CartDialog);
		_myRes = pContext.getResources();
		_myDM_StoreOrder = pDM_StoreOrder;

		LayoutInflater lInflater = LayoutInflater.from(pContext);
		View lDialogLayout = lInflater.inflate(R.layout.dialog_info_operation, null);

		_myTabHost = (TabHost) lDialogLayout.findViewById(android.R.id.tabhost);
		Button lBtnClose = (Button) lDialogLayout.findViewById(R.id.BtnClose);
		lBtnClose.setOnClickListener(this);
		final ListView lLvCartTVA = (ListView) lDialogLayout.findViewById(R.id.LVCartTVA);
		final ListView lLvCartTaxes = (ListView) lDialogLayout.findViewById(R.id.LVCartTaxes);
		final ListView lLvCartDeposit = (ListView) lDialogLayout.findViewById(R.id.LVCartDeposit);
		final ViewGroup lViewCartDelivery = (ViewGroup) lDialogLayout.findViewById(R.id.infoOp_tab_DeliveryAdd);
		final ListView lListOfReglements = (ListView) lDialogLayout.findViewById(R.id.lv_reglement);

		// setup() must run before addTab because the TabHost comes from an inflated layout and not
		// from a TabActivity.
		_myTabHost.setup();
		setupTab(pContext, R.id.infoOp_tab_TVA, _myRes.getString(R.string.infoOp_tab_TVA));
		setupTab(pContext, R.id.infoOp_tab_DTaxes, _myRes.getString(R.string.infoOp_tab_DTaxes));
		setupTab(pContext, R.id.infoOp_tab_Consign, _myRes.getString(R.string.infoOp_tab_Consign));
		setupTab(pContext, R.id.infoOp_tab_Payment, _myRes.getString(R.string.infoOp_tab_Payment));
		setupTab(pContext, R.id.infoOp_tab_DeliveryAdd, _myRes.getString(R.string.infoOp_tab_DeliveryAdd));
		setupTab(pContext, R.id.infoOp_tab_Complement, _myRes.getString(R.string.infoOp_tab_Complement));

		// The listener is registered only after the tabs are added, so the default tab has to be
		// filled by this direct call.
		displayTabTVA(getContext(), lLvCartTVA);

		// Each tab's content is filled lazily the first time the tab is shown
		_myTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String pTabId) {
				// The branch uses the tab index, not pTabId, so reordering the setupTab calls
				// changes which content each branch loads.
				int tab = _myTabHost.getCurrentTab();
				if (tab == TAB_TVA) {
					displayTabTVA(getContext(), lLvCartTVA);
				} else if (tab == TAB_TAXES) {
					displayTabTaxes(getContext(), lLvCartTaxes);
				} else if (tab == TAB_CONSIGN) {
					displayTabDeposit(getContext(), lLvCartDeposit);
				} else if (tab == TAB_PAYMENT) {
					displayTabPayment(lListOfReglements);
				} else if (tab == TAB_DELIVERY) {
					displayTabDelivery(getContext(), _myDM_StoreOrder.myCDS_Delivery, lViewCartDelivery);
				} else
					displayTabComplement(lDialogLayout);
				// The keyboard is hidden on every tab switch, whether or not the tab was refilled.
				Utils.hideKeyBoard(getContext(), _myTabHost);
			}
		});

		final WindowManager.LayoutParams lAttributes = getWindow().getAttributes();
		final Display lDisplay = getWindow().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		lDisplay.getSize(size);
		final int lScreenWidh = size.x;
		final int lScreenHeight = size.y;
		// Width is 90% of the screen; a 1080 px wide screen gives 972 px.
		setContentView(lDialogLayout, new ViewGroup.LayoutParams((lScreenWidh * 90 / 100), (_myHeightOfDialog * lScreenHeight) / 100));
		// The window attributes are read before show() and written back after it, setting the dim
		// to 0.4 while the dialog is shown.
		show();
		lAttributes.dimAmount = 0.4f;
		getWindow().setAttributes(lAttributes);
		setCanceledOnTouchOutside(true);
	}

	/**
	 * Fills the complement tab once per attach: invoice charges, discount and escompte values come
	 * straight from the order row. The labels and the port value switch between TTC and HT
	 * depending on isOrderCategoryDET_TTC.
	 */
	private void displayTabComplement(View pRootView) {
		if (!_myIsTabComplementActivated) {
			_myIsTabComplementActivated = true;
			TextView lTvLabelRemise = (TextView) pRootView.findViewById(R.id.tab_dialogInfoOp_Comp_TvRemise);
			TextView lTvLabelesCompte = (TextView) pRootView.findViewById(R.id.tab_dialogInfoOp_Comp_TvesCompte);
			TextView lTvRemiseValue = (TextView) pRootView.findViewById(R.id.tab_dialogInfoOp_Comp_TvRemiseValue);
			TextView lTvEsCompteValue = (TextView) pRootView.findViewById(R.id.tab_dialogInfoOp_Comp_TvesCompteValue);
			TextView lTvFPortValue = (TextView) pRootView.findViewById(R.id.tab_dialogInfoOp_Comp_TvFPortValue);
			TextView lTvFFactValue = (TextView) pRootView.findViewById(R.id.tab_dialogInfoOp_Comp_TvFFacturationValue);
			lTvFFactValue.setText(_myDM_StoreOrder.myCDS_Order.fieldByName("ORDINVOICECHARGESVALUECUR").asString());
			lTvRemiseValue.setText(_myDM_StoreOrder.myCDS_Order.fieldByName("ORDDISCOUNTNET").asString());
			lTvEsCompteValue.setText(_myDM_StoreOrder.myCDS_Order.fieldByName("ORDESCOMPTENET").asString());
			if (_myDM_StoreOrder.isOrderCategoryDET_TTC()) {
				lTvLabelRemise.setText(R.string.lab_infoOp_RemiseTTC);
				lTvLabelesCompte.setText(R.string.lab_infoOp_esCompteTTC);
				lTvFPortValue.setText(_myDM_StoreOrder.myCDS_Order.fieldByName("ORDVALUEPORTTTC").asString());
			} else {
				lTvLabelRemise.setText(R.string.lab_infoOp_RemiseHT);
				lTvLabelesCompte.setText(R.string.lab_infoOp_esCompteHT);
				lTvFPortValue.setText(_myDM_StoreOrder.myCDS_Order.fieldByName("ORDVALUEPORTHT").asString());
			}
		}
	}

	/**
	 * The adapter is created once and kept for the life of the dialog. It is connected on first
	 * display here, reconnected in onAttachedToWindow and disconnected on detach.
	 */
	private void displayTabDelivery(Context pContext, ClientDataSet pCDSDelivery, ViewGroup pViewCartDelivery) {
		if (!_myIsTabDeliveryActivated) {
			_myIsTabDeliveryActivated = true;
			if (_myAdapter_CartDelivery == null) {
				_myAdapter_CartDelivery = new Adapter_CartDelivery(pContext, pCDSDelivery, pViewCartDelivery);
			}
			_myAdapter_CartDelivery.connect();
		}
	}

	/**
	 * Rebuilds the data set and adapter when the tab has not been filled since attach or when the
	 * store order has cleared myIsTabTvaRefreshed. Setting that flag back to true marks the
	 * refresh as done. notifyDataSetChanged runs on every call, even without a rebuild.
	 */
	private void displayTabTVA(Context pContext, ListView pLvCartTVA) {
		if ((!_myIsTabTVAActivated) || (!_myDM_StoreOrder.myIsTabTvaRefreshed)) {
			if (!_myDM_StoreOrder.myIsTabTvaRefreshed)
				_myDM_StoreOrder.myIsTabTvaRefreshed = true;
			_myIsTabTVAActivated = true;
			_myDM_StoreOrder.fillCDSOfTVA();
			_myListAdapterTVA = new ListAdapter_Base(pContext, R.layout.rowlv_cart_tva, _myDM_StoreOrder.myCDS_TVA);
			pLvCartTVA.setAdapter(_myListAdapterTVA);
		}
		_myListAdapterTVA.notifyDataSetChanged();
	}

	/**
	 * Follows the same rebuild rule as the TVA tab, but the adapter is built on the data set
	 * returned by fillCDSOfTaxes, and nothing is notified when no rebuild happens.
	 */
	private void displayTabTaxes(Context pContext, ListView pLvCartTaxes) {
		if ((!_myIsTabTaxesActivated) || (!_myDM_StoreOrder.myIsTabTaxesRefreshed)) {
			if (!_myDM_StoreOrder.myIsTabTaxesRefreshed)
				_myDM_StoreOrder.myIsTabTaxesRefreshed = true;
			_myIsTabTaxesActivated = true;
			_myDM_StoreOrder.fillCDSOfTaxes();
			_myListAdapterTaxes = new ListAdapter_Base(pContext, R.layout.rowlv_cart_taxes, _myDM_StoreOrder.fillCDSOfTaxes());
			pLvCartTaxes.setAdapter(_myListAdapterTaxes);
		}
	}

	/**
	 * Binds myCDS_DepositLine as it stands, once per attach, without refilling it.
	 */
	private void displayTabDeposit(Context pContext, ListView pLvCartDeposit) {
		if (!_myIsTabDepositActivated) {
			_myIsTabDepositActivated = true;
			_myListAdapterDeposit = new ListAdapter_Base(pContext, R.layout.rowlv_cart_deposit, _myDM_StoreOrder.myCDS_DepositLine);
			pLvCartDeposit.setAdapter(_myListAdapterDeposit);
		}
	}

	/**
	 * Before the adapter is built, the payment data set is activated for the order's myNoOrder, so
	 * the rows match the current order.
	 */
	private void displayTabPayment(ListView pLvPayment) {
		if (!_myIsTabPaymentActivated) {
			_myIsTabPaymentActivated = true;
			_myDM_StoreOrder.activateCDSPayment(_myDM_StoreOrder.myNoOrder);
			// TAG_LAYOUT_RENDU is passed to the adapter as a field that is not in the data set, so
			// ManageWidgetOnFirstBuildAdapter can handle the widget linked to it.
			final String[] lFiledNotInCDS = { "TAG_LAYOUT_RENDU" };
			_myListAdapterPayment = new ListAdapterAncestor_ClientDataSet(getContext(), R.layout.rowlv_detailspayement, _myDM_StoreOrder.myCDS_PayementInfo, lFiledNotInCDS) {
				@Override
				protected void ManageWidgetOnFirstBuildAdapter(View pWidget, View pRow, String pFieldName, Row pRowCDS, int pRowCDS_Position) {
					// The change layout is only shown for cash payments
					if ((pWidget instanceof RelativeLayout) && (pFieldName.equals("TAG_LAYOUT_RENDU"))) {
						// The row's PAYCONTREPARTIE code is compared with the cash payment code
						// held in ContextND2; only on a match is the layout made visible.
						String lCodePayment = pRowCDS.fieldByName("PAYCONTREPARTIE").asString();
						pWidget.setVisibility(lCodePayment.equals(ContextND2.getInstance(_myContext).myMobilStoreCodePaymentEsp) ? View.VISIBLE : View.GONE);

					}
				}
			};
			pLvPayment.setAdapter(_myListAdapterPayment);
		}

	}

	/**
	 * Clearing the flags here makes every tab rebuild from current order data the next time the
	 * dialog is attached.
	 */
	@Override
	public void onDetachedFromWindow() {
		if (_myAdapter_CartDelivery != null)
			_myAdapter_CartDelivery.disconnect();
		_myIsTabTaxesActivated = false;
		_myIsTabTVAActivated = false;
		_myIsTabDeliveryActivated = false;
		_myIsTabComplementActivated = false;
		_myIsTabDepositActivated = false;
		_myIsTabPaymentActivated = false;
		super.onDetachedFromWindow();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Forcing the TVA tab makes the dialog always reopen on it; if another tab was selected,
		// the listener fires and refreshes TVA.
		_myTabHost.setCurrentTab(TAB_TVA);
		if (_myAdapter_CartDelivery != null)
			_myAdapter_CartDelivery.connect();
	}

	/**
	 * The tab label text is also used as the tab's tag, so two tabs with the same label string
	 * would share a tag.
	 */
	private void setupTab(Context pContext, final int tabContent, final String tag) {
		View lTabView = LayoutInflater.from(pContext).inflate(R.layout.layout_tab, null);
		TextView tv = (TextView) lTabView.findViewById(R.id.tabsText);
		tv.setText(tag);
		TabHost.TabSpec setContent = _myTabHost.newTabSpec(tag).setIndicator(lTabView).setContent(tabContent);
		_myTabHost.addTab(setContent);
	}

	/**
	 * Only the close button is registered with this listener, so every click dismisses the dialog.
	 */
	@Override
	public void onClick(View v) {
		dismiss();
	}
}
