/*
 * On every scroll state change of a list, clears focus in the unloading activity's list view and
 * hides the soft keyboard.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

import fr.fendato.android.nd2.Act_Delivery_TrunckUnloading;

public final class ScrollDismissListener implements AbsListView.OnScrollListener {

    public final LoadTask activity;

    public ScrollDismissListener(LoadTask activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The cast requires activity.target to be an Act_Delivery_TrunckUnloading, otherwise a
        // ClassCastException is thrown.
        Act_Delivery_TrunckUnloading activityInstance = (Act_Delivery_TrunckUnloading) this.activity.target;

        ViewUtils2.clearFocus(activityInstance.listView);

        // The window token is taken from the scrolled list view.
        Object inputMethodService = activityInstance.getSystemService(Context.INPUT_METHOD_SERVICE);
        ((InputMethodManager) inputMethodService).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
