package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import fr.fendato.android.nd2.R;

/**
 * The packagings taken back on the delivery rounds and not yet exported, one group per packaging
 * with its orders under it (PackagingDatabase). TypedBackgroundTask type 4 loads them once the view
 * exists and binds the group list; expanded tells whether every group is open.
 */
public class ExpandableOrderFragment extends BaseFragment {
    public static Context hostContext;
    public PackagingDatabase packagingDb;
    public ExpandableListView groupList;
    public boolean expanded;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hostContext = requireActivity();
        this.rootView = inflater.inflate(R.layout.frag_packaging_groups, container, false);
        return this.rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new TypedBackgroundTask(this, this.activity).execute("");
    }

    /** Records whether all groups are open and lets the screen's menu show it. */
    public final void updateView(boolean expanded) {
        this.expanded = expanded;
        this.activity.invalidateOptionsMenu();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        DatabaseHelper.closeAll(this.packagingDb);
    }
}
