/*
 * Shows the contacts (correspondants) of a customer from a ClientDataSet. Which action icons
 * appear depends on the row's CORNEEDEXPORT flag. ManageWidgetOnFirstBuildAdapter sets which icons
 * show and fills in the function label. ManageWidgetOnCreateRow wires those icons to edit, send,
 * delete and view actions on the dataset's current row. A successful send clears the flag and
 * refreshes the list, so the row then shows only the view icon.
 */
package fr.fendato.android.adapters;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.dialogs.DialogExecThread;
import fr.ralrevex.android.fwk.thread.ThreadExec;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.ND2.R;
import fr.fendato.android.datamodules.DM_Corres;
import fr.fendato.android.dialogs.DialogCorres;
import fr.fendato.android.singleton.ContextND2;
import fr.fendato.android.thread.ThreadExportDataCorres;
import fr.fendato.android.utilitaires.Utilitaires;

public class ListAdapter_Correspondants extends ListAdapterAncestor_ClientDataSet {
    /**
     * Resources from the construction context; this field is public.
     */
    public Resources _myRes;

    public ListAdapter_Correspondants(Context pContext, int pLayout, ClientDataSet pClientDataSet, String[] pListNotInCDS) {
        super(pContext, pLayout, pClientDataSet, pListNotInCDS);
        _myRes = pContext.getResources();
    }

    @Override
    protected void ManageWidgetOnFirstBuildAdapter(View pWidget, View pRow, String pFieldName, Row pRowCDS, int pRowCDS_Position) {
        TextView ltvCorFunc;
        String lCorFunc;
        switch(pFieldName){
            // Rows with CORNEEDEXPORT non-zero show the edit, send and delete icons; rows with 0
            // show only the view icon. For example, flag 1 hides IVCORRESCONSULT.
            case"IVCORRESEDITION":
                int lNeedExport = pRowCDS.fieldByName("CORNEEDEXPORT").asInteger();
                pWidget.setVisibility(lNeedExport!=0?View.VISIBLE:View.GONE);
                break;
            case "IVCORRESSEND":
            case "IVCORRESSUPP":
                // lNeedExport is declared in the first case but is in scope for the whole switch,
                // so later cases only assign it.
                lNeedExport = pRowCDS.fieldByName("CORNEEDEXPORT").asInteger();
                pWidget.setVisibility(lNeedExport!=0?View.VISIBLE:View.GONE);
                break;
            case "IVCORRESCONSULT":
                lNeedExport = pRowCDS.fieldByName("CORNEEDEXPORT").asInteger();
                pWidget.setVisibility(lNeedExport!=0?View.GONE:View.VISIBLE);
                break;
            case "CORFUNCTION":
                ltvCorFunc = (TextView) pWidget;
                lCorFunc =  pRowCDS.fieldByName("CORFUNCTION").asString();
                // A new DM_Corres is built for each row to turn the stored function code into its
                // display label.
                DM_Corres lDM_corres = new DM_Corres(_myContext);
                ltvCorFunc.setText(lDM_corres.getFunctionDesig(lCorFunc));
        }
    }

    @Override
    protected void ManageWidgetOnCreateRow(View pWidget, View pRow, String pFieldName) {
        super.ManageWidgetOnCreateRow(pWidget, pRow, pFieldName);
        switch(pFieldName){
            case "IVCORRESEDITION":
                pWidget.setOnClickListener(new OnClickListener(pRow) {

                    @Override
                    protected void onClick(View pView, View pRow) {
                        int lNoCust = _myClientDataSet.fieldByName("CORNOCUSTOMER").asInteger();
                        int lNoCorres = _myClientDataSet.fieldByName("CORNOCORRES").asInteger();
                        // An anonymous subclass overrides onDetachedFromWindow, so closing the
                        // edit dialog calls onChangeCorres with the customer number.
                        new DialogCorres(_myContext, lNoCust, lNoCorres, DialogCorres.ModeOpenDialogCorres.EDIT) {
                            public void onDetachedFromWindow() {
                                super.onDetachedFromWindow();
                                onChangeCorres(lNoCust);
                            }
                        };
                    }
                });
                break;
            case "IVCORRESSEND":
                pWidget.setOnClickListener(new OnClickListener(pRow) {

                    @Override
                    protected void onClick(View pView, View pRow) {
                        final int lNoCor = _myClientDataSet.fieldByName("CORNOCORRES").asInteger();
                        // Runs the export in a DialogExecThread; the contact number is read before
                        // the thread is created and then captured.
                        DialogExecThread lDialog = new DialogExecThread(_myContext, ContextND2.getInstance(_myContext)) {

                            @Override
                            public ThreadExec[] onCreateThreadExec(Context pContext) {
                                // Filter for a single contact; e.g. lNoCor 42 gives "
                                // CORNOCORRES= '42' ".
                                String pFilter = "  CORNOCORRES= '" + lNoCor + "' " ;
                                return new ThreadExec[] {new ThreadExportDataCorres(pContext, pFilter)};
                            }

                            @Override
                            protected void onSuccess(Dialog pDialog) {
                                super.onSuccess(pDialog);
                                // After a successful export, the flag is cleared on the current
                                // row and the list is rebuilt, so its icons switch to view only.
                                // CreateFtpFlagTask then starts. Any exception here is printed and
                                // otherwise ignored.
                                try {
                                    _myClientDataSet.Edit();
                                    _myClientDataSet.fieldByName("CORNEEDEXPORT").set_IntegerValue(0);
                                    _myClientDataSet.Post();
                                    notifyDataSetChanged();
                                    new Utilitaires.CreateFtpFlagTask(_myContext).execute();
                                } catch (Exception e) {
                                    Utils.printStackTrace(e);
                                }

                            }
                        };
                        lDialog.setTitle(R.string.lab_sendCorres);
                        lDialog.setIcon(R.drawable.ic_action_send);
                        // Sets the texts shown for a complete or an incomplete export.
                        lDialog.setResultTexts(R.string.Synchronize_ExportComplete, R.string.msg_ExportNotComplete);
                        lDialog.show();
                    }
                });
                break;
            case "IVCORRESSUPP":
                pWidget.setOnClickListener(new OnClickListener(pRow) {

                    @Override
                    protected void onClick(View pView, View pRow) {
                        confirmDeleteCorres();

                    }
                });
                break;
            case "IVCORRESCONSULT":
                pWidget.setOnClickListener(new OnClickListener(pRow) {

                    @Override
                    protected void onClick(View pView, View pRow) {
                        int lNoCust = _myClientDataSet.fieldByName("CORNOCUSTOMER").asInteger();
                        int lNoCorres = _myClientDataSet.fieldByName("CORNOCORRES").asInteger();
                        // Opens the same dialog in CONSULT mode, with no close hook.
                        new DialogCorres(_myContext, lNoCust, lNoCorres, DialogCorres.ModeOpenDialogCorres.CONSULT);

                    }
                });
                break;
        }

    }


    // Called once the edit dialog of a correspondent is closed; subclasses may override it
    protected void onChangeCorres(int pCorNoCustomer) {
    }


    /**
     * On Yes it deletes the dataset's current row; No just closes the dialog.
     */
    private void confirmDeleteCorres() {
        new AlertDialog.Builder(_myContext).setTitle(R.string.Corres_Delete_Title).setMessage(R.string.Corres_Delete_Msg)
                .setPositiveButton(R.string.Btn_Yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        _myClientDataSet.Delete();
                    }
                }).setNegativeButton(R.string.Btn_No, null).show();
    }

}
