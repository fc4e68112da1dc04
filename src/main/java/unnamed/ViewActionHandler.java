/*
 * Row holder whose onAction runs one of ten list actions, chosen by actionKind. Each action casts
 * the owning adapter to the type it needs, so a kind paired with the wrong adapter throws
 * ClassCastException. The actions ignore a mail, open the article screen with the full product
 * list, flag a selection change, apply a chosen customer as a pad filter, build order,
 * correspondence, country-confirmation or payment dialogs, open a row editor, or toggle an
 * expanded row.
 */
package unnamed;

import fr.ralrevex.android.fwk.graphique.gridpad.Filter;
import fr.fendato.android.nd2.R;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.SearchView;

import fr.fendato.android.nd2.Act_Article;
import fr.fendato.android.nd2.Act_ConfigPad;

import java.util.ArrayList;
import java.util.Collections;
import androidx.appcompat.app.AlertDialog;

public final class ViewActionHandler extends ListRowHolder {

    /**
     * Values 0 to 8 have their own cases; any other value runs the payment-summary branch.
     */
    public final int actionKind;
    public final BaseListAdapter owner;

    public ViewActionHandler(BaseListAdapter adapter, View contentView, int kind) {
        super(adapter, contentView, 1);
        actionKind = kind;
        owner = adapter;
    }

    @Override
    public final void onAction(View sourceView, View parentView) {
        switch (actionKind) {
            case 0:
                MailHistoryAdapter mailHistoryAdapter = (MailHistoryAdapter) owner;
                // The mail id comes from the adapter's current record and is passed on as a
                // one-item list.
                int id = mailHistoryAdapter.dataSet.getField("EMHIDMAIL").asInt();
                mailHistoryAdapter.activity.ignoreMails(Collections.singletonList(id));
                return;
            case 1:
                HostListAdapter listAdapter = (HostListAdapter) owner;
                Context context = (Context) listAdapter.host;
                Intent intent = new Intent(context, Act_Article.class);
                ArrayList<Integer> items = new ArrayList<>();
                int startItem = 0;
                // The start index stays 0 for an empty list; otherwise it is the data set's
                // current record.
                if (listAdapter.dataSet.records.size() != 0) {
                    startItem = listAdapter.dataSet.currentIndex;
                }
                StringBuilder sb = new StringBuilder();
                sb.append(context.getString(R.string.intent_index_product));
                intent.putExtra(sb.toString(), startItem);
                int size = listAdapter.dataSet.records.size();
                // Article numbers are collected in record order, so the start index points into
                // this list. Example: articles 10, 20 and 30 with current index 1 open on article
                // 20.
                for (int i = 0; i < size; i++) {
                    CursorRecord item = (CursorRecord) listAdapter.dataSet.records.get(i);
                    int item2 = item.findField("ARTNOARTICLE").asInt();
                    items.add(item2);
                }
                StringBuilder sb2 = new StringBuilder();
                sb2.append(context.getString(R.string.intent_list_product_ids));
                intent.putExtra(sb2.toString(), items);
                // The keyboard is hidden before the activity starts, and the open transition is
                // applied after startActivity.
                ViewUtils2.hideKeyboard(context, sourceView);
                context.startActivity(intent);
                AppUtils.applyOpenTransition(context);
                return;
            case 2:
                SelectableListAdapter selectableAdapter = (SelectableListAdapter) owner;
                selectableAdapter.selection.changed = true;
                return;
            case 3:
                HostListAdapter searchAdapter = (HostListAdapter) owner;
                LoadDataTask task = (LoadDataTask) searchAdapter.callback;
                ((CustomerSearchDialog) task.fragment).dismiss();
                if (((CustomerSearchDialog) task.fragment).selectionListener != null) {
                    int custo = searchAdapter.dataSet.fieldByName("CUSNOCUSTOMER").asInt();
                    String name = searchAdapter.dataSet.fieldByName("CUSNameANDFirstName").asString();
                    ArchiveReader reader = ((CustomerSearchDialog) task.fragment).selectionListener;
                    reader.getClass();
                    Filter fil = new Filter();
                    fil.name = name;
                    // The filter value wraps the customer number between the given prefix and the
                    // closing quote.
                    fil.value = ColumnRegistry.wrapInt(custo, "CUSNOCUSTOMER = '", "'");
                    fil.type = OperationAction.CLIENT.key();
                    // The selection listener's delegate is the pad editor whose client button gets the filter.
                    Act_ConfigPad activity = (Act_ConfigPad) reader.delegate;
                    // The filter is saved first. Its id is then looked up under FILID in the
                    // filter table to select the matching spinner entry, and finally the grid item
                    // re-applies its config.
                    activity.dataSource.saveFilterItem(fil);
                    activity.selectedGridItem.getConfig().setFilter(fil);
                    ClientDataSet mds = activity.dataSource.filterTable;
                    String[] fields = {"FILID"};
                    String[] values = new String[1];
                    values[0] = Integer.toString(fil.id);
                    int pos = mds.findFirst(fields, values);
                    // Passing true makes the spinner animate the change of selection.
                    activity.fileSpinner.setSelection(pos, true);
                    activity.selectedGridItem.applyConfig();
                }
                ViewUtils2.hideKeyboard(((SearchView) searchAdapter.host).getContext(), (SearchView) searchAdapter.host);
                return;
            case 4:
                OrderListAdapter orderListAdapter = (OrderListAdapter) owner;
                // The order number is read from the adapter's current record.
                int ordno = orderListAdapter.dataSet.getField("ORDNOORDER").asInt();
                new OrderDetailDialog(orderListAdapter.context, ordno).show();
                return;
            case 5:
                ListAdapterHolder holder = (ListAdapterHolder) owner;
                int no = holder.dataSet.fieldByName("CORNOCUSTOMER").asInt();
                int nocorr = holder.dataSet.fieldByName("CORNOCORRES").asInt();
                new CountryPickerDialog(holder.activity, no, nocorr, FormMode.CONSULT);
                return;
            case 6:
                // Built by OrderRowBinder for its TAG_BUTDELETE button.
                OrderRowBinder oySelectCountry = (OrderRowBinder) owner;
                AlertDialog.Builder builder = new AlertDialog.Builder(oySelectCountry.context);
                builder.setTitle(R.string.dialog_title_select_country);
                builder.setMessage(R.string.dialog_message_select_country);
                DialogClickHandler3 listener = new DialogClickHandler3(oySelectCountry, 5);
                // The apply text goes on the positive button and the cancel text on the negative
                // one, which has no listener.
                builder.setPositiveButton(R.string.dialog_btn_apply_condition, listener);
                builder.setNegativeButton(R.string.ndCancel, null);
                builder.show();
                return;
            case 7:
                OrderLineAdapter orderLineAdapter7 = (OrderLineAdapter) owner;
                // Opens the entry at the data set's current record position.
                int position = orderLineAdapter7.dataSet.currentIndex;
                orderLineAdapter7.openEntry(position);
                return;
            case 8:
                ((CommercialHolder) owner).toggleExpanded();
                return;
            default:
                EditorActionSpinner editorActionSpinner = (EditorActionSpinner) owner;
                Dialog paymentSummary = new PaymentSummary(editorActionSpinner.context, editorActionSpinner.data);
                // Dismissal is handled by DismissHandler2 bound to this holder.
                paymentSummary.setOnDismissListener(new DismissHandler2(this, 1));
                paymentSummary.show();
        }
    }


}
