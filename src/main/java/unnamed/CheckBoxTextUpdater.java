package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

/**
 * Posts a value into the visible row's view found by tag. A CheckBox gets the text parsed as a
 * boolean, and a TextView gets the text.
 */
public final class CheckBoxTextUpdater implements Runnable {
    public final MainThreadDispatcher holder;
    public final String tag;
    public final String text;
    public final ClientDataSet row;

    public CheckBoxTextUpdater(MainThreadDispatcher holder, ClientDataSet row, String tag, String text) {
        this.holder = holder;
        this.row = row;
        this.tag = tag;
        this.text = text;
    }

    @Override
    public final void run() {
        BaseRowAdapter baseRow = (BaseRowAdapter) this.holder.target;
        ViewGroup groupParent = baseRow.groupParent;
        if (groupParent instanceof AdapterView) {
            // Child views exist only for visible rows, so the position is offset by the first
            // visible one. An off-screen row gives null and is skipped. The child's index is first
            // turned into its flat list position, which counts the groups and their open children.
            int position = this.row.currentIndex;
            if (groupParent instanceof ExpandableListView) {
                int group = baseRow.dataSet.indexOf(this.row);
                position = group >= 0 ? ((ExpandableListView) groupParent).getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, position)) : -1;
            }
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
