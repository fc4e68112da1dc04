/*
 * Callbacks to create a loader for an id and its arguments, receive its finished data, and react
 * to its reset.
 */
package unnamed;

import android.os.Bundle;

public interface LoaderCallbacks {

    ContentLoader onCreateLoader(int id, Bundle args);
    void onLoaderReset(ContentLoader contentLoader);
    void onLoadFinished(ContentLoader contentLoader, Object obj);
}
