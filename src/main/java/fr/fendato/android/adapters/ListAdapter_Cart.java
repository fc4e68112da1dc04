/*
 * Binds the order lines of a cart data set to row widgets and decides, field by field, which
 * widgets are visible and editable. On first build each widget is enabled, hidden or styled from
 * several inputs: the dialog mode (consult or update), the tariff-update right held by the
 * ContextND2 singleton, whether the line is the configured free article, its unit price, and
 * whether the customer is in the DET category. On row creation click listeners are attached. The
 * delete button asks for confirmation and resets the order buttons once the cart is empty, the
 * comment button opens a comment dialog, and the editable fields pack the current line's values
 * into a Bundle for the host Activity's dialog.
 */
package fr.fendato.android.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.fendato.android.nd2.Act_OrderEntry;
import fr.fendato.android.ND2.R;
import fr.fendato.android.dialogs.DialogCart;
import unnamed.NumberEntryMode;
import unnamed.UnitMode;
import fr.fendato.android.dialogs.Dialog_ArticleComment;
import fr.fendato.android.singleton.ContextND2;

public class ListAdapter_Cart extends ListAdapterAncestor_ClientDataSet
{

    /**
     * Order action buttons of the calling screen; the delete handler hides all four when the last
     * line is removed.
     */
    private Button _myBtnSendOrder;
    private Button _myBtnPrintOrder;
    private Button _myBtnSendMail;
    private Button _myBtnInvoice;
    /**
     * CONSULT makes lines read-only and hides the delete button; UPDATE shows it and allows
     * editing.
     */
    private DialogCart.ModeDialogCart _myModeDialog;
    /**
     * Only looked up when the context is an Act_OrderEntry, and re-enabled once the cart becomes
     * empty.
     */
    private Spinner _mySpinnerSosAux;
    private Context _myContext;
    private Resources _myRes;
    /**
     * Article number read from the NoFreeArticle integer resource; on that line the unit price
     * stays editable, while the discount and packaging quantity are locked.
     */
    private int _myNoFreeArticle;
    /**
     * True for customers of the DET category: tax-inclusive price columns are shown and may be
     * editable instead of the tax-exclusive ones.
     */
    private boolean _myIsCustCategoryDET;


    public ListAdapter_Cart(Context pContext, int pLayout, ClientDataSet pClientDataSet,
                            String[] pListFieldNameNotInCDS, DialogCart.ModeDialogCart pMode, Button pBtnSendOrder,
                            Button pBtnPrintOrder, Button pBtnSendMail, Button pBtnInvoice, boolean lIsCustCategoryDET)
    {
        super(pContext, pLayout, pClientDataSet, pListFieldNameNotInCDS);
        _myIsCustCategoryDET = lIsCustCategoryDET;
        _myContext = pContext;
        _myModeDialog = pMode;
        _myBtnSendOrder = pBtnSendOrder;                                                                                // Référence du bouton envoi de commande
        _myBtnPrintOrder = pBtnPrintOrder;                                                                                // Référence du bouton impression de commande
        _myBtnSendMail = pBtnSendMail;                                                                                    // Référence du bouton envoi mail
        _myBtnInvoice = pBtnInvoice;
        _myRes = _myContext.getResources();
        _myNoFreeArticle = _myRes.getInteger(R.integer.NoFreeArticle);

        // The spinner is searched for in the host activity's layout, so for any other context the
        // field keeps its default null.
        if (_myContext instanceof Act_OrderEntry)
        {
            _mySpinnerSosAux = (Spinner) ((Act_OrderEntry) _myContext).findViewById(R.id.spinner_SocAux);
        }
    }

