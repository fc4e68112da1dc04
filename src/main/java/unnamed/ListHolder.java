package unnamed;

import android.view.View;

import fr.fendato.android.nd2.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The row click of the search lists (ROW_CLICK), after the adapter's data set is moved onto the
 * clicked row: kind 2, a SearchResultDialog's result, hands the row's values of the dialog's keys to
 * its listHelper (as its clear button hands them empty, SaveClickListener kind 5) and closes it;
 * kind 4, SearchDialog2's file list, hands the chosen file's name to the dialog's listener
 * (adapterHolder) and closes the dialog; kind 6, the customer's correspondents grid (ListAdapterHolder), sends the
 * row's correspondent alone (ReportExportTask, as the framework's ListAdapter_Correspondants' send icon).
 */
public final class ListHolder extends ListRowHolder {

    public ListHolder(BaseListAdapter adapter, View row, int kind) {
        super(adapter, row, kind);
    }

    @Override
    public void onAction(View view, View row) {
        switch (this.kind) {
            case 2: {
                SearchResultDialog dialog = ((SearchResultAdapter) this.adapter).dialog;
                if (dialog.listHelper != null) {
                    HashMap resultData = new HashMap();
                    for (Map.Entry entry : (Set<Map.Entry>) dialog.entries.entrySet()) {
                        String key = (String) entry.getKey();
                        resultData.put(key, this.adapter.dataSet.getField(key).asString());
                    }
                    dialog.listHelper.applyParams(resultData);
                }
                dialog.dismiss();
                return;
            }
            case 6: {
                AlertDialog2 dialog = new ReportExportTask(this, ((ListAdapterHolder) this.adapter).activity,
                        this.adapter.dataSet.getField("CORNOCORRES").asInt());
                dialog.setTitle(R.string.lab_sendCorres);
                dialog.setIcon(R.drawable.ic_action_send);
                dialog.positiveButtonText = R.string.Synchronize_ExportComplete;
                dialog.negativeButtonText = R.string.msg_ExportNotComplete;
                dialog.show();
                return;
            }
            default: {
                // The till's shared operation search: the picked row's FILE_NAME goes to its
                // listener, as the framework's Dialog_SearchOperation hands it on.
                SearchDialog2 dialog = ((SearchHighlightAdapter) this.adapter).owner;
                if (dialog.adapterHolder != null) {
                    dialog.adapterHolder.onGetSelectedSharedOp(this.adapter.dataSet.getField("FILE_NAME").asString());
                }
                dialog.dismiss();
            }
        }
    }
}
