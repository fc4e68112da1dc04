package unnamed;

import android.content.Context;

/**
 * ItemListScreen's count: the matches of the search are counted in the background (the result),
 * then the screen's item count is shown; both through the screen's CountListener (CsvImporter).
 */
public final class ItemListTask extends BackgroundTask {
    public final Object owner;
    public final CountListener countListener;

    public ItemListTask(ItemListScreen owner, Context context) {
        super(context, ProgressMode.PROGRESS_OFF);
        this.owner = owner;
        this.countListener = new CsvImporter(this, 0);
    }

    public final Context getContext() {
        return _myContext;
    }

    @Override
    public final String doInBackground(Object... params) {
        return String.valueOf(countListener.countRows());
    }

    @Override
    public final void onPostExecute(String result) {
        super.onPostExecute(result);
        countListener.updateItemCount();
    }
}
