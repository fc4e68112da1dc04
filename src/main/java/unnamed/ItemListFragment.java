/*
 * Shows a list screen whose data loads in the background once the view exists. The data holder is
 * closed when the fragment is destroyed.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class ItemListFragment extends BaseFragment {
    public DeliveryData dataHolder;
    public ListView headerList;
    public ListView footerList;
    public ContextualViewBinder listAdapter;
    public ContextualViewBinder lineAdapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Does not attach to the container; the fragment manager adds the returned view itself.
        return inflater.inflate(2131624136, container, false);
    }

    @Override
    public final void onDestroy() {
        // Closes the holder before super.onDestroy(), while the fragment's state is still intact.
        DatabaseHelper.closeAll(this.dataHolder);
        super.onDestroy();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts loading only after the view is created, so the task can reach the inflated views;
        // the empty string is its only argument.
        new LoadDataTask(this, this.activity).execute("");
    }

    @Override
    public final boolean canLeave() {
        // Always false.
        return false;
    }
}
