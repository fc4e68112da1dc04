package unnamed;

import android.os.AsyncTask;

import fr.ralrevex.android.fwk.graphique.ListViewProgressLoad;

/**
 * R8 bucket as the app reads it: the sliding tabs' default colorizer (PageIndicator: its indicator
 * colours in data, cycled by tab index), for the pad's filter dialog the screen it works on
 * (target), and kind 11, the article filter list's load-more (CustomerListFragment), as the
 * framework's filter form builds it. Its library roles (menu popup callbacks, kotlin-reflect's
 * parameter builder) stay with the library copies that read them.
 */
public final class ClipDataBuilderApi31 implements ListViewProgressLoad.OnBuildLoadMoreAsyncTask {
    public final int kind;
    public Object data;
    public Object target;

    public ClipDataBuilderApi31(int kind) {
        this.kind = kind;
    }

    public ClipDataBuilderApi31(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public AsyncTask<Void, Void, Integer> onBuild() {
        final CustomerListFragment fragment = (CustomerListFragment) this.target;
        return new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                return fragment.model.loadMoreArticles();
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // A page of fewer than 80 rows (the list's load offset) ends the loading.
                if (result < 80) {
                    fragment.progressList.setIsAllLoaded(true);
                }
                fragment.progressList.onLoadMoreComplete();
                fragment.listAdapter.notifyDataSetChanged();
            }
        };
    }
}
