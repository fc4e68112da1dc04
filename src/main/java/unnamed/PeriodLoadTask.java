package unnamed;

import android.os.AsyncTask;

import fr.fendato.android.nd2.Act_StoreClosureHistory;

/**
 * Loads the closure history level the screen is on: the closures of its period around its date,
 * or, with no period, the tickets of the session its state query stands on; then lists them.
 */
public final class PeriodLoadTask extends AsyncTask {
    public final Act_StoreClosureHistory owner;
    public final Act_StoreClosureHistory activity;
    public final int kind;

    public PeriodLoadTask(Act_StoreClosureHistory owner, Act_StoreClosureHistory activity, int kind) {
        this.owner = owner;
        this.activity = activity;
        this.kind = kind;
    }

    /** The list lets go of the rows before they are reloaded off the main thread. */
    @Override
    public final void onPreExecute() {
        this.activity.listView.setAdapter(null);
    }

    @Override
    public final Object doInBackground(final Object[] array) {
        ClosureTable loader = this.activity.closureLoader;
        if (this.activity.period == null) {
            loader.loadPeriodQuery(loader.stateQuery.column("SSTIDSTATE").intValue());
        } else {
            loader.recordClosure(this.activity.period, this.activity.date);
        }
        return null;
    }

    @Override
    public final void onPostExecute(final Object o) {
        Act_StoreClosureHistory activity = this.activity;
        ClosureTable loader = activity.closureLoader;
        ClientDataSet rows = activity.period == null ? loader.periodQuery : loader.stateQuery;
        activity.listView.setAdapter(new StoreClosureHistoryAdapter(this.owner, activity, loader, rows, activity.period == null ? null : new String[]{"INFO", "VAT"}));
        activity.updateTitle();
    }
}
