/*
 * Shows one order as a tabbed cart dialog with tabs for lines, delivery, VAT, taxes, deposits and
 * comment, and lets the user act on it. The user can edit and post the delivery or comment data,
 * send the order as an FTP export, print it, invoice it, or open the ticket mail dialog. Helpers
 * can also build an HTML mail and a PDF summary of the lines. The constructor wires everything and
 * shows the dialog itself, and tab contents are built the first time their tab is selected. The
 * order and delivery ClientDataSets belong to DM_OrderEntry, and their EDIT/INSERT state gates tab
 * switching, closing and the bottom buttons. After a confirmed send, detaching the dialog finishes
 * the hosting order-entry activity with RESULT_OK.
 */
package fr.fendato.android.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.itextpdf.text.Annotation;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import fr.ralrevex.android.fwk.adapters.Adapter_Base;
import fr.ralrevex.android.fwk.adapters.ListAdapter_Base;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.dialogs.DialogExecThread;
import fr.ralrevex.android.fwk.listeners.OnClientDataSetListener;
import fr.ralrevex.android.fwk.thread.ThreadExec;
import fr.ralrevex.android.fwk.utilitaires.AsyncTaskAncestor;
import fr.ralrevex.android.fwk.utilitaires.Attachment;
import fr.ralrevex.android.fwk.utilitaires.CustomError;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorInvalidData;
import fr.ralrevex.android.fwk.utilitaires.EmailSender;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.nd2.Act_OrderEntry;
import fr.fendato.android.ND2.R;
import fr.fendato.android.adapters.Adapter_CartComment;
import fr.fendato.android.adapters.Adapter_CartDelivery;
import fr.fendato.android.adapters.ListAdapter_Cart;
import fr.fendato.android.datamodules.DM_OrderEntry;
import fr.fendato.android.pdf.PdfUtils;
import fr.fendato.android.singleton.ContextND2;
import fr.fendato.android.thread.ThreadEpsonPrintDataOrder;
import fr.fendato.android.thread.ThreadExportDataOrders;
import fr.fendato.android.utilitaires.Utilitaires;
import fr.fendato.fwk.webservices.xol.XOLManager;
import fr.fendato.fwk.webservices.xol.objects.DescriptifAvecCaracteristiquesAvecMedias;
import fr.fendato.fwk.webservices.xol.objects.Traduction;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import static fr.ralrevex.android.fwk.clientdataset.ClientDataSet.CDS_State.EDIT;
import static fr.ralrevex.android.fwk.clientdataset.ClientDataSet.CDS_State.INSERT;

/**
 * Holds references to DM_OrderEntry's own datasets rather than copies, so every Post or Cancel
 * made here changes the data module's state directly.
 */
public class DialogCart extends Dialog {

    /**
     * Tab indices must match the order of the setupTab calls in the constructor: details 0,
     * delivery 1, VAT 2, taxes 3, deposit 4, comment 5. The tab-change listener, manageTabhost and
     * the deposit-hiding step all use them as child positions in the TabWidget.
     */
    public final int TAB_CART_DELIVERY = 1;
    public final int TAB_CART_TVA = 2;
    public final int TAB_CART_TAXES = 3;
    public final int TAB_CART_DEPOSIT = 4;
    public final int TAB_CART_COMMENT = 5;
    public TypeDialogCart myDialogCartType;
    private final int TAB_CART_DETAILS = 0;
    /**
     * Guards for the tab builders so each builds its content only once. dismiss resets only the
     * VAT and taxes flags, so those two tabs are rebuilt on the next showing while delivery and
     * comment keep their adapters.
     */
    private boolean _myIsTabDeliveryActivated = false;
    private boolean _myIsTabTVAActivated = false;
    private boolean _myIsTabTaxesActivated = false;
    private boolean _myIsTabDepositActivated;
    private boolean _myIsTabCommentActivated = false;
    /**
     * Set as soon as the user confirms a send in sendOrder, whatever the export's outcome.
     * onDetachedFromWindow reads it to finish the Act_OrderEntry host with RESULT_OK.
     */
    private boolean _myIsOrderSent = false;
    /**
     * Index of the last tab accepted with saved data. When the user leaves a tab that has pending
     * edits, the dialog returns to this tab.
     */
    private int _myOldTabIndex;
    /**
     * True only in UPDATE mode. It makes the validate button appear on the delivery and comment
     * tabs, and on attach it makes the send and mail buttons visible.
     */
    private boolean _myIsDialogModeUpdate;
    private View _myViewFootCart;
    private ClientDataSet _myCDSOrder;
    private ClientDataSet _myCDSOrderLine;
    private ClientDataSet _myCDSDelivery;
    private DM_OrderEntry _myDM_OrderEntry;
    private Context _myContext;
    private Resources _myRes;
    private LinearLayout _myLossFocus;
    private EditText _myEdDeliveryComment;

    private TextView _myTVLabHT, _myTVLabTTC, _myTVLabTotalTTC, _myTVLabTotalHT;
    private TabHost _myTabHost;
    Button _myBtnValidateDel;
    private TextView _myTVLabQteEmb;
    private Button _myBtnSendOrder, _myBtnSendMail, _myBtnPrintOrder, _myBtnInvoice;
    private ListAdapter_Base _myListAdapterTVA;
    private ListAdapter_Base _myListAdapterTaxes, _myListAdapterDeposit;
    private Adapter_Base _myAdapter_Cart;
    private Adapter_CartDelivery _myAdapter_CartDelivery;
    private Adapter_CartComment _myAdapter_Comments;
    private ModeDialogCart _myModeDialog;
    /**
     * Read from shared preferences only in CONSULT mode, defaulting to false. When true, a
     * consulted order may be sent or mailed again.
     */
    private boolean _myisCouldResendingOrder;
    private DialogCartListener _myDialogCartListener;
    private ListAdapter_Cart _myListAdapter_Cart;
    /**
     * Percentage of screen height given to the dialog, either 70 (UPDATE) or 80 (CONSULT).
     * setDialogMode must set it before setContentView reads it; otherwise it is 0 and the dialog
     * gets zero height.
     */
    private int _myHeightOfDialog;
    private SharedPreferences _mySharedPreferences;

