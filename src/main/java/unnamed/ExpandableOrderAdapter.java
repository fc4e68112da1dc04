/*
 * Expandable list adapter whose group rows can carry a clickable button; child views get no
 * binding at all.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;

import java.util.ArrayList;

public final class ExpandableOrderAdapter extends BaseRowAdapter {
    @Override
    public final void bindChildTag(View view, View focusedRow, String tag, int groupPosition) {
    }

    @Override
    public final void bindGroupTag(ViewGroup viewGroup, View view, String tag, View rowView, int groupPosition) {
        // The parent must be an ExpandableListView, otherwise the cast fails even for views that
        // are not buttons.
        ExpandableListView expandableListView = (ExpandableListView) viewGroup;
        if (view instanceof Button) {
            Button button = (Button) view;
            // Only Buttons tagged ROW_CLICK_PARENT get a listener, which receives the row, the
            // button, the list and the group position.
            if (tag.equals("ROW_CLICK_PARENT")) {
                button.setOnClickListener(new GroupRowClickListener(this, rowView, button, expandableListView, groupPosition));
            }
        }
    }

    public ExpandableOrderAdapter(Context context, ClientDataSet groupData, ArrayList dataSet, int groupLayoutId, int childLayoutId, String[] childTags, String[] groupTags) {
        super(context, groupData, dataSet, groupLayoutId, childLayoutId, childTags, groupTags);
    }
}