    @Override
    protected void ManageWidgetOnFirstBuildAdapter(View pWidget, View pRow, String pFieldName, Row pRowCDS, int pRowCDS_Position)
    {

        // Both values come from the row being bound rather than from the data set cursor, so every
        // field of the row is judged on the same article number and tax-exclusive unit price.
        float lUnitPrice = pRowCDS.fieldByName("ODLHTCURUPRICE").asFloat();
        int lNoArticle = pRowCDS.fieldByName("ODLNOARTICLE").asInteger();
        switch (pFieldName)
        {



            // Modes other than CONSULT and UPDATE leave the delete button's visibility unchanged.
            case "BtnDelete":
                if (_myModeDialog == DialogCart.ModeDialogCart.CONSULT)
                {
                    pWidget.setVisibility(View.INVISIBLE);
                }
                else if (_myModeDialog == DialogCart.ModeDialogCart.UPDATE)
                {
                    pWidget.setVisibility(View.VISIBLE);
                }
                break;
            // The edit background is set only in the editable branch; the disabled branch leaves
            // the background as it is.
            case "ODLQUANTITYORDER":
                if (_myModeDialog == DialogCart.ModeDialogCart.CONSULT)
                {
                    pWidget.setEnabled(false);
                }
                else
                {
                    pWidget.setEnabled(true);
                    pWidget.setBackgroundResource(R.drawable.selector_edit_text);
                }
                break;
            // Packaging quantity is locked in consult mode and on the free article line, and
            // editable otherwise.
            case "QteEmbArticle":
                pWidget.setEnabled(_myModeDialog == DialogCart.ModeDialogCart.CONSULT || lNoArticle ==
                        _myNoFreeArticle ? false : true);
                break;
            // Because && binds tighter than ||, a DET customer always locks this field. Otherwise
            // the field is locked unless the line is the free article, or the mode is not consult,
            // the user may change tariffs and the price is non-zero. Example: free article,
            // consult mode, non-DET customer: both clauses are false, so the price stays editable.
            case "ODLHTCURUPRICE":
                if (lNoArticle != _myNoFreeArticle && (_myModeDialog == DialogCart.ModeDialogCart.CONSULT ||
                        !ContextND2.getInstance(_myContext).myIsAuthorizedUpdateTarif || lUnitPrice == 0.0f) ||
                        _myIsCustCategoryDET)
                {
                    pWidget.setEnabled(false);
                    pWidget.setBackgroundResource(0);
                }
                else
                {
                    pWidget.setEnabled(true);
                    pWidget.setBackgroundResource(R.drawable.selector_edit_text);
                }
                // The tax-exclusive unit price is removed from the layout for DET customers,
                // mirroring ODLTTCCURUPRICE below.
                pWidget.setVisibility(_myIsCustCategoryDET ? View.GONE : View.VISIBLE);
                break;
            // Same rule as the tax-exclusive price with the customer test inverted: any non-DET
            // customer locks this field, and the field is visible only for DET customers.
            case "ODLTTCCURUPRICE":
                if (lNoArticle != _myNoFreeArticle && (_myModeDialog == DialogCart.ModeDialogCart.CONSULT ||
                        !ContextND2.getInstance(_myContext).myIsAuthorizedUpdateTarif || lUnitPrice == 0.0f) ||
                        !_myIsCustCategoryDET)
                {
                    pWidget.setEnabled(false);
                    pWidget.setBackgroundResource(0);
                }
                else
                {
                    pWidget.setEnabled(true);
                    pWidget.setBackgroundResource(R.drawable.selector_edit_text);
                }
                pWidget.setVisibility(_myIsCustCategoryDET ? View.VISIBLE : View.GONE);
                break;
            // Unlike the price fields, the free article line always locks the discount. So do a
            // zero unit price, consult mode or a missing tariff-update right.
            case "ODLDISCOUNT":

                if (_myModeDialog == DialogCart.ModeDialogCart.CONSULT || !ContextND2.getInstance(_myContext)
                        .myIsAuthorizedUpdateTarif || lNoArticle ==
                        _myNoFreeArticle || lUnitPrice == 0.0f)
                {
                    pWidget.setEnabled(false);
                    pWidget.setBackgroundResource(0);
                }
                else
                {
                    pWidget.setEnabled(true);
                    pWidget.setBackgroundResource(R.drawable.selector_edit_text);
                }
                break;
            // In update mode the designation is editable unless the ContextND2 flag
            // myCanNotModifyArtDesign is set; the edit background is applied either way.
            case "ODLARTDESIGN":
                if (_myModeDialog == DialogCart.ModeDialogCart.CONSULT)
                {
                    pWidget.setEnabled(false);
                }
                else
                {
                    pWidget.setEnabled(ContextND2.getInstance(_myContext).myCanNotModifyArtDesign ? false : true);
                    pWidget.setBackgroundResource(R.drawable.selector_edit_text);
                }
                break;
            // Line totals follow the same split as unit prices: tax-inclusive for DET customers,
            // tax-exclusive for the others.
            case "ODLTTCCURPRICE":
                pWidget.setVisibility(_myIsCustCategoryDET ? View.VISIBLE : View.GONE);
                break;
            case "ODLHTCURPRICE":
                pWidget.setVisibility(_myIsCustCategoryDET ? View.GONE : View.VISIBLE);
                break;
        }

    }

