/*
 * Fragment that inflates a fixed layout, starts an AsyncLoadTask once its view exists, and hands
 * lineState to DatabaseHelper.closeAll when it is destroyed.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

public class RowHost extends BaseFragment {

    public OrderLineState lineState;
    public ExpandableListView expandableList;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131624132, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Loading starts only after the base class has handled the new view, and AsyncLoadTask
        // receives this fragment and the activity.
        super.onViewCreated(view, savedInstanceState);
        (new AsyncLoadTask(this, activity)).execute();
    }

    @Override
    public final boolean canLeave() {
        // Returns false on every call, whatever state lineState or the list is in.
        return false;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        DatabaseHelper.closeAll(this.lineState);
    }
}
