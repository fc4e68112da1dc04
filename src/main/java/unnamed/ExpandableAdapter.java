package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Expandable list of a data set's rows (groups) with one detail data set per row (children), each
 * column shown in the view tagged with its name; its tagged buttons get no listener.
 */
public final class ExpandableAdapter extends BaseRowAdapter {

    public ExpandableAdapter(Context context, ClientDataSet groups, ArrayList children, int groupLayoutId, int childLayoutId) {
        super(context, groups, children, groupLayoutId, childLayoutId);
    }

    public ExpandableAdapter(Context context, ClientDataSet groups, ArrayList children, int groupLayoutId, int childLayoutId,
                             String[] childTags, String[] groupTags) {
        super(context, groups, children, groupLayoutId, childLayoutId, childTags, groupTags);
    }

    @Override
    public final void bindChildTag(View row, View focusedRow, String tag, int groupPosition) {
    }

    @Override
    public final void bindGroupTag(ViewGroup parent, View row, String tag, View rowView, int groupPosition) {
    }
}
