/*
 * Calls the search view's p method for any action id or key event and always reports the action as
 * handled.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

public final class SearchSubmitListener implements TextView.OnEditorActionListener {
    public final SearchView searchView;

    public SearchSubmitListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        this.searchView.p();
        return true;
    }
}
