/*
 * Fetches the next batch of articles for the tariffs screen off the main thread, then updates that
 * screen's list and adapter.
 */
package unnamed;

import android.os.AsyncTask;

import fr.fendato.android.nd2.Act_CustomerTarifs;

public final class CustomerTarifsLoadTask extends AsyncTask
{
    public final Act_CustomerTarifs activity;
    
    public CustomerTarifsLoadTask(final Act_CustomerTarifs activity) {
        this.activity = activity;
    }
    
    @Override
    public final Object doInBackground(final Object[] array) {
        return this.activity.criteriaFilter.loadMoreArticles();
    }
    
    @Override
    public final void onPostExecute(final Object o) {
        super.onPostExecute((Object)(Integer)o);
        // The background result must be a non-null Integer, since unboxing null throws here. A
        // count below 80, such as 35, marks the list as fully loaded; 80 or more leaves it open.
        final int intValue = (int)o;
        final Act_CustomerTarifs activity = this.activity;
        if (intValue < 80) {
            activity.productList.setIsAllLoaded(true);
        }
        activity.productList.onLoadMoreComplete();
        activity.productAdapter.notifyDataSetChanged();
    }
}
