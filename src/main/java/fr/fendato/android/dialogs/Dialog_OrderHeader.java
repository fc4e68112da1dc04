/*
 * Edits an order's header in a dialog: its cost number (picked from a search dialog), its nature
 * (picked from a spinner) and other fields tied to the order dataset by Adapter_Base. show()
 * records the cost number at opening, and onclickValidate compares against it to decide whether
 * the price category must be rederived and prices recomputed. Edits go into the order dataset in
 * edit state. Validate posts them and Cancel discards them, and both close the dialog. For an
 * invoiced order the controls are disabled, and Validate only closes.
 */
package fr.fendato.android.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import fr.ralrevex.android.fwk.adapters.Adapter_Base;
import fr.ralrevex.android.fwk.adapters.ListAdapterAncestorSearch_ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.dialogs.DialogChoixParam;
import fr.ralrevex.android.fwk.utilitaires.AsyncTaskAncestor;
import fr.fendato.android.nd2.Act_OrderEntry;
import fr.fendato.android.ND2.R;
import fr.fendato.android.datamodules.DM_Order;
import fr.fendato.android.datamodules.DM_OrderEntry;
import fr.fendato.android.singleton.ContextND2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class Dialog_OrderHeader extends Dialog {

    private Context _myContext;
    private Resources _myRes;
    private DM_Order _myDM_Order;
    private boolean _myIsInvoiced;
    private ImageView _myIv_cusNumTarif;
    private EditText _myCodeNumTarif;
    private TextView _myTvLibelNumTarif;
    private Spinner _mySpinner;
    private Adapter_Base _myAdapter;
    /**
     * Cost number read in show(); stays 0 for an invoiced order, where it is never compared.
     */
    private int _myInitialCostNumber;

    // Constructeur
    public Dialog_OrderHeader(Context pContext, DM_Order pDM_Order, boolean pIsInvoiced) {
        super(pContext);
        _myContext = pContext;
        _myRes = _myContext.getResources();
        _myDM_Order = pDM_Order;
        _myIsInvoiced = pIsInvoiced;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_orderheader);

        Button lValidateButton = (Button) findViewById(R.id.BtnValider);
        lValidateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickValidate();
            }
        });

        Button lCancelButton = (Button) findViewById(R.id.BtnAnnuler);
        lCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops pending edits made through the spinner, the cost picker or the bound views
                // before closing.
                _myDM_Order.myCDS_Order.Cancel();
                dismiss();
            }
        });

        _myIv_cusNumTarif = (ImageView) findViewById(R.id.Iv_CustomerCostNumber);
        _myCodeNumTarif = (EditText) findViewById(R.id.Et_CostNumber);
        _myTvLibelNumTarif = (TextView) findViewById(R.id.Et_CustomerCostNumberlabel);
        _mySpinner = (Spinner) findViewById(R.id.Spinner_Nature);
        LinearLayout lLayout = (LinearLayout) findViewById(R.id.ll_dialogOrderHeaderView);

        ManageImageNumTarif();
        ManageNatureSpinner();

        // Created after the two Manage calls have set up the listeners, and given the order
        // dataset and the layout holding the editable views.
        _myAdapter = new Adapter_Base(_myContext, _myDM_Order.myCDS_Order, lLayout);
        _myAdapter.connect();

    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show() so the warnings appear over the visible dialog.
        if (_myIsInvoiced) {
            _myIv_cusNumTarif.setEnabled(false);
            _myCodeNumTarif.setEnabled(false);
            _myTvLibelNumTarif.setEnabled(false);
            _mySpinner.setEnabled(false);
            Toast.makeText(_myContext, R.string.MobilStore_Toast_Invoiced, Toast.LENGTH_LONG).show();
        } else {
            // Warns at once when the stored nature is 2 or more with category "DET";
            // onclickValidate applies the same check and refuses to post.
            if (_myDM_Order.myCDS_Order.fieldByName("ORDNATURE").asInteger()
                    >= 2
                    && _myDM_Order.myCDS_Order.fieldByName("ORDCUSCAT").asString().equals("DET"))
                Toast.makeText(_myContext, R.string.Toast_ErrorTarif, Toast.LENGTH_SHORT).show();
            // Captured here, at each show, so changes made while the dialog is open can be
            // detected on validate.
            _myInitialCostNumber = _myDM_Order.myCDS_Order.fieldByName("ORDNOCOSTNUMBER").asInteger();
            // The nature can only be changed while the order has no lines.
            if (_myDM_Order.myCDS_OrderLine.getRowCount() == 0)
                _mySpinner.setEnabled(true);
            else
                _mySpinner.setEnabled(false);
        }

    }

    private void ManageNatureSpinner() {

		/* Adaptater de la listes */
        ArrayList<String> lList = new ArrayList<String>(
                Arrays.asList(_myContext.getResources().getStringArray(R.array.ArrayOfCusTvaNature)));
        // The first array entry is never offered, so spinner position p stands for nature p + 1.
        lList.remove(0);
        ArrayAdapter<String> lAdapter = new ArrayAdapter<String>(_myContext,
                R.layout.simple_spinner_item, lList);
        lAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        _mySpinner.setAdapter(lAdapter);

        // On place en mémoire la valeur courante
        int lPosition = _myDM_Order.myCDS_Order.fieldByName(
                "ORDNATURE").asInteger() - 1;
        _mySpinner.setSelection(lPosition);

        // On fait réagir l'application à un changement de choix
        _mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Edit only when not already editing, so pending changes stay in the same edit.
                if (_myDM_Order.myCDS_Order.getState() != ClientDataSet.CDS_State.EDIT)
                    _myDM_Order.myCDS_Order.Edit();
                // Inverse of the selection mapping: position 0 writes nature 1.
                _myDM_Order.myCDS_Order.fieldByName("ORDNATURE").set_IntegerValue(
                        position + 1);
                // For two application values the fiscal type is recomputed from the order after
                // each nature change; other applications leave it alone.
                switch (ContextND2.getInstance(_myContext).myApplication)	{
                    case Vinistoria:
                    case Amphora:
                        int lOrderFiscalType = _myDM_Order.getOrdFiscalisationType();
                        _myDM_Order.myCDS_Order.fieldByName("ORDTYPEFISCALISATION").set_IntegerValue(lOrderFiscalType);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }


	private void onclickValidate() {
        if (_myIsInvoiced)
            dismiss();
        else {
            // Category to check is the stored one, unless the cost number changed, in which case
            // it is derived from the new number for the application date without writing it yet.
            String lCusCat = _myDM_Order.myCDS_Order.fieldByName("ORDCUSCAT").asString();
            int lCheckCostNumber = _myDM_Order.myCDS_Order.fieldByName("ORDNOCOSTNUMBER").asInteger();
            if (lCheckCostNumber != _myInitialCostNumber)
                lCusCat = _myDM_Order.giveCostCategory(
                        _myDM_Order.giveCostForApplicationDate(lCheckCostNumber));
            // On rejection the dialog stays open and the dataset stays in edit so the user can
            // correct the nature or the cost number.
            if (_myDM_Order.myCDS_Order.fieldByName("ORDNATURE").asInteger()
                    >= 2
                    && "DET".equals(lCusCat))
                Toast.makeText(_myContext, R.string.Toast_ErrorTarif, Toast.LENGTH_SHORT).show();
            else {
                int lNewCostNumber = _myDM_Order.myCDS_Order.fieldByName("ORDNOCOSTNUMBER").asInteger();
                // Si on a changé le n° de tarif
                if (lNewCostNumber != _myInitialCostNumber) {
                    // On change la catégorie de prix
                    _myDM_Order.myCDS_Order.fieldByName("ORDCUSCAT").set_StringValue(
                            _myDM_Order.giveCostCategory(
                                    _myDM_Order.giveCostForApplicationDate(lNewCostNumber)));
                    // Il y a déjà des lignes de commande
                    if (_myDM_Order.myCDS_OrderLine.getRowCount() > 0) {
                        // Not cancelable, so the user must answer; both answers post and close.
                        new AlertDialog.Builder(_myContext)
                                .setCancelable(false)
                                .setTitle(R.string.DialogOrderHeader_ALertCostNumberchanged_Title)
                                .setMessage(R.string.DialogOrderHeader_ALertCostNumberchanged_msg)
                                .setNegativeButton(R.string.lab_Non,
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int w) {
                                                // On met à jour la commande
                                                calcNewTarifCDSCatalog();

                                                _myDM_Order.myCDS_Order.Post();
                                                dismiss();
                                            }
                                        })
                                .setPositiveButton(R.string.lab_Oui,
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int w) {
                                                // "Yes" reprices existing lines before refreshing
                                                // the catalog.
                                                _myDM_Order.recalculateAllOrderlines();
                                                calcNewTarifCDSCatalog();
                                                _myDM_Order.myCDS_Order.Post();
                                                dismiss();
                                            }
                                        }).show();
                    } else {
                        calcNewTarifCDSCatalog();
                        _myDM_Order.myCDS_Order.Post();
                        dismiss();
                    }
                } else {
                    // Unchanged cost number: post the header edits as they are.
                    _myDM_Order.myCDS_Order.Post();
                    dismiss();
                }
            }
        }
    }

    /**
     * Casts the context to Act_OrderEntry and the data module to DM_OrderEntry, so MobilOrder mode
     * needs both to have those types. execute() returns at once, so callers post and dismiss while
     * the recompute may still be running.
     */
    private void calcNewTarifCDSCatalog() {

        // On ne recalcul les prix que en mode mobilOrder
        if (_myDM_Order.myModeCreateOrder.equals(DM_Order.ModeCreateOrder.MobilOrder)) {

            new AsyncTaskAncestor(_myContext, AsyncTaskAncestor.DisplayProgresStatus.PROGRESS_ON, R.string.msg_refreshCatalog) {
                @Override
                protected void onPreExecute() {
                    // On empêche le rafraichikssement des données
                    ((Act_OrderEntry) _myContext).centerMenu.adapter.updatesEnabled = false;
                    ((DM_OrderEntry) _myDM_Order).myCDS_Catalog.myRefreshAdapter = false;
                    super.onPreExecute();
                }
                @Override
                protected String doInBackground(Object... params) {
                    ((DM_OrderEntry) _myDM_Order).recalculateAllCatalogPrices();
                    // Result is unused; onPostExecute only restores refreshing.
                    return "";
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    // On autorise le rafraichikssement des données
                    ((DM_OrderEntry) _myDM_Order).myCDS_Catalog.myRefreshAdapter = true;
                    ((Act_OrderEntry) _myContext).centerMenu.adapter.updatesEnabled = true;
                    ((Act_OrderEntry) _myContext).centerMenu.adapter.notifyDataSetChanged();
                }
            }.execute();
        }
    }

    private void ManageImageNumTarif() {


        _myIv_cusNumTarif.setOnClickListener(new View.OnClickListener() {

            // Définition de l'action à réaliser si clic sur le bouton
            @Override
            public void onClick(View pView) {
                // Code typed in the field; when not empty, its label and the code itself are
                // appended to the picker title.
                String lCpString = _myCodeNumTarif.getText().toString();

                String lTitre = _myRes.getString(R.string.lab_tarif) + ": ";
                if (!lCpString.equals(""))
                    lTitre += _myDM_Order.getNumTarifLabel(lCpString) + " (" + lCpString + ")";
                // Search criteria for the picker: the cost ident must match exactly, the
                // designation need only contain the text.
                HashMap<String, ListAdapterAncestorSearch_ClientDataSet.SearchType> lListOfFiled = new HashMap<String, ListAdapterAncestorSearch_ClientDataSet.SearchType>();
                lListOfFiled
                        .put("COSNOCOSTIDENT", ListAdapterAncestorSearch_ClientDataSet.SearchType.EQUAL);
                lListOfFiled
                        .put("COSDESIGNATION", ListAdapterAncestorSearch_ClientDataSet.SearchType.CONTAIN);

                DialogChoixParam lDialogSelectCodeCrtiere = DialogChoixParam.newInstance(_myContext,
                        "COSTIDENT", lListOfFiled, R.layout.rowlv_dialog_selected_numtarif,
                        lTitre, false);
                lDialogSelectCodeCrtiere.setOnSelectParamListener(new DialogChoixParam.OnSelectParamListener() {

                    @Override
                    public void onSelect(String[] pValues) {
                        // Nous modifions la valeur des données dans le
                        // clientDataSet
                        _myDM_Order.myCDS_Order.Edit();
                        // pValues[0] is written as the cost number; onclickValidate compares it
                        // against the value saved in show(). pValues[1] is only shown as the
                        // label.
                        _myDM_Order.myCDS_Order.fieldByName("ORDNOCOSTNUMBER")
                                .set_StringValue(pValues[0]);
                        _myTvLibelNumTarif.setText(pValues[1]);
                    }
                });

                lDialogSelectCodeCrtiere.show(_myContext);
            }
        });

    }
}
