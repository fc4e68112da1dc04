package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import fr.fendato.android.nd2.R;

/**
 * The payments taken and not yet exported, one group per payment mode with its payments under it
 * (PaymentReportBuilder), their count and total below the list. AsyncLoadTask mode 1 loads them
 * once the view exists and binds the list; expanded tells whether every group is open.
 */
public class ExpandableGroupFragment extends BaseFragment {
    public static Context appContext;
    public PaymentReportBuilder adapter;
    public ExpandableListView listView;
    public TextView headerView, footerView;
    public boolean expanded;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        appContext = requireActivity();
        this.rootView = inflater.inflate(R.layout.frag_payment_groups, container, false);
        this.headerView = (TextView) this.rootView.findViewById(R.id.payment_groups_count);
        this.footerView = (TextView) this.rootView.findViewById(R.id.payment_groups_total);
        return this.rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new AsyncLoadTask(this, this.activity).execute("");
    }

    /** Opens or closes every group, and lets the screen's menu show it. */
    public final void setAllExpanded(boolean expanded) {
        for (int i = 0; i < this.adapter.database.records.size(); i++) {
            if (expanded) this.listView.expandGroup(i, true);
            else this.listView.collapseGroup(i);
        }
        updateExpanded();
    }

    /** Records whether all groups are open after a group was opened or closed. */
    public final void updateExpanded() {
        int open = 0;
        for (int i = 0; i < this.adapter.database.records.size(); i++) {
            if (this.listView.isGroupExpanded(i)) open++;
        }
        this.expanded = open == this.adapter.database.records.size();
        this.activity.invalidateOptionsMenu();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        DatabaseHelper.closeAll(this.adapter);
    }
}
