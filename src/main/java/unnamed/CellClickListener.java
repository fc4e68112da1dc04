package unnamed;

import android.view.View;

import fr.fendato.android.nd2.Act_StoreClosureHistory;

/**
 * A row of the closure history (StoreClosureHistoryAdapter, kind 0) opens the level below it, the
 * way back up being the screen's onSupportNavigateUp: a year lists its monthly closures, a month
 * its daily ones, a day its sessions, a session its tickets. A ticket has nothing below it.
 */
public final class CellClickListener extends ListRowHolder {

    public CellClickListener(BaseListAdapter adapter, View row, int kind) {
        super(adapter, row, kind);
    }

    @Override
    public final void onAction(View view, View row) {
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
