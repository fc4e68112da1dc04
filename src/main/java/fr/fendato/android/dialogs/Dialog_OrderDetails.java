package fr.fendato.android.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import fr.ralrevex.android.fwk.adapters.Adapter_Base;
import fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.utilitaires.AsyncTaskAncestor;
import fr.ralrevex.android.fwk.utilitaires.DataBaseHelper;
import fr.fendato.android.ND2.R;
import fr.fendato.android.datamodules.DM_Store_History;
import fr.fendato.android.singleton.ContextND2;
import fr.fendato.android.thread.ThreadEpsonPrintDataOrder;

/**
 * Dialog showing one order: its lines, payments, deposits, totals and loyalty points, with a
 * button to print it.
 */
public class Dialog_OrderDetails extends Dialog implements View.OnClickListener {

	private final static int FIDELITY_LAYOUT_HEIGHT                  = 100;
	private final static int DEFAULT_DIALOG_HEIGHT					= 700;

	/**
	 * Initialised from getContext() before the constructor body runs; this works because the
	 * Dialog super constructor has already completed.
	 */
	private Context _myContext                                       = getContext();
	private DM_Store_History _myDM_Store_History;
	private DataBaseHelper _myDataBaseHelper;
	private SQLiteDatabase _myDataBase;

	// ===> Liste des lignes articles de la commande
	private ListView _myListOfOrderLine;

	private int _myDialogHeight;

	// ===> CDS contenant les détails de la commande à afficher dans la boite de dialogue
	private ClientDataSet _myCDS_DetailOrder;

	// ===> Liste des réglements de la commande
	private ListView _myListOfReglements;

	private Resources _myRes;

	// ===> No de la commande à afficher
	private int _myNoOrder;

	public Dialog_OrderDetails(final Context pContext, final DM_Store_History pDM_Store_History,
			final ClientDataSet pCDSDetails) {
		super(pContext);
		_myDM_Store_History  = pDM_Store_History;
		_myDataBaseHelper = new DataBaseHelper(_myContext);
		// The database is opened here and used only by getNumbreInvoice; nothing in this class
		// closes it.
		_myDataBase = _myDataBaseHelper.getWritableDatabase();
		_myCDS_DetailOrder   = pCDSDetails;
		_myRes               = _myContext.getResources();
		_myNoOrder         = _myCDS_DetailOrder.fieldByName("ORDNOORDER").asInteger();

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dialog_orderdetails);
		this.setCanceledOnTouchOutside(true);

		Button lBtnClose = (Button) this.findViewById(R.id.OrderDetails_BtnCLose);
		lBtnClose.setOnClickListener(this);

		Button lBtnPrint = (Button) this.findViewById(R.id.OrderDetails_BtnPrint);
		lBtnPrint.setOnClickListener(this);