    /**
     * Builds the whole dialog and calls show() before returning, so callers receive a visible
     * dialog. The data module supplies the order, order-line and delivery datasets. The mode picks
     * UPDATE (editable fields, no footer) or CONSULT (read-only fields with order details and
     * footer).
     */
    public DialogCart(final Context pContext, DM_OrderEntry pDM_OrderEntry, final ModeDialogCart pModeDialog) {
        // change theme style
        super(pContext, R.style.CartDialog);
        _myCDSOrder = pDM_OrderEntry.myCDS_Order;
        _myCDSOrderLine = pDM_OrderEntry.myCDS_OrderLine;
        _myCDSDelivery = pDM_OrderEntry.myCDS_Delivery;
        _myDM_OrderEntry = pDM_OrderEntry;

        _myContext = pContext;
        _myRes = _myContext.getResources();

        //Chargement du layout
        LayoutInflater lInflater = LayoutInflater.from(pContext);
        View lDialogLayout = lInflater.inflate(R.layout.dialog_cart, null);
        _myViewFootCart = lDialogLayout.findViewById(R.id.llFootCart);
        _myLossFocus = (LinearLayout) lDialogLayout.findViewById(R.id.llFocusDialogCart);

        _myEdDeliveryComment = (EditText) lDialogLayout.findViewById(R.id.DCart_TvCommentDelivery);

        //Textview des labels
        _myTVLabHT = (TextView) lDialogLayout.findViewById(R.id.TvUnitPriceHT);
        _myTVLabTTC = (TextView) lDialogLayout.findViewById(R.id.TvUnitPriceTTC);

        _myTVLabTotalTTC = (TextView) lDialogLayout.findViewById(R.id.TvTotaTTClPrice);
        _myTVLabTotalHT = (TextView) lDialogLayout.findViewById(R.id.TvTotaHTlPrice);
        View lViewCartDelivery = lDialogLayout.findViewById(R.id.tab_CartDelivery);
        View lViewCartComments = lDialogLayout.findViewById(R.id.tab_Comment);

        _myTabHost = (TabHost) lDialogLayout.findViewById(android.R.id.tabhost);

        _myBtnValidateDel = (Button) lDialogLayout.findViewById(R.id.BtnValidateDel);
        _myTVLabQteEmb = (TextView) lDialogLayout.findViewById(R.id.BtnEditQtyEmb);
        _myBtnSendOrder = (Button) lDialogLayout.findViewById(R.id.BtnSendOrder);
        _myBtnSendMail = (Button) lDialogLayout.findViewById(R.id.BtnSendMail);
        _myBtnPrintOrder = (Button) lDialogLayout.findViewById(R.id.BtnPrintrder);
        _myBtnInvoice = (Button) lDialogLayout.findViewById(R.id.BtnInvoiceOrder);
        // Stays hidden until onAttachedToWindow decides. That requires at least one order line, a
        // defined invoice number range and a mode other than CONSULT.
        _myBtnInvoice.setVisibility(View.GONE);

        // The packaging quantity label is shown only when ContextND2 reports packaging in use.
        boolean lIsUsePackaging = ContextND2.getInstance(_myContext).myIsUsePackaging;
        if (!lIsUsePackaging)
            _myTVLabQteEmb.setVisibility(View.GONE);

        // Hidden until the tab listener shows it on the delivery or comment tab in update mode. It
        // is also disabled until one of the datasets enters edit.
        _myBtnValidateDel.setVisibility(View.GONE);
        final Button BtnClose = (Button) lDialogLayout.findViewById(R.id.BtnClose);
        final ListView LVCartDetails = (ListView) lDialogLayout.findViewById(R.id.LVCartDetails);
        final ListView LVCartTVA = (ListView) lDialogLayout.findViewById(R.id.LVCartTVA);
        final ListView LVCartTaxes = (ListView) lDialogLayout.findViewById(R.id.LVCartTaxes);
        final ListView LVCartDeposit = (ListView) lDialogLayout.findViewById(R.id.LVCartDeposit);

        // Create Tabs
        _myTabHost.setup();
        // The call order fixes the indices held by the TAB_CART_* constants. Inserting or moving a
        // tab here shifts every index the listener, manageTabhost and the deposit-hiding step rely
        // on.
        setupTab(pContext, R.id.tab_CartDetails, _myRes.getString(R.string.cart_TabDetails));
        setupTab(pContext, R.id.tab_CartDelivery, _myRes.getString(R.string.cart_TabDelivery));
        setupTab(pContext, R.id.tab_CartTVA, _myRes.getString(R.string.cart_TabTVA));
        setupTab(pContext, R.id.tab_CartTaxes, _myRes.getString(R.string.cart_TabTaxes));
        setupTab(pContext, R.id.tab_CartDeposit, _myRes.getString(R.string.deposit_designation));
        setupTab(pContext, R.id.tab_Comment, _myRes.getString(R.string.cart_Comment));
        _myTabHost.setCurrentTab(TAB_CART_DETAILS);

        //----------------- fil Details
        _myAdapter_Cart = new Adapter_Base(pContext, _myCDSOrder, _myViewFootCart);
        _myAdapter_Cart.connect();

        //Mode
        _myModeDialog = pModeDialog;
        _mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(_myContext);
        // Must run before setContentView below because it sets _myHeightOfDialog. It also
        // registers the send, mail, print and invoice click handlers.
        setDialogMode(pModeDialog, lDialogLayout);
        //------------------- Gestion du changement de tab


        _myTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String arg0) {

                // The listener runs after the switch, so getCurrentTab already returns the new
                // tab. With saved data the switch is accepted and the tab's content is built on
                // demand. With pending edits the user is asked to save. When
                // displayDialogDataNotSaved puts back the old tab, this listener runs again with
                // tab equal to _myOldTabIndex while data is still unsaved, so both branches are
                // skipped and no second prompt appears.
                int tab = _myTabHost.getCurrentTab();
                if (isDataSaved()) {
                    // Example: in UPDATE mode, selecting tab 1 or 5 shows the validate button.
                    // Tabs 0, 2, 3 and 4, and every tab in CONSULT mode, hide it.
                    if (_myIsDialogModeUpdate && (tab == TAB_CART_DELIVERY || tab == TAB_CART_COMMENT))
                        _myBtnValidateDel.setVisibility(View.VISIBLE);
                    else _myBtnValidateDel.setVisibility(View.GONE);
                    _myOldTabIndex = tab;

                    if (tab == TAB_CART_DELIVERY)
                        displayTabDelivery(_myContext, _myCDSDelivery, lViewCartDelivery);
                    else if (tab == TAB_CART_TVA)
                        displayTabTVA(_myContext, LVCartTVA);
                    else if (tab == TAB_CART_TAXES)
                        displayTabTaxes(_myContext, LVCartTaxes);
                    else if (tab == TAB_CART_DEPOSIT) {
                        // Deposit content is built only when deposits are managed. Otherwise its
                        // tab header is hidden at the end of the constructor.
                        if (ContextND2.getInstance(_myContext).myIsDepositManaged)
                            displayTabDeposit(_myContext, LVCartDeposit);

                    } else if (tab == TAB_CART_COMMENT) {
                        displayTabComment(_myContext, lViewCartComments);
                    }

                    Utils.hideKeyBoard(_myContext, _myTabHost);//Gestion de fermeture du clavier
                } else if (_myOldTabIndex != tab && !isDataSaved()) {
                    displayDialogDataNotSaved(tab, _myOldTabIndex);
                }
            }
        });

        // DET_TTC orders show the tax-inclusive unit and total labels, and all other orders show
        // the tax-exclusive ones. Exactly one label of each pair is visible. The same flag is
        // passed to ListAdapter_Cart.
        boolean lIsOrderCategoryDET = _myDM_OrderEntry.isOrderCategoryDET_TTC();

        _myTVLabHT.setVisibility(lIsOrderCategoryDET ? View.GONE : View.VISIBLE);
        _myTVLabTotalHT.setVisibility(lIsOrderCategoryDET ? View.GONE : View.VISIBLE);
        _myTVLabTTC.setVisibility(lIsOrderCategoryDET ? View.VISIBLE : View.GONE);
        _myTVLabTotalTTC.setVisibility(lIsOrderCategoryDET ? View.VISIBLE : View.GONE);

        // Passed with the order-line dataset as the adapter's fields-not-in-dataset list. The four
        // footer buttons are passed too, so the line adapter can reach send, print, mail and
        // invoice.
        String[] lFieldsNotInCDS = new String[]{"BtnDelete", "TAG_TypeFiscal", "Tag_BtnShowComment"};
        _myListAdapter_Cart = new ListAdapter_Cart(pContext, R.layout.rowlv_cart_details, _myCDSOrderLine, lFieldsNotInCDS, pModeDialog, _myBtnSendOrder, _myBtnPrintOrder, _myBtnSendMail, _myBtnInvoice, lIsOrderCategoryDET);
        LVCartDetails.setAdapter(_myListAdapter_Cart);
        LVCartDetails.setScrollbarFadingEnabled(false);

        // ----------- Fil delivery
        // Gestion des etats des données pour les btn du bas du dialog
        _myCDSDelivery.setOnClientDataSetListener(new OnClientDataSetListener() {
            @Override
            public void onAfterPost() throws CustomError, CustomErrorInvalidData {
                super.onAfterPost();
                manageDeliveryButtonsState(false);
            }

            @Override
            public void onAfterEdit() throws CustomError, CustomErrorInvalidData {
                super.onAfterEdit();
                manageDeliveryButtonsState(true);
            }

            @Override
            public void onAfterCancel() throws CustomError, CustomErrorInvalidData {
                super.onAfterCancel();
                manageDeliveryButtonsState(false);
            }
        });

        // Created with the inner-class syntax on the data module, so the order listener is bound
        // to this DM_OrderEntry and its super calls run DM_OrderEntry's own order handling before
        // the button update.
        _myCDSOrder.setOnClientDataSetListener(Objects.requireNonNull(_myDM_OrderEntry).new CDSOrderListener() {
            @Override
            public void onAfterPost() throws CustomError, CustomErrorInvalidData {
                super.onAfterPost();
                manageDeliveryButtonsState(false);
            }

            @Override
            public void onAfterEdit() throws CustomError, CustomErrorInvalidData {
                super.onAfterEdit();
                manageDeliveryButtonsState(true);
            }

            @Override
            public void onAfterCancel() throws CustomError, CustomErrorInvalidData {
                super.onAfterCancel();
                manageDeliveryButtonsState(false);
            }
        });

        // ----------- Bouton de fin que se soit delivery ou comment
        _myBtnValidateDel.setEnabled(false);
        // Posts the delivery dataset if it is editing, otherwise the order dataset, so one click
        // posts at most one of them. If both are in edit, a second click posts the order. Taking
        // focus from the edited field comes first, and a successful post fires onAfterPost, which
        // disables this button again.
        _myBtnValidateDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _myBtnValidateDel.requestFocusFromTouch();
                if (_myCDSDelivery.getState() == EDIT || _myCDSDelivery.getState() == INSERT) {
                    _myCDSDelivery.Post();
                } else if (_myCDSOrder.getState() == EDIT || _myCDSOrder.getState() == INSERT) {
                    _myCDSOrder.Post();
                }

                _myBtnValidateDel.clearFocus();
                // Makes the focus-sink layout focusable in touch mode so that, after clearFocus,
                // focus can land there instead of returning to an edit field.
                _myLossFocus.setFocusableInTouchMode(true);

                int orderNum = _myDM_OrderEntry.myCDS_Order.fieldByName("ORDNOORDER").asInteger();
            }
        });

        //------------ Bouton close
        BtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.requestFocusFromTouch();

                if (!isDataSaved())
                    displayDialogDataNotSaved(-1, -1);

                dismiss();
            }
        });

        // Taille de la fenetre
        WindowManager.LayoutParams lAttributes = getWindow().getAttributes();

        // Screen size in pixels drives the window size. Example: a 1200x800 screen in UPDATE mode
        // gives 90*1200/100 = 1080 wide and 70*800/100 = 560 high. Multiplying before dividing
        // keeps integer precision.
        Display lDisplay = getWindow().getWindowManager().getDefaultDisplay();

        Point size = new Point();
        lDisplay.getSize(size);
        int lScreenWidh = size.x;
        int lScreenHeight = size.y;

        // Ajout du layout dans le dialog
        setContentView(lDialogLayout, new ViewGroup.LayoutParams(90 * lScreenWidh / 100, _myHeightOfDialog * lScreenHeight / 100));
        // The dialog is shown from the constructor. The window attributes are then updated to dim
        // what lies behind it to 40%.
        show();

        lAttributes.dimAmount = .4f;
        getWindow().setAttributes(lAttributes);

        // Touching outside cancels the dialog, which runs the cancel listener below.
        setCanceledOnTouchOutside(true);

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // gestion des ClearFocus des adapters
                if (_myAdapter_Comments != null)
                    _myAdapter_Comments.clearFocus();
                if (_myAdapter_CartDelivery != null)
                    _myAdapter_CartDelivery.clearFocus();

                if (!isDataSaved())
                    displayDialogDataNotSaved(-1, -1);
            }
        });

        // cache l'onglet depot de la fiche de commande
        if (!ContextND2.getInstance(_myContext).myIsDepositManaged)
            _myTabHost.getTabWidget().getChildTabViewAt(TAB_CART_DEPOSIT).setVisibility(View.GONE);
    }

    /**
     * Releases one adapter: the delivery adapter if it exists, otherwise the comment adapter.
     * Then, when hosted by Act_OrderEntry, it finishes that activity with RESULT_OK if an order
     * was sent. An order with zero lines re-enables the activity's type spinner.
     */
    @Override
    public void onDetachedFromWindow() {

        if (_myAdapter_CartDelivery != null) {
            _myAdapter_CartDelivery.disconnect();
        } else {
            if (_myAdapter_Comments != null) {
                _myAdapter_Comments.disconnect();
            }
        }

        if (_myIsOrderSent && _myContext instanceof Act_OrderEntry) {
            ((Activity) _myContext).setResult(Activity.RESULT_OK);
            ((Activity) _myContext).finish();
        }

        if (_myContext instanceof Act_OrderEntry) {
            Act_OrderEntry lAct_OrderEntry = (Act_OrderEntry) _myContext;

            if (_myDM_OrderEntry.myCDS_OrderLine.getRowCount() == 0)
                lAct_OrderEntry.activateSpinnerType(true);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Runs on each showing. It returns to the details tab and reconnects the adapter released on
     * detach. It sets footer button visibility only when the order has at least one line; with
     * zero lines the buttons keep whatever visibility they had.
     */
    @Override
    public void onAttachedToWindow() {

        super.onAttachedToWindow();
        _myOldTabIndex = TAB_CART_DETAILS;
        _myTabHost.setCurrentTab(_myOldTabIndex);

        if (_myAdapter_CartDelivery != null) {
            _myAdapter_CartDelivery.connect();
        } else {
            if (_myAdapter_Comments != null) {
                _myAdapter_Comments.connect();
            }
        }

        //gestion des boutons de bas de fiche si impression activée côté Mobilstore
        if (_myCDSOrderLine.getRowCount() > 0) {

            // The print button is visible only when the printer setting in ContextND2 is on.
            if (!ContextND2.getInstance(_myContext).myIsUsePrinterMobilOrder) {
                _myBtnPrintOrder.setVisibility(View.GONE);
            } else {
                _myBtnPrintOrder.setVisibility(View.VISIBLE);
            }

            // Affichage du bouton facture
            if (hasInvoiceIntervalDefined() && (_myModeDialog != ModeDialogCart.CONSULT)) {
                _myBtnInvoice.setVisibility(View.VISIBLE);
            } else {
                _myBtnInvoice.setVisibility(View.GONE);
            }

            // These buttons are only ever made visible here. In CONSULT mode without resending,
            // setDialogMode already hid them.
            if (_myisCouldResendingOrder || _myIsDialogModeUpdate) {
                _myBtnSendOrder.setVisibility(View.VISIBLE);
                _myBtnSendMail.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Verifie que la plage de numeros de factures est correctement définie
     */
    private boolean hasInvoiceIntervalDefined() {

        ContextND2 lContextND2 = ContextND2.getInstance(_myContext);

        return lContextND2.myMobilstore_StartNumInvoice != -1 && lContextND2.myMobilstore_endnumInvoice != -1;
    }


    /**
     * True only when neither the delivery nor the order dataset is in EDIT or INSERT. Any other
     * state counts as saved.
     */
    private boolean isDataSaved() {
        return _myCDSDelivery.getState() != EDIT
                && _myCDSDelivery.getState() != INSERT
                && _myCDSOrder.getState() != EDIT
                && _myCDSOrder.getState() != INSERT;
    }


    /**
     * pTabIndex is the tab the user tried to open and pOldTabIndex the tab to return to; -1 skips
     * either step. Returning to the old tab first keeps the user on the edited tab while the
     * prompt is up. The prompt is not cancelable, so a choice is required.
     */
    private void displayDialogDataNotSaved(final int pTabIndex, final int pOldTabIndex) {
        if (pOldTabIndex != -1)
            _myTabHost.setCurrentTab(pOldTabIndex);
        AlertDialog.Builder pAlertDialogBuilder = new AlertDialog.Builder(_myContext);
        pAlertDialogBuilder.setTitle(R.string.msg_TitleNotSavedData)
                .setMessage(R.string.msg_Check_Data_IsSaved)
                .setPositiveButton(R.string.bt_alertbox_yes, new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Yes posts every dataset still in edit, delivery and order alike. It then
                        // opens the requested tab, which re-runs the tab listener now that the
                        // data is saved.
                        if (_myCDSDelivery.getState() == EDIT || _myCDSDelivery.getState() == INSERT)
                            _myCDSDelivery.Post();
                        if (_myCDSOrder.getState() == EDIT || _myCDSOrder.getState() == INSERT) {
                            _myCDSOrder.Post();
                        }
                        if (pTabIndex != -1)
                            _myTabHost.setCurrentTab(pTabIndex);
                    }
                })
                .setNegativeButton(R.string.bt_alertbox_no, new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // No cancels one dataset only, with delivery taking precedence. The order
                        // dataset is cancelled only when the delivery dataset is not editing. The
                        // requested tab is then selected, and the listener prompts again if
                        // anything is still in edit.
                        if (_myCDSDelivery.getState() == EDIT || _myCDSDelivery.getState() == INSERT)
                            _myCDSDelivery.Cancel();
                        else if (_myCDSOrder.getState() == EDIT || _myCDSOrder.getState() == INSERT)
                            _myCDSOrder.Cancel();
                        if (pTabIndex != -1)
                            _myTabHost.setCurrentTab(pTabIndex);

                    }
                })
                .setCancelable(false).show();

    }

    public ListAdapter_Cart getAdapter() {
        return _myListAdapter_Cart;
    }

    public void setDialogCartListener(DialogCartListener pDialogCartListener) {
        _myDialogCartListener = pDialogCartListener;
    }

    /**
     * Gestion des tabs<br/>
     * <br/>
     * Crée un item d'onglet et l'ajoute au TabHost principal.
     * Un nouvel item apparaît sous la forme d'un onglet carré et contient son label et un fichier de ressources ".xml" contenant son layout.
     */
    private void setupTab(Context pContext, final int tabContent, final String tag) {
        View lTabView = LayoutInflater.from(pContext).inflate(R.layout.layout_tab, null);

        TextView tv = (TextView) lTabView.findViewById(R.id.tabsText);
        tv.setText(tag);
        TabHost.TabSpec setContent = _myTabHost.newTabSpec(tag).setIndicator(lTabView)
                .setContent(tabContent);
        _myTabHost.addTab(setContent);
    }

    /**
     * Modifie l'état des onglets activés et désactivés en fonction du mode d'affichage du dialog, et sélectionne l'onglet approprié
     *
     * @param pTypeCart type de fiche de commande à afficher
     */
    public void manageTabhost(TypeDialogCart pTypeCart) {

        TabWidget lTabWidget = _myTabHost.getTabWidget();
        // Si on ne valide pas la commande ou on est en mode consultation
        // on peut cliquer sur les tabs TVA, Taxes, Delivery, etc.
        lTabWidget.getChildTabViewAt(TAB_CART_DETAILS).setEnabled(pTypeCart != TypeDialogCart.TYPE_DIALOG_SEND_ORDER);
        lTabWidget.getChildTabViewAt(TAB_CART_DELIVERY).setEnabled(pTypeCart != TypeDialogCart.TYPE_DIALOG_SEND_ORDER);
        lTabWidget.getChildTabViewAt(TAB_CART_TVA).setEnabled(pTypeCart != TypeDialogCart.TYPE_DIALOG_SEND_ORDER);
        lTabWidget.getChildTabViewAt(TAB_CART_TAXES).setEnabled(pTypeCart != TypeDialogCart.TYPE_DIALOG_SEND_ORDER);

        _myTabHost.setCurrentTab(pTypeCart == TypeDialogCart.TYPE_DIALOG_DELIVERY ? TAB_CART_DELIVERY : TAB_CART_DETAILS);

    }

    public TabHost getTabhostCart() {
        return _myTabHost;
    }

    /**
     * Gestion de l'affichage de l'onglet Livraison<br/>
     * <br/>
     * Affiche toutes les informations de livraison, et permet de saisir un commentaire relatif à la livraison.
     *
     * @param pContext                      contexte
     * @param lCDSOrder                     dataset de livraison de la commande
     * @param lViewCartDelivery ID de la vue
     */
    private void displayTabDelivery(Context pContext, ClientDataSet lCDSOrder, View lViewCartDelivery) {

        // Builds the delivery adapter on the first selection only; later selections do nothing.
        // The flag is not reset by dismiss, and onAttachedToWindow reconnects this adapter on
        // later showings.
        if (!_myIsTabDeliveryActivated) {
            _myIsTabDeliveryActivated = true;
            if (_myAdapter_CartDelivery == null) {
                _myAdapter_CartDelivery = new Adapter_CartDelivery(pContext, lCDSOrder, lViewCartDelivery);
            }
            _myAdapter_CartDelivery.connect();
        }
    }

    /**
     * Gestion de l'affichage de l'onglet Commentaires
     *
     * @param pContext                      contexte
     * @param lViewCartComment ID de la vue
     */
    private void displayTabComment(Context pContext, View lViewCartComment) {
        // Same one-time pattern as the delivery tab, but the comment adapter is bound to the order
        // dataset, not the delivery one.
        if (!_myIsTabCommentActivated) {
            _myIsTabCommentActivated = true;

            if (_myAdapter_Comments == null) {
                _myAdapter_Comments = new Adapter_CartComment(_myContext, _myCDSOrder, lViewCartComment);
            }
            _myAdapter_Comments.connect();
        }

    }

    /**
     * Affichage de la TVA de la commande
     *
     * @param pContext      contexte
     * @param pLvCartTVA ID de la vue
     */
    private void displayTabTVA(Context pContext, ListView pLvCartTVA) {
        // Gestion du listView pour les taux de TVA
        if (!_myIsTabTVAActivated || (!_myDM_OrderEntry.myIsTabTvaRefreshed)) {
            // Rebuilds when the tab has not yet been built in this showing, or when the data
            // module's refresh flag is false. The flag is set back to true here. Example: the
            // first visit fills the VAT dataset and creates the adapter; a later visit with the
            // flag still true only calls notifyDataSetChanged.
            if (!_myDM_OrderEntry.myIsTabTvaRefreshed)
                _myDM_OrderEntry.myIsTabTvaRefreshed = true;
            _myIsTabTVAActivated = true;

            _myDM_OrderEntry.fillCDSOfTVA();
            // A new adapter is created on each rebuild, reading the VAT dataset that fillCDSOfTVA
            // has just filled.
            _myListAdapterTVA = new ListAdapter_Base(pContext, R.layout.rowlv_cart_tva, _myDM_OrderEntry.myCDS_TVA);
            pLvCartTVA.setAdapter(_myListAdapterTVA);
        }
        // Runs on every selection of the tab, whether or not a rebuild happened. The first pass
        // always creates the adapter, so it is not null here.
        _myListAdapterTVA.notifyDataSetChanged();
    }

    /**
     * Affichage des taxes de la commande
     *
     * @param pContext         contexte
     * @param pLvTabCartTaxes ID de la vue
     */
    private void displayTabTaxes(Context pContext, ListView pLvTabCartTaxes) {

        // Gestion du listView pour les taxes
        if (!_myIsTabTaxesActivated || (!_myDM_OrderEntry.myIsTabTaxesRefreshed)) {
            // Same rebuild rule as the VAT tab, driven by myIsTabTaxesRefreshed. Unlike the VAT
            // tab, nothing refreshes the list on later visits. The adapter reads the dataset
            // returned by fillCDSOfTaxes.
            if (!_myDM_OrderEntry.myIsTabTaxesRefreshed)
                _myDM_OrderEntry.myIsTabTaxesRefreshed = true;
            _myIsTabTaxesActivated = true;
            _myDM_OrderEntry.fillCDSOfTaxes();
            _myListAdapterTaxes = new ListAdapter_Base(pContext, R.layout.rowlv_cart_taxes, _myDM_OrderEntry.fillCDSOfTaxes());
            pLvTabCartTaxes.setAdapter(_myListAdapterTaxes);
        }
    }

    /**
     * Affichage de la/les consigne(s) de la commande.
     *
     * @param pContext            contexte
     * @param pLvTabTabCartDeposit ID de la vue
     */
    private void displayTabDeposit(Context pContext, ListView pLvTabTabCartDeposit) {

        // Gestion du listView pour les consignes
        if (!_myIsTabDepositActivated) {
            _myListAdapterDeposit = new ListAdapter_Base(pContext, R.layout.rowlv_cart_deposit, _myDM_OrderEntry.myCDS_DepositLine);
            pLvTabTabCartDeposit.setAdapter(_myListAdapterDeposit);
        }
    }

    /**
     * Resets the VAT and taxes flags so those tabs are recomputed on the next showing. The
     * listener is notified while the dialog is still showing, before super.dismiss. This runs from
     * the close button and when the export progress dialog detaches.
     */
    @Override
    public void dismiss() {
        _myIsTabTaxesActivated = false;
        _myIsTabTVAActivated = false;

        if (_myDialogCartListener != null)
            _myDialogCartListener.onClickDismissButton();

        super.dismiss();
    }

    /**
     * Gere l'état des boutons
     *
     * @param pState state the new state
     */
    private void manageDeliveryButtonsState(boolean pState) {
        _myBtnValidateDel.setEnabled(pState);

        _myBtnPrintOrder.setEnabled(!pState);
        _myBtnSendOrder.setEnabled(!pState);
        _myBtnSendMail.setEnabled(!pState);
        _myBtnInvoice.setEnabled(!pState);
    }

    /**
     * Gestion de l'affichage du Dialog Cart en fonction du mode d'affichage
     *
     * @param pDialogMode (ENUM ModeDialogCart)     mode d'affichage à initialiser
     * @param pView vue du dialog
     */
    private void setDialogMode(final ModeDialogCart pDialogMode, View pView) {
        final int lNoOrder = _myDM_OrderEntry.myCDS_Order.fieldByName("ORDNOORDER").asInteger();
        final String lType = _myDM_OrderEntry.myCDS_Order.fieldByName("NO_LABEL_COMMANDE").asString();
        final int lNoCustomer = _myDM_OrderEntry.myCDS_Order.fieldByName("ORDNOCUSTOMER").asInteger();
        final String lDelivreyDate = _myDM_OrderEntry.myCDS_Order.fieldByName("ORDDELIVERYDATE").asString();
        final String lSocAux = _myDM_OrderEntry.myCDS_Order.fieldByName("ORDNOSOCAUX").asString();
        final String lOrdTypeFiscal = _myDM_OrderEntry.myCDS_Order.fieldByName("ORDTYPEFISCALISATION").asString();

        //Textbox du delivery
        EditText edDeliveryName = (EditText) pView.findViewById(R.id.Name);
        EditText edDeliveryAdd1 = (EditText) pView.findViewById(R.id.Adress1);
        EditText edDeliveryPhone = (EditText) pView.findViewById(R.id.Phone);
        EditText edDeliveryFax = (EditText) pView.findViewById(R.id.Fax);
        EditText edDeliveryCity = (EditText) pView.findViewById(R.id.City);
        EditText edDeliveryMail = (EditText) pView.findViewById(R.id.Mail);
        EditText edDeliveryPrenom = (EditText) pView.findViewById(R.id.Prenom);
        EditText edDeliveryAdd2 = (EditText) pView.findViewById(R.id.Adress2);
        EditText edDeliveryPortable = (EditText) pView.findViewById(R.id.Portable);
        EditText edDeliveryZone = (EditText) pView.findViewById(R.id.Zone);
        EditText edDeliveryZipCode = (EditText) pView.findViewById(R.id.ZipCode);
        EditText edComment = (EditText) pView.findViewById(R.id.ed_cartComments);
        EditText edRefCustomer = (EditText) pView.findViewById(R.id.ed_cartRefCustomer);
        // texte details de la commande
        TextView lTvType = (TextView) pView.findViewById(R.id.TVDialogCartType);
        TextView lTvDelivreyDate = (TextView) pView.findViewById(R.id.TVDialogCartDelivreyDate);
        TextView lTvLabDelivreyDate = (TextView) pView.findViewById(R.id.tvDateLiv);
        TextView lTvLabSocietyAux = (TextView) pView.findViewById(R.id.tvSosAuxLAB);
        TextView lTvLabtypeFiscal = (TextView) pView.findViewById(R.id.tvOrdFiscalTypeLAB);
        TextView lTvSocietyAux = (TextView) pView.findViewById(R.id.tvSosAux);
        TextView lTvtypeFiscal = (TextView) pView.findViewById(R.id.tvOrdFiscalType);

        //----------- Bouton Send Order 
        _myBtnSendOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FTP connectivity is checked first. On failure, the global network-error flag
                // chooses between the network-connection message and the FTP message. Passing true
                // tells sendOrder to use the send or resend text.
                if (Utils.isFTPConnexionOK(_myContext)) {
                    sendOrder(lNoOrder, pDialogMode, true);
                } else if (Utils.my_IsNetworkError) {
                    Utils.ShowMessage(_myRes.getString(R.string.msg_Title_Error_NetworkConnexion), _myRes.getString(R.string.msg_Error_NetworkConnexion), _myContext);
                } else {
                    Utils.ShowMessage(_myRes.getString(R.string.msg_error_network_title), _myRes.getString(R.string.pref_NetWork_FTP_False), _myContext);
                }
            }
        });

        _myBtnSendMail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // With a working mail connection, opens Dialog_Ticket for the order's customer
                // number. Otherwise it shows the same two-way error choice as the send button.
                if (Utils.isMailConnexionOK(_myContext)) {
                    Dialog_Ticket lDialogTicket = new Dialog_Ticket(_myContext, _myDM_OrderEntry, lNoCustomer);
                    lDialogTicket.show();
                } else if (Utils.my_IsNetworkError) {
                    Utils.ShowMessage(_myRes.getString(R.string.msg_Title_Error_NetworkConnexion), _myRes.getString(R.string.msg_Error_NetworkConnexion), _myContext);
                } else {
                    Utils.ShowMessage(_myRes.getString(R.string.msg_error_network_title), _myRes.getString(R.string.pref_NetWork_SendMail_False), _myContext);
                }

            }
        });
        // Bouton Print

        _myBtnPrintOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts the print AsyncTask with a progress display, for the order number
                // captured above.
                new ThreadEpsonPrintDataOrder(_myContext, AsyncTaskAncestor.DisplayProgresStatus.PROGRESS_ON, R.string.msg_dialogPrintOrder, lNoOrder, null).execute();
            }
        });

        //---------- Bouton Invoice
        _myBtnInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A CustomErrorInvalidData from handleInvoice is only logged; the user sees no
                // message.
                try {
                    handleInvoice(lNoOrder);
                } catch (CustomErrorInvalidData pCustomErrorInvalidData) {
                    Utils.printStackTrace(pCustomErrorInvalidData);
                }
            }
        });


        // Both ModeDialogCart values are handled, so every mode sets _myHeightOfDialog before
        // setContentView uses it.
        switch (pDialogMode) {
            case UPDATE:
                _myIsDialogModeUpdate = true;

                _myViewFootCart.setVisibility(View.GONE);
                // In UPDATE mode the footer is hidden and the dialog takes 70% of the screen
                // height.
                _myHeightOfDialog = 70;
                //Activer les textbox
                edDeliveryName.setEnabled(true);
                edDeliveryName.setFocusable(true);
                edDeliveryAdd1.setEnabled(true);
                edDeliveryAdd1.setFocusable(true);
                edDeliveryPhone.setEnabled(true);
                edDeliveryPhone.setFocusable(true);
                edDeliveryFax.setEnabled(true);
                edDeliveryFax.setFocusable(true);
                edDeliveryCity.setEnabled(true);
                edDeliveryCity.setFocusable(true);
                edDeliveryMail.setEnabled(true);
                edDeliveryMail.setFocusable(true);
                edDeliveryPrenom.setEnabled(true);
                edDeliveryPrenom.setFocusable(true);
                edDeliveryAdd2.setEnabled(true);
                edDeliveryAdd2.setFocusable(true);
                edDeliveryPortable.setEnabled(true);
                edDeliveryPortable.setFocusable(true);
                edDeliveryZone.setEnabled(true);
                edDeliveryZone.setFocusable(true);
                edDeliveryZipCode.setEnabled(true);
                edDeliveryZipCode.setFocusable(true);
                edComment.setEnabled(true);
                edComment.setFocusable(true);
                edRefCustomer.setEnabled(true);
                edRefCustomer.setFocusable(true);
                // Invisible textbox commande
                lTvType.setVisibility(View.INVISIBLE);
                lTvDelivreyDate.setVisibility(View.INVISIBLE);
                lTvLabDelivreyDate.setVisibility(View.INVISIBLE);
                lTvLabSocietyAux.setVisibility(View.INVISIBLE);
                lTvLabtypeFiscal.setVisibility(View.INVISIBLE);
                lTvSocietyAux.setVisibility(View.INVISIBLE);
                lTvtypeFiscal.setVisibility(View.INVISIBLE);

                _myEdDeliveryComment.setEnabled(true);

                break;
            case CONSULT:
                // The resend preference defaults to false when absent, which hides both the send
                // and mail buttons.
                _myisCouldResendingOrder = _mySharedPreferences.getBoolean(_myRes.getString(R.string.pref_re_sendingOrder_Key), false);
                if (!_myisCouldResendingOrder) {
                    _myBtnSendOrder.setVisibility(View.GONE);
                    _myBtnSendMail.setVisibility(View.GONE);
                } else {
                    _myBtnSendOrder.setVisibility(View.VISIBLE);
                    _myBtnSendMail.setVisibility(View.VISIBLE);
                }
                _myIsDialogModeUpdate = false;

                _myViewFootCart.setVisibility(View.VISIBLE);
                // In CONSULT mode the footer is shown, the dialog takes 80% of the screen height,
                // and the order details are filled from the values read at the top.
                _myHeightOfDialog = 80;
                // visible textbox commande
                lTvType.setVisibility(View.VISIBLE);
                lTvDelivreyDate.setVisibility(View.VISIBLE);
                lTvLabDelivreyDate.setVisibility(View.VISIBLE);
                lTvLabSocietyAux.setVisibility(View.VISIBLE);
                lTvLabtypeFiscal.setVisibility(View.VISIBLE);
                lTvSocietyAux.setVisibility(View.VISIBLE);
                lTvtypeFiscal.setVisibility(View.VISIBLE);

                lTvType.setText(lType);
                lTvDelivreyDate.setText(lDelivreyDate);

                lTvSocietyAux.setText(lSocAux);
                lTvtypeFiscal.setText(lOrdTypeFiscal);

                //Desactiver les textbox
                edDeliveryName.setEnabled(false);
                edDeliveryName.setFocusable(false);
                edDeliveryAdd1.setEnabled(false);
                edDeliveryAdd1.setFocusable(false);
                edDeliveryPhone.setEnabled(false);
                edDeliveryPhone.setFocusable(false);
                edDeliveryFax.setEnabled(false);
                edDeliveryFax.setFocusable(false);
                edDeliveryCity.setEnabled(false);
                edDeliveryCity.setFocusable(false);
                edDeliveryMail.setEnabled(false);
                edDeliveryMail.setFocusable(false);
                edDeliveryPrenom.setEnabled(false);
                edDeliveryPrenom.setFocusable(false);
                edDeliveryAdd2.setEnabled(false);
                edDeliveryAdd2.setFocusable(false);
                edDeliveryPortable.setEnabled(false);
                edDeliveryPortable.setFocusable(false);
                edDeliveryZone.setEnabled(false);
                edDeliveryZone.setFocusable(false);
                edDeliveryZipCode.setEnabled(false);
                edDeliveryZipCode.setFocusable(false);
                edComment.setEnabled(false);
                edComment.setFocusable(false);
                edRefCustomer.setEnabled(false);
                edRefCustomer.setFocusable(false);
                _myEdDeliveryComment.setEnabled(false);

                break;
        }
    }

    /**
     * handle order invoice
     *
     * @throws CustomErrorInvalidData
     *             if invoice could't applied
     */
    private void handleInvoice(final int pNoOrder) throws CustomErrorInvalidData {

        if (_myDM_OrderEntry.manageInvoice()) {
            if(!ContextND2.getInstance(_myContext).myIsUsePrinterMobilOrder){
                if (Utils.isFTPConnexionOK(_myContext)) {
                    // Passing a null mode and false selects the send-with-invoice message in
                    // sendOrder. Answering No then finishes the host activity.
                    sendOrder(pNoOrder, null, false);
                } else if (Utils.my_IsNetworkError) {
                    Utils.ShowMessage(_myRes.getString(R.string.msg_Title_Error_NetworkConnexion), _myRes.getString(R.string.msg_Error_NetworkConnexion), _myContext);
                } else {
                    Utils.ShowMessage(_myRes.getString(R.string.msg_error_network_title), _myRes.getString(R.string.pref_NetWork_FTP_False), _myContext);
                }
            } else {
                ThreadEpsonPrintDataOrder lThread = new ThreadEpsonPrintDataOrder(_myContext, AsyncTaskAncestor.DisplayProgresStatus.PROGRESS_ON, R.string.msg_dialogPrintOrder, pNoOrder, null);
                lThread.execute();
                lThread.setOnCloseAlertDialogListener(new ThreadEpsonPrintDataOrder.onCloseAlertDialogListener() {
                    @Override
                    public void onClose() {
                        if (Utils.isFTPConnexionOK(_myContext)) {
                            sendOrder(pNoOrder, null, false);
                        } else {
                            Utils.ShowMessage(_myRes.getString(R.string.msg_error_network_title), _myRes.getString(R.string.pref_NetWork_FTP_False), _myContext);
                        }
                    }
                });
            }
        }
    }

    /**
     * Needs both mail and XOL connectivity. It returns EmailSender's result, or the exception
     * message if building or sending fails. It returns an empty string when a connection is
     * missing, after showing why; the network-error flag is checked before the specific flags.
     */
    private String sendMailStep2(int pNoCustomer, int pNoOrder) {

        boolean lSendMailConnexion = Utils.isMailConnexionOK(_myContext);
        boolean lXOLConnexion = Utils.isXOLConnexionOK(_myContext);
        String lReturn = "";

        if (lSendMailConnexion && lXOLConnexion) {

            try {
                SharedPreferences lPrefs = PreferenceManager.getDefaultSharedPreferences(_myContext);

                // Base URL for article links, defaulting to "0". The article's QR key is appended
                // to it. Example: base "B" and key "K" give the link target "BK".
                String lArticleURL = lPrefs.getString(_myRes.getString(R.string.pref_Web_key), "0");

                String lMail = "";
                String lNomclient = "";

                String lLogoName = ContextND2.getInstance(_myContext).myLogoSociety;

                // The web-service manager is built from the URL, login and password held in
                // ContextND2. It supplies per-article descriptions below.
                XOLManager lXolManager = new XOLManager(
                  ContextND2.getInstance(this.getContext()).myHortiOnLineUrl,
                  ContextND2.getInstance(this.getContext()).myHortiOnLineLogin,
                  ContextND2.getInstance(this.getContext()).myHortiOnLinePass);

                String lsociete = _myCDSOrder.fieldByName("ORDNOSOCAUX").asString();
                String lDate = _myCDSOrder.fieldByName("ORDENTRYDATE").asString();

                // If no customer matches, the mail address and name stay empty. The empty address
                // then triggers the fixed fallback list.
                if (_myDM_OrderEntry.myCDS_Customer.find(new String[]{"CUSNOCUSTOMER"}, new String[]{String.valueOf(pNoCustomer)})) {
                    lMail = _myDM_OrderEntry.myCDS_Customer.fieldByName("CUSEMAIL").asString();
                    lNomclient = _myDM_OrderEntry.myCDS_Customer.fieldByName("CUSNAME").asString();
                }

                String[] lTabDes = {lMail};

                if (lMail.isEmpty())
                    lTabDes = new String[]{"contact1@mail.example", "contact2@mail.example"};

                String[] tabDes = {"recipient1@mail.example"};
                String lMessage = "<html><body>";
                lMessage += "<p style='font-family: Arial, Helvetica, sans-serif; font-size: 12px; color: #333;'>Monsieur/Madame " + lNomclient + ",</p>";
                lMessage +="<p style='font-family: Arial, Helvetica, sans-serif; font-size: 12px; color: #333;'>Vous venez de réaliser vos achats chez "
                        + lsociete
                        + " , membre du réseau Jardiniers Associés et nous vous en remercions."
                        + "<br />Veuillez trouver ci-après le détail de vos achats du : "
                        + lDate + " .</p>";


                lMessage+="<table cellpadding='3'><tbody><tr style='font-family: Arial, Helvetica, sans-serif; font-size: 12px; color: #fff; font-weight: bold' bgcolor='#9fcf40'><td width='200px'>Désignation</td><td width='70px'>Quantité</td><td width='80px'>Prix € TTC</td><td width='60px'>N° article</td><td align='center' width='100px'>Plus d'info<br />Cliquez !</td><td align='center' width='100px'>Déscriptif</td></tr>";

                ArrayList<Traduction> lDescCourteList;
                DescriptifAvecCaracteristiquesAvecMedias lDescriptif;

                // Walks every order line from first until isAfterLast, leaving the order-line
                // dataset positioned after its last row.
                _myDM_OrderEntry.myCDS_OrderLine.first();

                while (!_myDM_OrderEntry.myCDS_OrderLine.isAfterLast) {

                    String NoArticle = _myDM_OrderEntry.myCDS_OrderLine.fieldByName("ODLNOARTICLE").asString();
                    lMessage += "<tr style='font-family: Arial, Helvetica, sans-serif; font-size: 12px; color: #333; font-weight: normal' bgcolor='#dbe0a2'>";
                    lMessage += "<td>" + _myDM_OrderEntry.myCDS_OrderLine.fieldByName("ODLARTDESIGN").asString() + "</td>";
                    lMessage += "<td>" + _myDM_OrderEntry.myCDS_OrderLine.fieldByName("ODLQUANTITYORDER").asString() + "</td>";
                    lMessage += "<td>" + _myDM_OrderEntry.myCDS_OrderLine.fieldByName("ODLTTCCURPRICE").asString() + "</td>";

                    lMessage += "<td>" + NoArticle + "</td>";

                    // Positions myCDS_Article on the line's article. A non-numeric article number
                    // makes parseInt throw, and the outer catch turns that into the returned
                    // message.
                    _myDM_OrderEntry.activateCDSArticle(Integer.parseInt(NoArticle));

                    String lQrCode = _myDM_OrderEntry.myCDS_Article.fieldByName("ARTQRCODEKEY").asString();

                    if (!lQrCode.isEmpty()) {
                        // The cid reference must match the name given to the file created from
                        // R.drawable.picto below.
                        lMessage += "<td align='center'><a href=" + lArticleURL + lQrCode + "><img border='0' src=\"cid:" + "picto.jpg" + "\"  width='40' height='42' ></a></td>";
                    } else
                        lMessage += "<td></td>";

                    // Ajout du descriptif de l'article
                    if (lXolManager.isAuthentifcated()) {
                        // The description cell is added only when the manager is authenticated. It
                        // is fetched per line, so each line costs one web-service call.
                        lDescriptif = lXolManager.getArticleWs(NoArticle, 400, 300).getDescriptif();

                        if (lDescriptif != null) {
                            String lURLImage = lDescriptif.getPremiereImage();
                            lDescCourteList = lDescriptif.getDescriptionCourte();
                            String lDescCourte = "";
                            // Only the first translation of the short description is used. It
                            // stays empty when the list is null or empty.
                            if (lDescCourteList != null && !lDescCourteList.isEmpty()) {
                                // lit la première description
                                lDescCourte = lDescCourteList.get(0).getTraduction();
                            }

                            // With an image URL, the picture is shown as a link above the text;
                            // without one, only the text is shown.
                            if (!lURLImage.isEmpty()) {
                                lMessage += "<td align='center'><a href=" + lURLImage + "><img border='0' src=" + lURLImage + "  width='40' height='42' ></a> <br><span>" + lDescCourte + "</span></td>";
                            } else lMessage += "<td><span>" + lDescCourte + "</span></td>";

                        } else lMessage += "<td></td>";

                    }

                lMessage += "</tr>";
                _myDM_OrderEntry.myCDS_OrderLine.nextRow();

            }

            lMessage += "</tbody></table" +
                    "><p style='font-family: Arial, Helvetica, sans-serif; font-size: 12px; color: #333;'>Découvrez les fiches descriptives sur vos plantes et tous nos conseils en cliquant  dans Pus d’info !</p>" +
                    "<p style='font-family: Arial, Helvetica, sans-serif; font-size: 12px; color: #333;'>" + lsociete + " vous remercient de votre visite et vous proposent de retrouver leurs conseils de plantation et idées jardins sur :<a href='http://demo.vendor.example/'>http://demo.vendor.example/</a> et <a href='http://www.advice.example/'>http://www.advice.example/</a>.</p>" +
                    "<p style='font-family: Arial, Helvetica, sans-serif; font-size: 12px; color: #333;'>" + lsociete + " vous accueille du lundi au  samedi de 9h à 18h et le dimanche de 9h à 13h<br / >avenue des Tilleuls à Villeneuve – 00 00 00 00 00</p>" +
                    "<table cellpadding='10'><tr><td><img border='0' src=\"cid:" + lLogoName + "\" /></td><td><img border='0' src=\"cid:bandeau_hpf.jpg\" /></td></tr></table></body></html>";

            // The drawables are written to files whose names match the cid references in the HTML.
            // The logo comes from the local images directory under the name held in ContextND2.
            File lFile1 = Utils.createFileFromResource(_myContext, R.drawable.bandeau_hpf, "bandeau_hpf.jpg");
            File lFile2 = Utils.createFileFromResource(_myContext, R.drawable.picto, "picto.jpg");

            File lFile3 = new File(ContextND2.getInstance(_myContext).getLocalPath_Images(_myContext), lLogoName);

                lReturn = new EmailSender(_myContext, tabDes, _myRes.getString(R.string.objetMail) + " " + lDate, lMessage, lFile1, lFile2, lFile3).sendEmail();

            } catch (Exception e) {
                lReturn = Utils.getExceptionMessage(e);
                e.printStackTrace();
            }

        } else if (Utils.my_IsNetworkError) {
            Utils.ShowMessage(_myRes.getString(R.string.msg_Title_Error_NetworkConnexion), _myRes.getString(R.string.msg_Error_NetworkConnexion), _myContext);
        } else if (!lSendMailConnexion) {
            Utils.ShowMessage(_myRes.getString(R.string.pref_NetWork_alert), _myRes.getString(R.string.pref_NetWork_SendMail_False), _myContext);
        } else if (!lXOLConnexion) {
            Utils.ShowMessage(_myRes.getString(R.string.pref_NetWork_alert), _myRes.getString(R.string.pref_NetWork_XOL_False), _myContext);
        }

        return lReturn;
    }

    /**
     * Builds the mail from Attachment objects whose getCid values are placed in the HTML, so image
     * ids and body match by construction. It adds the PDF summary as a fourth attachment and has
     * no web-service column. Only mail connectivity is checked. There is no catch, so runtime
     * exceptions such as a failed parseInt reach the caller.
     */
    private String sendMailStep3(int pNoCustomer, int pNoOrder) {

        String lReturn = "";

        if (Utils.isMailConnexionOK(_myContext)) {
            Attachment lAttach1 = Attachment.buildInline(_myContext, R.drawable.bandeau_hpf);
            Attachment lAttach2 = Attachment.buildInline(_myContext, R.drawable.picto);
            Attachment lAttach3 = Attachment.buildInline(new File(ContextND2.getInstance(_myContext).getLocalPath_Images(_myContext), ContextND2.getInstance(_myContext).myLogoSociety));
            Attachment lAttach4 = generateOrderSummary(pNoCustomer, pNoOrder);

            SharedPreferences lPrefs = PreferenceManager.getDefaultSharedPreferences(_myContext);

            String lArticleURL = lPrefs.getString(_myRes.getString(R.string.pref_Web_key), "0");

            String lMail = "";
            String lNomclient = "";

            String lsociete = _myCDSOrder.fieldByName("ORDNOSOCAUX").asString();
            String lDate = _myCDSOrder.fieldByName("ORDENTRYDATE").asString();

            if (_myDM_OrderEntry.myCDS_Customer.find(new String[]{"CUSNOCUSTOMER"}, new String[]{String.valueOf(pNoCustomer)})) {
                lMail = _myDM_OrderEntry.myCDS_Customer.fieldByName("CUSEMAIL").asString();
                lNomclient = _myDM_OrderEntry.myCDS_Customer.fieldByName("CUSNAME").asString();
            }

            String[] lTabDes = {lMail};

            if (lMail.isEmpty())
                lTabDes = new String[]{"contact1@mail.example", "contact2@mail.example"};

            lTabDes = new String[]{"recipient2@mail.example"};
            String lMessage = "<html><body>";
            lMessage += "<p style='font-family: Arial, Helvetica, sans-serif; font-size: 12px; color: #333;'>Monsieur/Madame " + lNomclient + ",</p>";
            lMessage +="<p style='font-family: Arial, Helvetica, sans-serif; font-size: 12px; color: #333;'>Vous venez de réaliser vos achats chez "
                    + lsociete
                    + " , membre du réseau Jardiniers Associés et nous vous en remercions."
                    + "<br />Veuillez trouver ci-après le détail de vos achats du : "
                    + lDate + " .</p>";


            lMessage+="<table cellpadding='3'><tbody><tr style='font-family: Arial, Helvetica, sans-serif; font-size: 12px; color: #fff; font-weight: bold' bgcolor='#9fcf40'><td width='200px'>Désignation</td><td width='70px'>Quantité</td><td width='80px'>Prix € TTC</td><td width='60px'>N° article</td><td align='center' width='100px'>Plus d'info<br />Cliquez !</td></tr>";

            _myDM_OrderEntry.myCDS_OrderLine.first();

            while (!_myDM_OrderEntry.myCDS_OrderLine.isAfterLast) {

                //Table de l'ensemble du résumé de commande
                String lNoArticle = _myDM_OrderEntry.myCDS_OrderLine.fieldByName("ODLNOARTICLE").asString();
                lMessage += "<tr style='font-family: Arial, Helvetica, sans-serif; font-size: 12px; color: #333; font-weight: normal' bgcolor='#dbe0a2'>";
                lMessage += "<td>" + _myDM_OrderEntry.myCDS_OrderLine.fieldByName("ODLARTDESIGN").asString() + "</td>";
                lMessage += "<td>" + _myDM_OrderEntry.myCDS_OrderLine.fieldByName("ODLQUANTITYORDER").asString() + "</td>";
                lMessage += "<td>" + _myDM_OrderEntry.myCDS_OrderLine.fieldByName("ODLTTCCURPRICE").asString() + "</td>";

                lMessage += "<td>" + lNoArticle + "</td>";

                _myDM_OrderEntry.activateCDSArticle(Integer.parseInt(lNoArticle));

                String lQrCode = _myDM_OrderEntry.myCDS_Article.fieldByName("ARTQRCODEKEY").asString();

                if (!lQrCode.isEmpty()) {
                    // The QR link uses the cid of the picto attachment, so its image resolves to
                    // the inline attachment built above.
                    lMessage += "<td align='center'><a href=" + lArticleURL + lQrCode + "><img border='0' src=\"cid:" + lAttach2.getCid() + "\"  width='40' height='42' ></a></td>";
                } else lMessage += "<td></td>";

                lMessage += "</tr>";
                _myDM_OrderEntry.myCDS_OrderLine.nextRow();

            }

            lMessage += "</tbody></table" +
                    "><p style='font-family: Arial, Helvetica, sans-serif; font-size: 12px; color: #333;'>Découvrez les fiches descriptives sur vos plantes et tous nos conseils en cliquant  dans Pus d’info !</p>" +
                    "<p style='font-family: Arial, Helvetica, sans-serif; font-size: 12px; color: #333;'>" + lsociete + " vous remercient de votre visite et vous proposent de retrouver leurs conseils de plantation et idées jardins sur :<a href='http://demo.vendor.example/'>http://demo.vendor.example/</a> et <a href='http://www.advice.example/'>http://www.advice.example/</a>.</p>" +
                    "<p style='font-family: Arial, Helvetica, sans-serif; font-size: 12px; color: #333;'>" + lsociete + " vous accueille du lundi au  samedi de 9h à 18h et le dimanche de 9h à 13h<br / >avenue des Tilleuls à Villeneuve – 00 00 00 00 00</p>" +
                    "<table cellpadding='10'><tr><td><img border='0' src=\"cid:" + lAttach3.getCid() + "\" /></td><td><img border='0' src=\"cid:" + lAttach1.getCid() + "\" /></td></tr></table></body></html>";

            EmailSender lEmailSender = new EmailSender(_myContext, lTabDes, _myRes.getString(R.string.objetMail) + " " + lDate, lMessage, lAttach1, lAttach2, lAttach3, lAttach4);

            lReturn = lEmailSender.sendEmail();

        } else {
            if (Utils.my_IsNetworkError)
                Utils.ShowMessage(_myRes.getString(R.string.msg_Title_Error_NetworkConnexion), _myRes.getString(R.string.msg_Error_NetworkConnexion), _myContext);
            else
                Utils.ShowMessage(_myRes.getString(R.string.msg_error_network_title), _myRes.getString(R.string.pref_NetWork_SendMail_False), _myContext);
        }

        return lReturn;

    }

    /**
     * Writes summary_order_<pNoOrder>.pdf into the cache directory, for example
     * summary_order_1234.pdf for order 1234, replacing any earlier file. It contains a greeting, a
     * five-column line table, a closing paragraph with two links and a two-column logo table.
     * Image and write errors are only logged, and the file is still closed and returned as an
     * attachment.
     */
    private Attachment generateOrderSummary(int pNoCustomer, int pNoOrder) {

        SharedPreferences lPrefs = PreferenceManager.getDefaultSharedPreferences(_myContext);
        String lArticleURL = lPrefs.getString(_myRes.getString(R.string.pref_Web_key), "0");
        String lsociete = _myCDSOrder.fieldByName("ORDNOSOCAUX").asString();
        String lDate = _myCDSOrder.fieldByName("ORDENTRYDATE").asString();
        String lNomclient = "";

        if (_myDM_OrderEntry.myCDS_Customer.find(new String[]{"CUSNOCUSTOMER"}, new String[]{String.valueOf(pNoCustomer)})) {
            lNomclient = _myDM_OrderEntry.myCDS_Customer.fieldByName("CUSNAME").asString();
        }

        // Three Helvetica 12-point fonts: dark grey for body text, bold white for headers and
        // underlined blue for links.
        com.itextpdf.text.Font lFont = new com.itextpdf.text.Font(Font.FontFamily.HELVETICA, 12, com.itextpdf.text.Font.NORMAL, BaseColor.DARK_GRAY);
        com.itextpdf.text.Font lHeaderFont = new com.itextpdf.text.Font(Font.FontFamily.HELVETICA, 12, com.itextpdf.text.Font.BOLD, BaseColor.WHITE);
        com.itextpdf.text.Font lLinkFont = new com.itextpdf.text.Font(Font.FontFamily.HELVETICA, 12, com.itextpdf.text.Font.UNDERLINE, BaseColor.BLUE);

        // Création du paragraphe textuel
        Paragraph lParagraph1 = new Paragraph(
                "Monsieur/Madame " + lNomclient + ",\n\n" +
                        "Vous venez de réaliser vos achats chez " + lsociete + " , membre du réseau Jardiniers Associés et nous vous en remercions.\n" +
                        "Veuillez trouver ci-après le détail de vos achats du : " + lDate + " .\n\n"
                , lFont);

        // Création du tableau résumant la commande

        PdfPTable lTable1 = new PdfPTable(5);
        PdfPCell lCell1 = new PdfPCell(new Phrase("Désignation", lHeaderFont));
        PdfPCell lCell2 = new PdfPCell(new Phrase("Quantité", lHeaderFont));
        PdfPCell lCell3 = new PdfPCell(new Phrase("Prix € TTC", lHeaderFont));
        PdfPCell lCell4 = new PdfPCell(new Phrase("N° article", lHeaderFont));
        PdfPCell lCell5 = new PdfPCell(new Phrase("Plus d'info\nCliquez !", lHeaderFont));

        // RGB 159,207,64 is the same green as the HTML header #9fcf40. The row colour 219,224,162
        // below matches the HTML row #dbe0a2.
        lCell1.setBackgroundColor(new BaseColor(159, 207, 64));
        lCell2.setBackgroundColor(new BaseColor(159, 207, 64));
        lCell3.setBackgroundColor(new BaseColor(159, 207, 64));
        lCell4.setBackgroundColor(new BaseColor(159, 207, 64));
        lCell5.setBackgroundColor(new BaseColor(159, 207, 64));

        lCell1.setPadding(3);
        lCell2.setPadding(3);
        lCell3.setPadding(3);
        lCell4.setPadding(3);
        lCell5.setPadding(3);

        lCell1.setNoWrap(true);
        lCell2.setNoWrap(true);
        lCell3.setNoWrap(true);
        lCell4.setNoWrap(true);
        lCell5.setNoWrap(true);

        lCell5.setHorizontalAlignment(Element.ALIGN_CENTER);

        lTable1.addCell(lCell1);
        lTable1.addCell(lCell2);
        lTable1.addCell(lCell3);
        lTable1.addCell(lCell4);
        lTable1.addCell(lCell5);

        lTable1.setHeaderRows(1);
        lTable1.setKeepTogether(true);

        Image lImage = null;

        try {
            // The picto is scaled to 40x40 without filtering. A failure leaves lImage null.
            Bitmap bitmap = BitmapFactory.decodeResource(_myRes, R.drawable.picto);
            bitmap = Bitmap.createScaledBitmap(bitmap, 40, 40, false);
            lImage = Image.getInstance(PdfUtils.getBitmapBytes(bitmap));
        } catch (IOException | BadElementException e) {
            Utils.printStackTrace(e);
        }

        // Each iteration adds exactly five cells, one full row. A line with fewer cells would
        // shift every later cell in the table.
        _myCDSOrderLine.first();

        while (!_myCDSOrderLine.isAfterLast) {

            // Reads the data module's order-line field, the same dataset the constructor stored in
            // _myCDSOrderLine, so it stays on the row this loop is walking.
            String lNoArticle = _myDM_OrderEntry.myCDS_OrderLine.fieldByName("ODLNOARTICLE").asString();

            PdfPCell lCell = new PdfPCell(new Phrase(_myCDSOrderLine.fieldByName("ODLARTDESIGN").asString(), lFont));
            lCell.setBackgroundColor(new BaseColor(219, 224, 162));
            lCell.setPadding(3);

            lTable1.addCell(lCell);

            lCell = new PdfPCell(new Phrase(_myCDSOrderLine.fieldByName("ODLQUANTITYORDER").asString(), lFont));
            lCell.setBackgroundColor(new BaseColor(219, 224, 162));
            lCell.setPadding(3);

            lTable1.addCell(lCell);

            lCell = new PdfPCell(new Phrase(_myCDSOrderLine.fieldByName("ODLTTCCURPRICE").asString(), lFont));
            lCell.setBackgroundColor(new BaseColor(219, 224, 162));
            lCell.setPadding(3);

            lTable1.addCell(lCell);

            lCell = new PdfPCell(new Phrase(lNoArticle, lFont));
            lCell.setBackgroundColor(new BaseColor(219, 224, 162));
            lCell.setPadding(3);

            lTable1.addCell(lCell);

            _myDM_OrderEntry.activateCDSArticle(Integer.parseInt(lNoArticle));

            String lQrCode = _myDM_OrderEntry.myCDS_Article.fieldByName("ARTQRCODEKEY").asString();

            lCell = null;

            if (!lQrCode.isEmpty()) {
                // Attaches a link annotation (base URL plus QR key) to the shared picto image
                // before building the cell. Lines without a QR key get an empty cell, so the row
                // still has five cells.
                if (lImage != null) lImage.setAnnotation(new Annotation(0, 0, 0, 0, lArticleURL + lQrCode));
                lCell = new PdfPCell(lImage);
            } else lCell = new PdfPCell();

            lCell.setBackgroundColor(new BaseColor(219, 224, 162));
            lCell.setPadding(3);
            lCell.setHorizontalAlignment(Element.ALIGN_CENTER);

            lTable1.addCell(lCell);

            _myCDSOrderLine.nextRow();
        }

        // Création du message de fin

        Paragraph lParagraph2 = new Paragraph(
                "\nDécouvrez les fiches descriptives sur vos plantes et tous nos conseils en cliquant  dans Pus d’info !\n" +
                        lsociete + " vous remercient de votre visite et vous proposent de retrouver leurs conseils de plantation et idées jardins sur : "
                , lFont);

        lLinkFont.setColor(BaseColor.BLUE);
        lLinkFont.setStyle(com.itextpdf.text.Font.UNDERLINE);

        // Each link chunk uses one string resource for both its visible text and its anchor
        // target.
        Chunk lChunk = new Chunk(_myContext.getString(R.string.order_sum_lgistudio_link), lLinkFont);
        lChunk.setAnchor(_myContext.getString(R.string.order_sum_lgistudio_link));

        lParagraph2.add(lChunk);
        lParagraph2.add(" et ");
        Chunk lChunk1 = new Chunk(_myContext.getString(R.string.order_sum_hpfconseil_link), lLinkFont);
        lChunk1.setAnchor(_myContext.getString(R.string.order_sum_hpfconseil_link));
        lParagraph2.add(lChunk1);

        lParagraph2.add(".\n" + lsociete +
                " vous accueille du lundi au  samedi de 9h à 18h et le dimanche de 9h à 13h" +
                "\navenue des Tilleuls à Villeneuve – 00 00 00 00 00\n\n");

        PdfPCell lCell6 = null;
        PdfPTable lTable2 = new PdfPTable(2);
        lTable2.setHorizontalAlignment(Element.ALIGN_LEFT);

        try {
            // The logo path is built by plain string concatenation, so the directory returned by
            // getLocalPath_Images must end with a separator. If either image fails, the rest of
            // this table is skipped and an error is logged.
            lCell6 = new PdfPCell(Image.getInstance(PdfUtils.getBitmapBytes(ContextND2.getInstance(_myContext).getLocalPath_Images(_myContext) + ContextND2.getInstance(_myContext).myLogoSociety)));
            lCell6.setPadding(10);
            lCell6.setBorder(Rectangle.NO_BORDER);
            lCell6.setVerticalAlignment(Element.ALIGN_CENTER);

            lTable2.addCell(lCell6);
            lCell6 = new PdfPCell(Image.getInstance(PdfUtils.getBitmapBytes(_myContext, R.drawable.bandeau_hpf)));
            lCell6.setPadding(10);
            lCell6.setBorder(Rectangle.NO_BORDER);
            lCell6.setVerticalAlignment(Element.ALIGN_CENTER);

            lTable2.addCell(lCell6);
        } catch (IOException | BadElementException e) {
            Utils.printStackTrace(e);
        }

        File lFile = new File(_myContext.getCacheDir(), "summary_order_" + pNoOrder + ".pdf");
        Document lDocument = new Document();

        try {
            // The PdfWriter must be attached to the document before open(), and content can only
            // be added after open().
            PdfWriter.getInstance(lDocument, new FileOutputStream(lFile));

            lDocument.open();
            lDocument.addTitle(_myContext.getString(R.string.order_sum_pdf_title) + pNoOrder);
            lDocument.addAuthor(_myContext.getString(R.string.order_sum_pdf_author));

            lDocument.add(lParagraph1);
            lDocument.add(lTable1);
            lDocument.add(lParagraph2);
            lDocument.add(lTable2);
        } catch (DocumentException | FileNotFoundException e) {
            Utils.printStackTrace(e);
        }

        // Outside the try, so the document is closed even after a write error.
        lDocument.close();

        return Attachment.build(lFile);
    }

    /**
     * Rechecks FTP, then asks for confirmation. Yes runs ThreadExportDataOrders for this one order
     * inside a DialogExecThread. The cart is dismissed when that progress dialog detaches, and a
     * successful export starts CreateFtpFlagTask. No finishes the host activity only on the
     * invoice path, which requires _myContext to be an Activity.
     */
    private void sendOrder(final int pNoOrder, ModeDialogCart pMode, boolean pIsSendOrderAgain) {

        if (Utils.isFTPConnexionOK(_myContext)) {

            AlertDialog.Builder lDialog = new AlertDialog.Builder(_myContext);
            lDialog.setTitle(R.string.lab_dialogSendOrderTitle);

            if (pIsSendOrderAgain) {
                // Message choice: a resend from CONSULT gives msg_Order_RepeatSend, a send from
                // UPDATE gives msg_Order_Send, and the invoice path (false) gives
                // msg_Order_SendWithInvoice.
                lDialog.setMessage(pMode == ModeDialogCart.CONSULT ? R.string.msg_Order_RepeatSend : R.string.msg_Order_Send);
            } else {
                lDialog.setMessage(R.string.msg_Order_SendWithInvoice);
            }

            lDialog.setPositiveButton(R.string.bt_alertbox_yes, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The export thread receives a list holding only this order number, as a
                    // string.
                    final ArrayList<String> lListOfIds = new ArrayList<>();
                    lListOfIds.add(String.valueOf(pNoOrder));
                    final DialogExecThread lDialogExecThread = new DialogExecThread(_myContext, ContextND2.getInstance(_myContext)) {
                        @Override
                        public ThreadExec[] onCreateThreadExec(Context pContext) {
                            return new ThreadExec[]{new ThreadExportDataOrders(pContext, lListOfIds)};
                        }

                        @Override
                        public void onDetachedFromWindow() {
                            super.onDetachedFromWindow();
                            // Closing the progress dialog also dismisses the cart. That detaches
                            // it, and because _myIsOrderSent is already true, the host activity
                            // finishes.
                            DialogCart.this.dismiss();
                        }

                        @Override
                        protected void onSuccess(Dialog pDialog) {
                            super.onSuccess(pDialog);

                            try {
                                // The flag task runs only after the export reports success. Any
                                // exception it throws is logged and otherwise ignored.
                                new Utilitaires.CreateFtpFlagTask(_myContext).execute();
                            } catch (Exception e) {
                                Utils.printStackTrace(e);
                            }
                        }
                    };

                    lDialogExecThread.setTitle(R.string.title_Dialog_SendData);
                    lDialogExecThread.setIcon(R.drawable.ic_action_send);
                    lDialogExecThread.setResultTexts(R.string.msg_SuccesSendData, R.string.msg_ErrorSendData);
                    lDialogExecThread.show(261);

                    // Set right after the progress dialog is shown, before the export result is
                    // known.
                    _myIsOrderSent = true;
                }
            });

            lDialog.setNegativeButton(R.string.bt_alertbox_no, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!pIsSendOrderAgain)
                        ((Activity) _myContext).finish();
                }
            });

            lDialog.setCancelable(false);
            lDialog.show();
        } else {

            if (Utils.my_IsNetworkError)
                Utils.ShowMessage(_myRes.getString(R.string.msg_Title_Error_NetworkConnexion), _myRes.getString(R.string.msg_Error_NetworkConnexion), _myContext);
            else
                Utils.ShowMessage(_myRes.getString(R.string.msg_error_network_title), _myRes.getString(R.string.pref_NetWork_FTP_False), _myContext);
        }
    }

    /**
     * Type de fiche de commande<br/>
     * <br/>
     * Détails, Livraison ou validation d'une commande
     */
    public enum TypeDialogCart {
        TYPE_DIALOG_DETAILS,
        TYPE_DIALOG_DELIVERY,
        TYPE_DIALOG_SEND_ORDER
    }

    /**
     * Interface d'observation de la fermeture de la fiche de commande
     */
    public interface DialogCartListener {
        void onClickDismissButton();
    }

    /**
     * Mode d'affichage du Dialog cart: Consulter une commande ou Modifier une commande
     */
    public enum ModeDialogCart {
        UPDATE,
        CONSULT
    }


}
