/*
 * Records the help page's find position: each result callback stores the current match index, not
 * the total count, in the activity's matchCount.
 */
package unnamed;

import android.webkit.WebView;

import fr.fendato.android.nd2.Act_Help;

public final class FindResultListener implements WebView.FindListener {
    public FindResultListener(Act_Help $this) {
        this.$helpActivity = $this;
    }

    @Override
    public final void onFindResultReceived(int numberOfOccurences, int curOccurencSearch, boolean isDoneCounting) {
        $helpActivity.matchCount = curOccurencSearch;
    }
    public final Act_Help $helpActivity;
}