		DisplayDetails();
	}

	private void DisplayDetails() {

		TextView lTitle = (TextView) this.findViewById(R.id.OrderDetails_Title);
		// The title defaults to the order number; it is replaced by the invoice number below when
		// the order is invoiced.
		String lNoTicket = _myRes.getString(R.string.lab_bonLivNumber) + _myNoOrder ;
		int lOrdInvoiced = _myCDS_DetailOrder.fieldByName("ORDINVOICED").asInteger();
		// A nonzero ORDINVOICED is used as the invoice key. The displayed number is looked up in
		// the INVOICE table, and 0 is shown if no row matches.
		if (lOrdInvoiced != 0) {
			lNoTicket =_myRes.getString(R.string.lab_InvoiceNumber)+ getNumbreInvoice(lOrdInvoiced);
		}
		lTitle.setText(lNoTicket);

		// ===> Liste des articles de la commande
		_myListOfOrderLine = (ListView) this.findViewById(R.id.lv_listDetailsOrder);
		// The dataset must be activated for this order before the adapter is built on it, or the
		// list would show the previous order's lines.
		_myDM_Store_History.activateCDSListOfOrderLine(_myNoOrder);

		ListAdapterAncestor_ClientDataSet lAdapter = new ListAdapterAncestor_ClientDataSet(_myContext,
				R.layout.rowlv_detailsarticleinorder,
				_myDM_Store_History._myCDS_ListArticleInOrder,
				new String[] { "DetailsQtPrice"}) {

			// affiche ou non les détails de la ligne si l'article à un commentaire
			@Override
			protected void ManageWidgetOnFirstBuildAdapter(View pWidget, View pRow, String pFieldName, Row pRowCDS, int pRowCDS_Position) {

				if (pFieldName.equals("DetailsQtPrice")) {
					LinearLayout lLinearDetails = (LinearLayout)pWidget;
					// Article 9999 is a comment line whose text is the designation itself, so its
					// quantity and price block is hidden.
					if (pRowCDS.fieldByName("ODLNOARTICLE").asInteger() ==9999 ) { // commentaire non visible car il correspond à la désignation
						lLinearDetails.setVisibility(View.GONE);
					} else {
						lLinearDetails.setVisibility(View.VISIBLE);
					}
				}

				if (pWidget instanceof TextView) {
					TextView lTv = (TextView) pWidget;

					if (pFieldName.equals("TotalPriceWithoutDiscount")) {
						// The price before discount is shown crossed out only when a discount
						// exists; otherwise it is hidden entirely.
						if (pRowCDS.fieldByName("ODLDISCOUNT").asFloat() > 0) {
							lTv.setPaintFlags(lTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
							lTv.setVisibility(View.VISIBLE);
						} else {
							lTv.setVisibility(View.GONE);
						}
					}
				}
			}
		};
		_myListOfOrderLine.setAdapter(lAdapter);

		// ===> Liste des réglements associés à la commande
		_myListOfReglements = (ListView) this.findViewById(R.id.lv_reglement);
		_myDM_Store_History.activateCDSListOfReglements(_myNoOrder);

		// TAG_LAYOUT_RENDU is not a dataset column; it names a layout so the adapter passes it to
		// the override below.
		String[] lFiledNotInCDS = new String[]{
				"TAG_LAYOUT_RENDU"

		};
		ListAdapterAncestor_ClientDataSet lAdapterReglement = new ListAdapterAncestor_ClientDataSet(_myContext,
				R.layout.rowlv_detailsreglementsinorder,
				_myDM_Store_History._myCDS_ListReglementInOrder,
				lFiledNotInCDS){
			@Override
			protected void ManageWidgetOnFirstBuildAdapter(View pWidget, View pRow, String pFieldName, Row pRowCDS, int pRowCDS_Position) {
				if (pWidget instanceof RelativeLayout) {
					if (pFieldName.equals("TAG_LAYOUT_RENDU")) {
						String lCodePayment = pRowCDS.fieldByName("PAYCONTREPARTIE").asString();
						// The change-given layout is meaningful only for the configured cash
						// payment code, so it is hidden for every other payment type.
						if (lCodePayment.equals(ContextND2.getInstance(_myContext).myMobilStoreCodePaymentEsp)) {
							//==> IL S'AGIT D'un réglement en ESP, on affiche le layout du rendu
							pWidget.setVisibility(View.VISIBLE);
						} else {
							//==> IL S'AGIT D'un réglement autre qu'en ESP, on cache le layout du rendu
							pWidget.setVisibility(View.GONE);
						}
					}
				}
			}
		};

		_myListOfReglements.setAdapter(lAdapterReglement);


		// ===> Gestion du footer
		LinearLayout lLLayoutFooterGeneral = (LinearLayout) this.findViewById(R.id.llOrderDetailsFooter);
		TextView lTv_PriceLabel = (TextView) this.findViewById(R.id.tv_PriceLabel);
		TextView lTv_PriceValue = (TextView) this.findViewById(R.id.tv_PriceValue);
		TextView lTv_FraisPortValue = (TextView) this.findViewById(R.id.tv_fraisPort);
		TextView lTv_TotalPriceLabel = (TextView) this.findViewById(R.id.tvLabTotalPrice);

		// These names are layout widgets, not dataset fields; the overrides below control their
		// text and visibility.
		String [] lListFieldsNotInCDS = {
				"llRemise",
				"LabelRemise",
				"llEscompte",
				"LabelEscompte"
		};
		//==> Gestion du pied résumé du bas de page des remises sur la page des commandes
		Adapter_Base lAdapter_Footer = new Adapter_Base(_myContext, _myCDS_DetailOrder, lLLayoutFooterGeneral, lListFieldsNotInCDS){

			@Override
			//==> On redéfinie ManageWidgetOnCreateRow pour gérer le texte du footer selon si l'on afiche du ht ou du ttc
			protected void ManageWidgetOnCreateRow(View pWidget, View pRow, String pFieldName) {
				super.ManageWidgetOnCreateRow(pWidget, pRow, pFieldName);

				if ("LabelRemise".equals(pFieldName)) {//==> Les remises
					TextView lTv_RemiseLabel = (TextView) pWidget;
					// Customer category "BIG" means amounts are shown before tax (HT); every other
					// category is shown with tax (TTC).
					if (_myClientDataSet.fieldByName("ORDCUSCAT").asString().equals("BIG")) {
						//==> Affichage du HT
						lTv_RemiseLabel.setText(R.string.lab_Remise_HT);
					} else {
						//==> Affichage du TTC
						lTv_RemiseLabel.setText(R.string.lab_Remise_TTC);
					}
				} else if ("LabelEscompte".equals(pFieldName)) {//==> Les escomptes
					TextView lTv_EscompteLabel = (TextView) pWidget;
					if (_myClientDataSet.fieldByName("ORDCUSCAT").asString().equals("BIG")) {
						//==> Affichage du HT
						lTv_EscompteLabel.setText(R.string.lab_Escompte_HT);
					} else {
						//==> Affichage du TTC
						lTv_EscompteLabel.setText(R.string.lab_Escompte_TTC);
					}
				}
			}

			@Override
			//==> Gestion de l'affichage ou non selon si l'on a des remises ou des escompte
			public void ManageWidgetOnFirstBuildAdapter(View pWidget, String pFieldName) {
				super.ManageWidgetOnFirstBuildAdapter(pWidget, pFieldName);
				LinearLayout llRemise;
				LinearLayout llEscompte;
				if ("llRemise".equals(pFieldName)) {

					llRemise = (LinearLayout) pWidget;

					// Discount and early-payment rows are shown only when their net amount is
					// nonzero, so negative amounts are shown too.
					if (_myClientDataSet.fieldByName("ORDDISCOUNTNET").asFloat() != 0) {//==> Si des remises ont été réalisée on les affichent sinon on les masque
						llRemise.setVisibility(View.VISIBLE);
					} else {
						llRemise.setVisibility(View.GONE);
					}
				} else if ("llEscompte".equals(pFieldName)) {

					llEscompte = (LinearLayout) pWidget;

					if (_myClientDataSet.fieldByName("ORDESCOMPTENET").asFloat() != 0) {//==> Si des escomptes ont été réalisée on les affichent sinon on les masque
						llEscompte.setVisibility(View.VISIBLE);
					} else {
						llEscompte.setVisibility(View.GONE);
					}
				}

			}
		};

		//==> Gestin du label de sommes HT ou TTC
		String lType =  _myCDS_DetailOrder.fieldByName("ORDCUSCAT").asString();
		lTv_TotalPriceLabel.setText((lType.equals("BIG")) ? R.string.cart_total_price_HT : R.string.cart_total_price_TTC);
		lTv_PriceLabel.setText(_myRes.getString(R.string.lab_HT) + " / " + _myRes.getString(R.string.lab_TTC));
		//==> Valeurs HT / TTC du total de la commande
		String lPriceValue = _myCDS_DetailOrder.fieldByName("ORDHTTOTAL").asString() + " / " + _myCDS_DetailOrder.fieldByName("ORDTTCTOTAL").asString();
		lTv_PriceValue.setText(lPriceValue);
		// Shipping follows the same HT/TTC rule as the total label: the HT value for "BIG", the
		// TTC value otherwise.
		lTv_FraisPortValue.setText( (lType.equals("BIG")) ? _myCDS_DetailOrder.fieldByName("ORDVALUEPORTHT").asString() :  _myCDS_DetailOrder.fieldByName("ORDVALUEPORTTTC").asString() );
		lAdapter_Footer.connect();

		// Les consignes
		ListView _myListOfconsigne = (ListView) this.findViewById(R.id.lv__consigne);
		// The deposit list must be activated before its adapter and the isEmpty check below read
		// it.
		_myDM_Store_History.activateCDSConsignes(_myNoOrder);

		//==> activation de la liste des points des clients de la commande si cette dernière est concernée par la fidélité
		int lNoCustomer	= _myCDS_DetailOrder.fieldByName("CUSNOCUSTOMER").asInteger();
		// Fills myIsCustomerHasFidelity and the point counters read below; it must run before the
		// fidelity block.
		_myDM_Store_History.activateFidelity(lNoCustomer, _myNoOrder);
		ListAdapterAncestor_ClientDataSet lAdapterConsigne = new ListAdapterAncestor_ClientDataSet(_myContext,
				R.layout.rowlv_consignes,
				_myDM_Store_History._myCDS_Consignes)
		{
			@Override
			protected void ManageWidgetOnFirstBuildAdapter(View pWidget, View pRow, String pFieldName, Row pRowCDS, int pRowCDS_Position)
			{
			}
		};
		_myListOfconsigne.setAdapter(lAdapterConsigne);
		LinearLayout lLayoutConsign = (LinearLayout) this.findViewById(R.id.llDetailOrder_Consigne);
		// The whole deposit section is hidden when the order has no deposit rows.
		lLayoutConsign.setVisibility( (_myDM_Store_History._myCDS_Consignes.isEmpty()) ? View.GONE : View.VISIBLE);

		//==> Gestion de l'affichage du systeme de fidelité
		ScrollView lLLFidContainer = (ScrollView) this.findViewById(R.id.llInfoFidelity);
		//==> Gestion de l'affichage de la fidelitée
		if (ContextND2.getInstance(_myContext).myFidelityOption &&
			_myDM_Store_History.myIsCustomerHasFidelity) { //==> L'option de fidelité est activé pour l'appli et fidélisé oui, on affiche la fidélité dans une boite d'information sur les points
			lLLFidContainer.setVisibility(View.VISIBLE);
			//recupération des views du détail de la fidelité
			TextView lTv_FidPtBefore 	= (TextView)this.findViewById(R.id.DOrdDetail_TvFidPtBefore) ;//point avant la commande
			TextView lTv_FidPtAcquis 	= (TextView)this.findViewById(R.id.DOrdDetail_TvFidPtAcqui) ;//point acquis
			TextView lTv_FidPtUtilise	= (TextView)this.findViewById(R.id.DOrdDetail_TvFidPtUtilise) ;//point perdu donc utilisé
			TextView lTv_FidPtTotal 	= (TextView)this.findViewById(R.id.DOrdDetail_TvFidPtTotal) ;//point total du client

			// Points before the order are rebuilt as total plus spent minus earned. For example,
			// total 120, spent 30, earned 50 gives 100.
			lTv_FidPtBefore.setText(""+(_myDM_Store_History.myFidTotalPt + _myDM_Store_History.myFidNbrPtPerdu - _myDM_Store_History.myFidNbrPtAcquis ) );
			lTv_FidPtAcquis.setText("" + _myDM_Store_History.myFidNbrPtAcquis );
			lTv_FidPtUtilise.setText("" + _myDM_Store_History.myFidNbrPtPerdu );
			lTv_FidPtTotal.setText("" + _myDM_Store_History.myFidTotalPt );

			//  Dans ce cas, on ajoute une ligne d'un montant de 100 pixel a la hauteur de la boite
			_myDialogHeight = DEFAULT_DIALOG_HEIGHT + FIDELITY_LAYOUT_HEIGHT;


		} else { //==> L'option de fidelité est désactivé pour l'appli ou fidélisé NON, on n'affiche la fidélité dans une boite d'information
			lLLFidContainer.setVisibility(View.GONE);
			_myDialogHeight = DEFAULT_DIALOG_HEIGHT;
		}
	}

	@Override
	public void onClick(final View pV) {
		int ID = pV.getId();

		if (ID == R.id.OrderDetails_BtnPrint) {
			onClicPrint(pV);
		} else if (ID == R.id.OrderDetails_BtnCLose) {
			this.dismiss();
		}
	}

	private void onClicPrint(final View pV) {
		// Printing runs on a background task with a progress indicator, so the dialog stays
		// responsive during printing.
		new ThreadEpsonPrintDataOrder(_myContext,
				AsyncTaskAncestor.DisplayProgresStatus.PROGRESS_ON,
				R.string.msg_dialogPrintOrder,
				_myNoOrder, null)
		.execute();
	}

	public int getNumbreInvoice(final int pNoInvoice) {
		int lNoInvoice = 0;
		final String MY_QUERY = " SELECT INVINVOICENUMBER "
				+ " FROM INVOICE WHERE INVNOINVOICE =" + pNoInvoice;

		Cursor lCursor = _myDataBase.rawQuery(MY_QUERY, null);
		lCursor.moveToFirst();
		try {
			// With no matching invoice row the cursor is empty and the method returns 0.
			if (lCursor.getCount() != 0) {
				lNoInvoice = lCursor
						.getInt(lCursor.getColumnIndex("INVINVOICENUMBER"));
			}
		} finally {
			lCursor.close();
		}
		return lNoInvoice;
	}
}
