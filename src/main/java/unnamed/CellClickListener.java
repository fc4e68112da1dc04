package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import fr.fendato.android.nd2.Act_StoreClosureHistory;

/**
 * A row of the closure history (StoreClosureHistoryAdapter, kind 0) opens the level below it, the
 * way back up being the screen's onSupportNavigateUp: a year lists its monthly closures, a month
 * its daily ones, a day its sessions, a session its tickets. A ticket has nothing below it.
 * Kind 5: the order list's stock button (OrderRowBinder) sends the row's order's stock movements
 * (MultiModeTask mode 1), the list's handle hearing of the end.
 */
public final class CellClickListener extends ListRowHolder {

    public CellClickListener(BaseListAdapter adapter, View row, int kind) {
        super(adapter, row, kind);
    }

    @Override
    public final void onAction(View view, View row) {
        if (kind == 5) {
            OrderRowBinder orders = (OrderRowBinder) this.adapter;
            List<Integer> orderIds = new ArrayList<>();
            orderIds.add(orders.dataSet.getField("ORDNOORDER").asInteger());
            new MultiModeTask(orders.context, orderIds, orders.actionTask).execute();
            return;
        }
        StoreClosureHistoryAdapter history = (StoreClosureHistoryAdapter) this.adapter;
        Act_StoreClosureHistory screen = history.pos;
        ClosureType2 period = screen.period;
        if (period == null) {
            return;
        }
        if (period == ClosureType2.ANNUALLY) {
            screen.period = ClosureType2.MONTHLY;
        } else if (period == ClosureType2.MONTHLY) {
            screen.period = ClosureType2.DAILY;
        } else if (period == ClosureType2.DAILY) {
            screen.period = ClosureType2.SESSION;
        } else {
            // The session's tickets are read from the state row the list stands on.
            screen.period = null;
        }
        screen.date = DateUtils.parseDate(history.dataSet.getField("SSTDATEOPEN").value);
        new PeriodLoadTask(screen, screen.activity, 0).execute();
        screen.updateTitle();
    }
}
