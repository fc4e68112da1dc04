/*
 * Shows the order entry tree in a list and loads its content with an OrderEntryLoadTask kept on
 * the adapter's selection field.
 */
package fr.fendato.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import unnamed.ClientDataSet;
import unnamed.OrderEntryTreeAdapter;
import unnamed.OrderEntryLoadTask;

public class Frag_OrderLeftMenu extends Fragment {

    public ListView listView;
    public OrderEntryTreeAdapter adapter;

    /**
     * Builds the tree adapter once; each call cancels any running OrderEntryLoadTask before starting
     * a new one.
     */
    public final void loadItems(ClientDataSet dataTable) {
        String[] mFrom = new String[2];
        mFrom[0] = "Designation";
        mFrom[1] = "INDICATOR";
        // The adapter is tied to the data set of the first call; later calls reuse it and ignore
        // the dataTable passed.
        if (adapter == null) {
            this.adapter = new OrderEntryTreeAdapter(this.getActivity(), dataTable, mFrom);
            listView.setAdapter(this.adapter);
        }
        OrderEntryTreeAdapter adapter = this.adapter;
        if (adapter.selection != null) {
            adapter.selection.cancel(true);
        }
        adapter.selection = new OrderEntryLoadTask(adapter);
        adapter.selection.execute();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle bundle) {
        // Layout and list are looked up by numeric resource id; onCreateView must run before
        // loadItems, which uses listView.
        View rootView = inflater
                .inflate(2131624143,
                        null);
        listView = rootView.findViewById(2131429454);
        return rootView;
    }

}
