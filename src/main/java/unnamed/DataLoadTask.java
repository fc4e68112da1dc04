/*
 * Runs an OrderArticleSearch in the background and hands its text to the order filter fragment's
 * adapter. The search is closed by try-with-resources, and any exception gives a null result.
 */
package unnamed;

public final class DataLoadTask extends BackgroundTask {

    public final CsvImporter owner;
    public final int queryType;
    public final int limit;

    @Override
    public final void onPostExecute(String str) {
        // The base class runs first, then the result is passed to setContent.
        super.onPostExecute(str);
        ((OrderFilterFragment) owner.target).orderAdapter.setContent(str, true);
    }

    @Override
    public final String doInBackground(Object... voidArr) {
        try {
            try (OrderArticleSearch textSearch = new OrderArticleSearch(_myContext, queryType, 0)) {
                return textSearch.loadOrder2(limit);
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The parameter i becomes the search's query type, and searchMode becomes the limit passed to
     * loadOrder2.
     */
    public DataLoadTask(CsvImporter owner, androidx.fragment.app.FragmentActivity activity, ProgressMode progressMode, int i, int searchMode) {
        super(activity, progressMode);
        this.owner = owner;
        this.queryType = i;
        this.limit = searchMode;
    }
}
