/*
 * Binds closure history rows from a ClientDataSet into row_closure_print layouts, adding click
 * handlers to tagged cells and formatting the opening date. Each row view gets a cell click
 * listener when it is created. In bindView, the "INFO" cell gets an add or minus icon and a
 * listener that carries the expandable flag, the record and the report type. The "VAT" cell gets a
 * dialog listener keyed by the state id. Other tags get no binding, and fields other than
 * SSTDATEOPEN use the base formatting.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fr.fendato.android.nd2.Act_StoreClosureHistory;
import fr.fendato.android.nd2.R;

public final class StoreClosureHistoryAdapter extends BaseListAdapter {
    public final Act_StoreClosureHistory pos;
    public final ClosureTable stateChecker;

    public StoreClosureHistoryAdapter(Act_StoreClosureHistory act_StoreClosureHistory, Act_StoreClosureHistory v, ClosureTable closureTable, ClientDataSet clientDataSet, String[] extraTags) {
        super(v, R.layout.row_closure_print, 0, clientDataSet, extraTags);
        this.pos = act_StoreClosureHistory;
        this.stateChecker = closureTable;
        SessionManager.getInstance(v);
    }

    @Override
    public final void initView(View view) {
        view.setOnClickListener(new CellClickListener(this, view, 0));
    }

    @Override
    public final void bindView(View view, View row, String tag, CursorRecord cursorRecord, int position) {
        // A null tag throws NullPointerException here, before the switch.
        tag.getClass();
        switch (tag) {
            case "INFO":
                ClosureType2 closureType = ClosureType2.fromValue(cursorRecord.findField("SSTTYPE").asString());
                // A SESSION row is always expandable, and a DAILY row is expandable only when the
                // closure table has history for its state id. ANNUALLY and MONTHLY rows are never
                // expandable.
                boolean expandable = (closureType == ClosureType2.DAILY && this.stateChecker.hasHistory(cursorRecord.findField("SSTIDSTATE").asInt())) || closureType == ClosureType2.SESSION;
                ReportType reportType = ReportType.from(closureType);
                ImageView imageView = (ImageView) view;
                imageView.setVisibility(View.VISIBLE);
                // Expandable rows show ic_add and the rest show ic_minus.
                imageView.setImageResource(expandable ? R.drawable.ic_add : R.drawable.ic_minus);
                view.setOnClickListener(new StateRowClickListener(this, row, expandable, cursorRecord, reportType));
                break;
            case "VAT":
                ((TextView) view).setOnClickListener(new ShowDialogClickListener(this, row, cursorRecord.findField("SSTIDSTATE").asInt()));
                break;
        }
    }

    @Override
    public final String formatValue(String fieldName, CursorRecord cursorRecord) {
        fieldName.getClass();
        if (!fieldName.equals("SSTDATEOPEN")) {
            return super.formatValue(fieldName, cursorRecord);
        }
        // The date format follows the closure type of the state row the level stands on, not the row's
        // own type, so all rows share one format.
        switch (ClosureType2.fromValue(this.stateChecker.stateQuery.column("SSTTYPE").asString())) {
            // ANNUALLY shows only the year, MONTHLY month and year, DAILY the full date, and
            // SESSION the date with hours and minutes. SESSION values are parsed as date-times and
            // the others as dates. Any other constant throws IncompatibleClassChangeError.
            case ANNUALLY:
                return DateUtils.format(DateUtils.parseDate(cursorRecord.findField(fieldName).value), "yyyy");
            case MONTHLY:
                return DateUtils.format(DateUtils.parseDate(cursorRecord.findField(fieldName).value), "MM/yyyy");
            case DAILY:
                return DateUtils.format(DateUtils.parseDate(cursorRecord.findField(fieldName).value), "dd/MM/yyyy");
            case SESSION:
                return DateUtils.formatDateTime(DateUtils.parseDateTime(cursorRecord.findField(fieldName).value), "dd/MM/yyyy HH:mm");
            default:
                throw new IncompatibleClassChangeError();
        }
    }
}