    @Override
    protected void ManageWidgetOnCreateRow(View pWidget, View pRow, String pFieldName)
    {
        // Quantity mode passed to the edit dialogs: UNIT when the ContextND2 flag
        // myIsQteEntryInUnit is set, PACKAGE otherwise. The quantity and packaging fields ignore
        // it and pass a fixed mode.
        UnitMode lDialogCartQteMode;

        if (ContextND2.getInstance(_myContext).myIsQteEntryInUnit == true)
        {
            lDialogCartQteMode = UnitMode.UNIT;
        }
        else
        {
            lDialogCartQteMode = UnitMode.PACKAGE;
        }

        switch (pFieldName)
        {
            case "BtnDelete":
                pWidget.setOnClickListener(new OnClickListener(pRow)
                {
                    @Override
                    protected void onClick(View pView, View pRow)
                    {
                        // The title reads ODLARTDESIGN from the data set's current row at click
                        // time, and the positive button deletes that current row.
                        new AlertDialog.Builder(_myContext).setTitle
                                (_myClientDataSet.fieldByName("ODLARTDESIGN").asString())
                                .setMessage(R.string.msg_delete_cart)
                                .setPositiveButton(R.string.bt_alertbox_yes, new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        // When the delete leaves no lines, the spinner_SocAux
                                        // spinner is enabled again and the send, mail, print and
                                        // invoice buttons are hidden.
                                        _myClientDataSet.Delete();
                                        if (_myClientDataSet.getRowCount() == 0)
                                        {
                                            _mySpinnerSosAux.setEnabled(true);
                                            _myBtnSendOrder.setVisibility(View.INVISIBLE);
                                            _myBtnSendMail.setVisibility(View.INVISIBLE);
                                            _myBtnPrintOrder.setVisibility(View.INVISIBLE);
                                            _myBtnInvoice.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                })
                                .setNegativeButton(R.string.bt_alertbox_no, null)
                                .show();
                    }
                });
                break;
            case "Tag_BtnShowComment":
                pWidget.setOnClickListener(new OnClickListener(pRow)
                {


                    @Override
                    protected void onClick(View pView, View pRow)
                    {
                        // The comment dialog receives the data set object itself, so it works on
                        // whatever row is current there.
                        Dialog_ArticleComment lDial = new Dialog_ArticleComment(_myContext,
                                80,
                                50,
                                _myClientDataSet);
                        lDial.show();
                    }
                });
                break;

            // Each editable field opens the same line-edit dialog, and the flags pick what it
            // edits: the designation here, the unit-price radio for prices, and the unit-price
            // radio plus discount for ODLDISCOUNT.
            case "ODLARTDESIGN":
                pWidget.setOnClickListener(getOnclickRowCat(pRow, lDialogCartQteMode, false,
                        false, true));
                break;
            // Quantity edits always use UNIT mode, whatever the context's default.
            case "ODLQUANTITYORDER":
                pWidget.setOnClickListener(getOnclickRowCat(pRow, UnitMode.UNIT,
                        false, false, false));
                break;
            // Packaging quantity gets an editor in PACKAGE mode only when the ContextND2 flag
            // myIsUsePackaging is set; otherwise the column is removed from the row.
            case "QteEmbArticle":
                boolean lIsUsePackaging = ContextND2.getInstance(_myContext).myIsUsePackaging;
                if (lIsUsePackaging)
                {
                    pWidget.setOnClickListener(getOnclickRowCat(pRow,
                            UnitMode.PACKAGE, false,
                            false, false));
                }
                else
                {
                    pWidget.setVisibility(View.GONE);
                }
                break;
            case "ODLHTCURUPRICE":
            case "ODLTTCCURUPRICE":
                pWidget.setOnClickListener(getOnclickRowCat(pRow, lDialogCartQteMode, true, false, false));
                break;
            case "ODLDISCOUNT":
                pWidget.setOnClickListener(getOnclickRowCat(pRow, lDialogCartQteMode, true, true, false));
                break;

        }
    }

