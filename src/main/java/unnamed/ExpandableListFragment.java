/*
 * Shows orders in an expandable list inside a fragment that offers no options menu. onViewCreated
 * creates an OrderTourLoader, loads its orders and then builds the list, whose adapter reads the
 * loader's query and orderQueries. onDestroy closes the loader through DatabaseHelper before the
 * base teardown.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

public class ExpandableListFragment extends BaseFragment {

    public OrderTourLoader dataModel;
    public ExpandableListView list;

    @Override
    public final boolean usesOptionsMenu() {
        return false;
    }

    public final void setupList() {
        list = (ExpandableListView) rootView.findViewById(2131429462);
        ExpandableAdapter expandableadapter = new ExpandableAdapter(activity, dataModel.query, dataModel.orderQueries, 2131624356, 2131624355);
        list.setAdapter(expandableadapter);
        // Opens every group, one per record in the query, and expandGroup animates each one.
        for (int i = 0; i < dataModel.query.records.size(); i++)
            list.expandGroup(i, true);

    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        dataModel = new OrderTourLoader(activity);
        // Must run before setupList, which builds the adapter from the loaded query and order
        // queries.
        dataModel.loadOrders();
        setupList();
    }

    @Override
    public final void onDestroy() {
        DatabaseHelper.closeAll(dataModel);
        super.onDestroy();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle1) {
        return layoutinflater.inflate(2131624134, viewgroup, false);
    }

    public ExpandableListFragment() {
    }
}
