/*
 * Handles a click on a store closure history row. The stateOn flag fixed at construction chooses
 * between opening a StoreHistoryDialog for the row's SSTIDSTATE and running a ClosureReportTask
 * with the callback. The row and callback are the ones captured when the listener was built.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

public final class StateRowClickListener extends ClickableRow {
    public final StoreClosureHistoryAdapter host;
    public final boolean stateOn;
    public final ReportType callback;
    public final CursorRecord row;

    public StateRowClickListener(StoreClosureHistoryAdapter cursorDataSource, View view, boolean stateOn, CursorRecord row, ReportType callback) {
        super(cursorDataSource, view, 1);
        this.host = cursorDataSource;
        this.stateOn = stateOn;
        this.row = row;
        this.callback = callback;
    }

    @Override
    public final void onRowClicked(View view, View view2) {
        boolean stateOn = this.stateOn;
        CursorRecord row = this.row;
        BaseListAdapter redCircleView = this.host;

        if (stateOn) {
            // The dialog gets the same SSTIDSTATE value the report branch uses, read as an int.
            new StoreHistoryDialog(redCircleView.context, row.findField("SSTIDSTATE").asInt()).show();
        } else {
            // The task receives a list holding only this row's state id: it prints that closure's report.
            new ClosureReportTask(redCircleView.context, new ArrayList(Collections.singletonList(row.findField("SSTIDSTATE").asInt())), callback).execute();
        }

    }
}
