/*
 * A single click listener shared by several screens. kind picks the action and the type that
 * target is cast to. The actions open a search dialog for a SCALEPORT or a COMMUNE row, open a
 * date picker set to today, collect the checked rows of a multi-select dialog, dismiss a dialog,
 * pass a null image to an image search's handler, or forward the click to a fragment. Kind 5, and
 * any kind outside 0 to 6, leaves the switch and runs the COMMUNE search that follows it.
 */
package unnamed;

import fr.ralrevex.android.fwk.graphique.CustomDialogDatePicker;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestorSearch_ClientDataSet.SearchType;

import fr.fendato.android.nd2.R;

import android.view.View;

import com.fenvevo.merchant.reader.ui.fragments.TxSuccessFragment;

import fr.fendato.android.nd2.Act_NewCustomer;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class HelpListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public HelpListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Act_NewCustomer customer = (Act_NewCustomer) this.target;
                int initCount = Act_NewCustomer.FLAG_NONE;
                StringBuilder msgBuilder = new StringBuilder();
                // The dialog title is the new-customer string followed by ": ".
                ColumnRegistry.appendString(customer, R.string.NouveauClient2, msgBuilder, ": ");
                String msg = msgBuilder.toString();
                HashMap<String, SearchType> hm = new HashMap<>();
                // SCPCODE must match exactly, while SCPDESIGNATION matches as a substring. The row
                // the user picks is handled by a CustomerEncoursRef of kind 1.
                hm.put("SCPCODE", SearchType.EQUAL);
                hm.put("SCPDESIGNATION", SearchType.CONTAIN);
                SearchResultDialog search = SearchResultDialog.newInstance(customer, "SCALEPORT", hm, 2131624330, msg, null, true);
                search.listHelper = new CustomerEncoursRef(customer, 1);
                search.show(customer);
                return;
            case 1:
                FieldHandler fh = (CustomerFieldHandler) this.target;
                Calendar today = Calendar.getInstance();
                // The picker opens on today; MONTH is zero-based.
                new CustomDialogDatePicker(fh.context, new DatePickedListener(fh, 0), today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
                return;
            case 2:
                MultiSelectDialog dialog = (MultiSelectDialog) this.target;
                // With no selection listener, no rows are collected and the dialog simply closes.
                if (dialog.selectionListener != null) {
                    // The walk starts at row 0 and ends with the data set's cursor after the last
                    // row.
                    dialog.listAdapter.dataSet.moveTo(0);
                    // Cleared first so that rows from an earlier confirm are not reported again.
                    dialog.selectedRows.clear();
                    while (!dialog.listAdapter.dataSet.isAfterLast()) {
                        // Each checked row becomes a map from every key in dialog.columns to that
                        // field's current value. The listener receives the full list once the walk
                        // ends.
                        if (dialog.listAdapter.dataSet.getField("MYFIELD_ISCHECKED").asBoolean()) {
                            HashMap<String, Object> hm2 = new HashMap<>();
                            for (Map.Entry entry : (Set<Map.Entry>) dialog.columns.entrySet()) {
                                String key = (String) entry.getKey();
                                hm2.put(key, dialog.listAdapter.dataSet.getField(key).getValue());
                            }
                            dialog.selectedRows.add(hm2);
                        }
                        dialog.listAdapter.dataSet.moveNext();
                    }
                    dialog.selectionListener.onSelection(dialog.selectedRows);
                }
                dialog.dismiss();
                return;
            case 3:
                ((SimpleDialog) this.target).dismiss();
                return;
            case 4:
                ImageSearchScreen searchScreen = (ImageSearchScreen) this.target;
                // The search's handler is told "no image" (a null file).
                ImageSelectionHandler controller = searchScreen.controller;
                if (controller != null) {
                    controller.onImageSelected(searchScreen.cachedResult, null);
                }
                return;
            case 5:
                break;
            case 6:
                // The clicked view is passed on to TxSuccessFragment's static handler.
                TxSuccessFragment.m((TxSuccessFragment) this.target, view);
                return;
        }
        // Reached for kind 5 and for any kind not listed. It searches COMMUNE by exact postal code
        // or by name substring, and hands the chosen row to a MarketSelectHandler.
        MarketHelper helpMarket = (MarketHelper) this.target;
        String msg2 = helpMarket.activity.getString(R.string.MarketTitle2) + ": ";
        HashMap<String, SearchType> hm3 = new HashMap<>();
        hm3.put("COMCODEPOSTAL", SearchType.EQUAL);
        hm3.put("COMNOM", SearchType.CONTAIN);
        SearchResultDialog searchDialog = SearchResultDialog.newInstance(helpMarket.activity, "COMMUNE", hm3, 2131624325, msg2, null, true);
        searchDialog.listHelper = new MarketSelectHandler(helpMarket);
        searchDialog.show(helpMarket.activity);
    }
}