    /**
     * Builds a listener that sends the current data set row's values to the host dialog: article
     * number, tax-exclusive unit price, designation, packaging and unit quantities, packaging code
     * and ODLNUMCDEFLEU. The quantity mode and the three flags are sent with them. Bundle keys
     * come from string resources, so the receiving dialog must read them under the same resource
     * names.
     */
    private OnClickListener getOnclickRowCat(View pRow,
                                             final UnitMode pMode,
                                             final boolean pIsRadioUnitPriceActivated,
                                             final boolean pIsEditDiscount,
                                             final boolean pIsEditDesignation)
    {
        return new OnClickListener(pRow)
        {
            @Override
            protected void onClick(View pView, View pRow)
            {
                // Nothing happens when the adapter was built with a non-Activity context, because
                // showDialog is an Activity method.
                if (_myContext instanceof Activity)
                {
                    Bundle lArgs = new Bundle();
                    // The entry is always marked as an update of an existing line.
                    lArgs.putSerializable(_myRes.getString(R.string.Extra_DialogEntryMode),
                            NumberEntryMode.UPDATE);
                    lArgs.putInt(_myRes.getString(R.string.Extra_DialogCart_NoArticle),
                            _myClientDataSet.fieldByName("ODLNOARTICLE").asInteger());
                    lArgs.putFloat(_myRes.getString(R.string.Extra_DialogCart_UnitPrice),
                            _myClientDataSet.fieldByName("ODLHTCURUPRICE").asFloat());
                    lArgs.putString(_myRes.getString(R.string.Extra_DialogCart_DesArticle),
                            _myClientDataSet.fieldByName("ODLARTDESIGN").asString());
                    lArgs.putSerializable(_myRes.getString(R.string.Extra_DialogCart_QteMode),
                            pMode);
                    lArgs.putFloat(_myRes.getString(R.string.Extra_DialogCart_QtyEmb),
                            _myClientDataSet.fieldByName("QteEmbArticle").asFloat());
                    lArgs.putFloat(_myRes.getString(R.string.Extra_DialogCart_QtyUnit),
                            _myClientDataSet.fieldByName("ODLQUANTITYORDER").asFloat());
                    lArgs.putBoolean(_myRes.getString(R.string.Extra_DialogCart_IsRadioUnitPriceActivated),
                            pIsRadioUnitPriceActivated);
                    lArgs.putString(_myRes.getString(R.string.Extra_DialogCart_CodePack),
                            _myClientDataSet.fieldByName("CodePackaging").asString());
                    // The value stored under the CDSPosition key comes from the ODLNUMCDEFLEU
                    // field, not from the adapter position.
                    lArgs.putInt(_myRes.getString(R.string.Extra_DialogCart_CDSPosition),
                            _myClientDataSet.fieldByName("ODLNUMCDEFLEU").asInteger());
                    lArgs.putBoolean(_myRes.getString(R.string.Extra_DialogCart_IsRadioDiscountActivated),
                            pIsEditDiscount);
                    lArgs.putBoolean(_myRes.getString(R.string.Extra_DialogCart_IsEditDesignation),
                            pIsEditDesignation);
                    ((Activity) _myContext).showDialog(18, lArgs);
                }
            }
        };
    }

}
