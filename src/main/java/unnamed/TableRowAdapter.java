/*
 * Binds the tagged sub-views of each history row in a list. The ll_TableView view gets its own
 * query, joining STOREHISTO with STOREVALIDATEPAY and PAYMENTCODE for the row's history id and
 * operation, and any result rows go to a nested adapter. The PRINT view and the Button and layout
 * views have their visibility chosen by comparing the row's SHIOPERATION, SFOTYPE, ORDND2TYPE or
 * ORDSHARETREATEDBY text with string resources. The ll_TableView and PRINT tags are checked before
 * the view's type, so they apply to any view class. Other tags are matched only inside the
 * LinearLayout, RelativeLayout or Button branch, so a tag on a view of another type is ignored.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import fr.ralrevex.android.fwk.graphique.TableViewWidget;

import java.util.ArrayList;

public final class TableRowAdapter extends BaseListAdapter {
    public static final int ZERO_VALUE = 0;
    public final Resources resources;
    public final Context context;
    public final DatabaseHelper databaseHelper;
    public final int option;

    public TableRowAdapter(Context context, DatabaseHelper databaseHelper, ClientDataSet dataSet, String[] columns, int option) {
        // The layout resource, data set and column names go to the base list adapter, while
        // databaseHelper supplies the context for the per-row query.
        super(context, 2131624422, 0, dataSet, columns);
        this.resources = context.getResources();
        this.context = context;
        this.databaseHelper = databaseHelper;
        this.option = option;
    }

    // Binds each tagged sub-view of a history row according to the row's operation.
    @Override
    public final void bindView(View view, View rowView, String tag, CursorRecord record, int position) {
        if ("ll_TableView".equals(tag)) {
            // A fresh data set is built on every bind of this view. Its nine column definitions
            // are declared in the same order as the SELECT list below.
            ClientDataSet histoData = new ClientDataSet(this.databaseHelper.context);
            ArrayList fields = histoData.fields;
            fields.add(new ColumnDef("SHIIDHISTO", ColumnType.dtfInteger));
            ColumnRegistry.addColumn("SVPIDVALPAY", ColumnType.dtfInteger, fields);
            fields.add(new ColumnDef("SHIOPERATION", ColumnType.dtfString));
            ColumnRegistry.addColumn("CPADESIGNATION", ColumnType.dtfString, fields);
            ColumnRegistry.addColumn("SVPCODETYPEPAY", ColumnType.dtfString, fields);
            fields.add(new ColumnDef("SVPTOTALEXPECTING", 2, ColumnType.dtfDouble, true));
            ColumnRegistry.addColumnWithSize("SVPTOTALCOUNTING", 2, ColumnType.dtfDouble, true, fields);
            ColumnRegistry.addColumn("SVPNBEXPECTING", ColumnType.dtfDouble, fields);
            fields.add(new ColumnDef("SVPNBCOUNTING", ColumnType.dtfDouble));
            // The history id is inserted as an integer and single quotes in the operation text are
            // doubled so it fits inside the quoted literal; for example O'K becomes 'O''K'.
            histoData.open("SELECT SHIIDHISTO, SVPIDVALPAY, SHIOPERATION, CPADESIGNATION, SVPCODETYPEPAY, SVPTOTALEXPECTING, SVPTOTALCOUNTING, SVPNBEXPECTING, SVPNBCOUNTING FROM STOREHISTO  LEFT JOIN STOREVALIDATEPAY ON STOREVALIDATEPAY.SVPIDVALIDATE = STOREHISTO.SHIIDOPERATION LEFT JOIN PAYMENTCODE ON PAYMENTCODE.CPACODEPARAM = STOREVALIDATEPAY.SVPCODETYPEPAY WHERE SHIIDHISTO = "
                    + record.findField("SHIIDHISTO").asInteger() + " AND SHIOPERATION = '"
                    + record.findField("SHIOPERATION").getText().replace("'", "''") + "'");

            // With no result rows the widget's adapter is left as it was.
            if (histoData.records.size() != 0) {
                // A view tagged ll_TableView must be a TableViewWidget, or this cast throws
                // ClassCastException.
                TableViewWidget widget = (TableViewWidget) view;
                String[] columns = new String[]{"ESPECES"};
                widget.setAdapter(new StoreMoneyCountingBinder(this, this.context, histoData, columns, histoData));
                return;
            }
        } else {
            if ("PRINT".equals(tag)) {
                // PRINT shows only for two operation strings, and only then gets a click listener,
                // built with index 6.
                if (!record.findField("SHIOPERATION").getText().equals(this.resources.getString(2132019819))
                        && !record.findField("SHIOPERATION").getText().equals(this.resources.getString(2132019818))) {
                    view.setVisibility(View.GONE);
                    return;
                }

                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(new IndexedClickListener(this, rowView, 6));
            } else if (view instanceof LinearLayout) {
                String operation = record.findField("SHIOPERATION").getText();
                // Operations fall into three groups: two order strings, one financial string, and
                // everything else, which shows ll_Store.
                boolean isOrderOperation = operation.equals(this.resources.getString(2132019816))
                        || operation.equals(this.resources.getString(2132019817));
                boolean isFinancialOperation = operation.equals(this.resources.getString(2132019810));
                if ("ll_Store".equals(tag)) {
                    view.setVisibility(!isOrderOperation && !isFinancialOperation ? View.VISIBLE : View.GONE);
                } else if ("ll_Orders".equals(tag)) {
                    view.setVisibility(isOrderOperation ? View.VISIBLE : View.GONE);
                } else if ("ll_FinancialOpe".equals(tag)) {
                    view.setVisibility(isFinancialOperation ? View.VISIBLE : View.GONE);
                } else if ("ll_SFO_AMOUNT".equals(tag) || "ll_SFO_COMMENT".equals(tag)) {
                    // Amount and comment blocks are hidden when SFOTYPE equals the resource string
                    // and shown for any other type.
                    boolean sameType = record.findField("SFOTYPE").getText().equals(this.resources.getString(2132019812));
                    view.setVisibility(!sameType ? View.VISIBLE : View.GONE);
                }
            } else if (view instanceof RelativeLayout) {
                if ("ll_SharedOperation".equals(tag)) {
                    view.setVisibility(record.findField("ORDND2TYPE").getText().equals(this.context.getString(2132017854)) ? View.VISIBLE : View.GONE);
                }
            } else if (view instanceof Button) {
                String operation = record.findField("SHIOPERATION").getText();
                // ROW_CLICK is shown for the same two order operations and hidden otherwise.
                // Buttons with other tags fall through to the SYNCH_SHRED_OP check.
                if ("ROW_CLICK".equals(tag)
                        && (operation.equals(this.resources.getString(2132019816)) || operation.equals(this.resources.getString(2132019817)))) {
                    view.setVisibility(View.VISIBLE);
                    return;
                }

                if ("ROW_CLICK".equals(tag)) {
                    view.setVisibility(View.GONE);
                    return;
                }

                if ("SYNCH_SHRED_OP".equals(tag)) {
                    // The sync button stays laid out but invisible unless ORDSHARETREATEDBY
                    // matches the empty string, so the row keeps its spacing.
                    if (ColumnRegistry.valueEqualsField(record, "ORDSHARETREATEDBY", "")) {
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setVisibility(View.INVISIBLE);
                    }

                    // The listener, built with index 2, is attached whether the button ends up
                    // visible or invisible.
                    view.setOnClickListener(new RowClickHandler(this, rowView, 2));
                }
            }
        }

    }
}
