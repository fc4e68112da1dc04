/*
 * Renders detail rows in a list. It formats the SSTDATEOPEN column according to the session's
 * period type and passes every other column to the base formatting. In bindCell only VAT and INFO
 * cells get click handlers, and bindClickListener gives a cell a ViewActionHandler.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class DetailCellRenderer extends BaseListAdapter {

    public ClosureTable rowListener;

    /* Format SSTDATEOPEN according to the period type */
    @Override
    public final String formatValue(String field_name, CursorRecord record) {
        if (field_name.equals("SSTDATEOPEN")) {
            // The period type is compared with localized resource strings, so SSTTYPE must hold
            // exactly that text. A month period shows only yyyy, a day period MM/yyyy, and any
            // other type the full dd/MM/yyyy.
            if (SessionSettings.getField("SSTTYPE").getValue().equals(this.context.getString(R.string.title_activity_period_month)))
                return DateUtils.format(DateUtils.parseDate(record.findField(field_name).value), "yyyy");
            else if (SessionSettings.getField("SSTTYPE").getValue().equals(this.context.getString(R.string.title_activity_period_day)))
                return DateUtils.format(DateUtils.parseDate(record.findField(field_name).value), "MM/yyyy");
            else
                return DateUtils.format(DateUtils.parseDate(record.findField(field_name).value), "dd/MM/yyyy");
        } else {
            return super.formatValue(field_name, record);
        }
    }

    /* Set the Listener for Clicks on the View depending on the column*/
    @Override
    public final void bindCell(View cell, View row_view, String column_name, CursorRecord record, int row) {
        switch (column_name) {
            case ("VAT"):
                TextView vatView = (TextView) cell;
                // The order number is narrowed to int and captured by the listener, so a click
                // refers to this row's order.
                int ORDNOORDER = (int) record.findField("ORDNOORDER").getInt();
                vatView.setOnClickListener(new InfoDialogClickListener(this, row_view, ORDNOORDER));
                break;
            // INFO cells are cast to ImageView. The whole record, not a single field, goes to the
            // listener.
            case ("INFO"):
                ((ImageView) cell).setImageResource(R.drawable.info);
                cell.setOnClickListener(new InfoRecordClickListener(this, row_view, record));
                break;
        }
    }

    @Override
    public final void bindClickListener(View cellView) {
        cellView.setOnClickListener(new ViewActionHandler(this, cellView, 4));
    }

    public DetailCellRenderer(Context context, int resource, int rowResource, ListDataSource dataSource, String[] columns) {
        super(context, resource, rowResource, dataSource, columns);
    }
}
