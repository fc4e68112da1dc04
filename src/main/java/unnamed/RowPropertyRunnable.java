package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

/**
 * Shows a changed field of the current group row in its visible view, found by the field's tag,
 * as CheckBoxTextUpdater does for child rows: a CheckBox gets the text parsed as a boolean, a
 * TextView the text. An off-screen row is skipped.
 */
public final class RowPropertyRunnable implements Runnable {
    public final MainThreadPoster poster;
    public final ClientDataSet row;
    public final String tag;
    public final String text;

    public RowPropertyRunnable(MainThreadPoster poster, ClientDataSet row, String tag, String text) {
        this.poster = poster;
        this.row = row;
        this.tag = tag;
        this.text = text;
    }

    @Override
    public final void run() {
        ViewGroup groupParent = ((BaseRowAdapter) this.poster.target).groupParent;
        if (groupParent instanceof AdapterView) {
            // The group row is turned into its flat list position, counting the visible child rows.
            int position = this.row.currentIndex;
            if (groupParent instanceof ExpandableListView)
                position = ((ExpandableListView) groupParent).getFlatListPosition(ExpandableListView.getPackedPositionForGroup(position));
            View parent = ((AdapterView) groupParent).getChildAt(position - ((AdapterView<?>) groupParent).getFirstVisiblePosition());
            if (parent != null) {
                View view = parent.findViewWithTag(this.tag);
                if (view instanceof CheckBox) {
                    ((CheckBox) view).setChecked(Boolean.parseBoolean(this.text));
                } else if (view instanceof TextView) {
                    ((TextView) view).setText(this.text);
                }
            }
        }
    }
}
