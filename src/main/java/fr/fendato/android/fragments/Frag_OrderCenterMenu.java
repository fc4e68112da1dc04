/*
 * Shows the order's lines in a paging list whose OrderLineAdapter reads from a ClientDataSet.
 * onAttach stores the host Act_OrderEntry and onCreateView finds the list and header, and both
 * must run before initList. On its first call initList builds the adapter, and on every call it
 * asks the adapter to refresh asynchronously. refreshItems rebuilds the visible rows and resets
 * the search box, and loadMore pulls the next page when a caller reaches the last loaded row.
 * onDestroy cancels any running refresh task.
 */
package fr.fendato.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import fr.ralrevex.android.fwk.graphique.ListViewProgressLoad;
import fr.fendato.android.nd2.Act_OrderEntry;
import fr.fendato.android.nd2.R;

import java.util.ArrayList;

import unnamed.ClientDataSet;
import unnamed.ExportCallback;
import unnamed.LoadRequest;
import unnamed.OrderLineAdapter;
import unnamed.OrderRowListener;
import unnamed.SearchCriteria;
import unnamed.ViewUtils2;

public final class Frag_OrderCenterMenu extends Fragment {
    public View rootView;

    public Act_OrderEntry orderActivity;
    public OrderLineAdapter adapter;
    public ListViewProgressLoad listView;
    public TextView headerText;
    // Set once the order's details dialog has been opened with the list (LoadTask).
    public boolean expanded;

    /**
     * A partial refresh makes every record visible again and re-applies the remembered expanded
     * positions; both kinds of refresh then clear an active search.
     */
    public final void refreshItems(boolean pFullRefresh) {
        if (!pFullRefresh) {
            final OrderLineAdapter adapter = this.adapter;
            int i = 0;

            adapter.pendingRefresh = false;

            ArrayList<Integer> rows = adapter.visibleRows;
            rows.clear();
            int num = adapter.dataSet.records.size();
            for (int y = 0; y < num; ++y) {
                rows.add(y);
            }

            // For each remembered position, a record whose LEVEL is not 0 gets EXPANDED set and
            // saved. A position not yet in rows is inserted before the first larger entry; i is
            // not reset, so each search starts where the previous one stopped.
            ArrayList<Integer> exp = adapter.expandedPositions;
            for (Integer index : exp) {
                adapter.dataSet.moveTo(index);
                if (adapter.dataSet.getField("LEVEL").getIntValue() != 0) {
                    adapter.dataSet.edit();
                    adapter.dataSet.getField("EXPANDED").setBoolean(true);

                    adapter.dataSet.save(true);
                }
                if (!rows.contains(index)) {
                    final int size = rows.size();
                    while (i < size && rows.get(i) < index) {
                        ++i;
                    }
                    rows.add(i, index);
                }

            }
            // Emptied so the same positions are not applied again on the next call.
            exp.clear();
        }
        if (adapter.searchActive) {
            ((LinearLayout) getActivity().findViewById(R.id.searchColumn)).setFocusableInTouchMode(true);
            orderActivity.searchView.clearFocus();
            // The activity's pendingRefresh flag is up only while the query is reset to empty, so
            // code reading it during setQuery sees it set.
            orderActivity.pendingRefresh = true;
            orderActivity.searchView.setQuery("", false);
            orderActivity.pendingRefresh = false;
            ViewUtils2.hideKeyboard(getActivity(), orderActivity.searchView);
        }
    }

    /**
     * The adapter, its row listener and the load-more listener are made only on the first call;
     * later calls keep the original adapter, reset the all-loaded flag and refresh it.
     */
    public final void initList(ClientDataSet dataTable, SearchCriteria searchCriteria) {
        listView.setIsAllLoaded(false);
        if (adapter == null) {
            String[] mFrom = new String[12];
            mFrom[0] = "Designation";
            mFrom[1] = "ll_MarginLeftUnderGroup";
            mFrom[2] = "ll_Details";
            mFrom[3] = "llTitle";
            mFrom[4] = "INDICATOR";
            mFrom[5] = "BtnArticleInfos";
            mFrom[6] = "IconCart";
            mFrom[7] = "QtyInCart";
            mFrom[8] = "LLTVQteWithTags";
            mFrom[9] = "ROW_CLICK";
            mFrom[10] = "Separator";
            mFrom[11] = "llDesignationOffrePromoEstimation";
            adapter = new OrderLineAdapter(this, this.getActivity(), dataTable, mFrom, searchCriteria, ((Act_OrderEntry) getActivity()).orderData);
            adapter.rowListener = new OrderRowListener(this, dataTable);
            listView.setAdapter(adapter);
            listView.setLoadOffset(80);
            LoadRequest funcInterface = new LoadRequest(this, null);
            listView.setOnLoadMoreListener(funcInterface);
        }
        // The stop-scrolling listener is detached while smoothScrollBy(0, 0) halts any running
        // scroll, then replaced with a new ExportCallback.
        listView.setOnStopScrollingListener(null);
        listView.smoothScrollBy(0, 0);
        listView.setOnStopScrollingListener(new ExportCallback(this, 9));
        adapter.refreshAsync();
    }

    /**
     * The show room's page at row pPosition (DialogArticleShowRoom): on the last loaded row the list's next page
     * is asked for, as its scroll at the bottom does, then pListener takes the rows in.
     */
    public final void loadMore(ListViewProgressLoad.OnLoadMoreListener pListener, int pPosition) {
        // With 20 records loaded, position 19 or beyond starts loading the next page; pListener is
        // called in every case.
        if (pPosition >= adapter.dataSet.records.size() - 1) {
            listView.startLoading(new LoadRequest(this, null), pPosition);
        }
        pListener.onLoadMore();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity is not an Act_OrderEntry.
        orderActivity = (Act_OrderEntry) requireActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle bundle) {
        rootView = inflater
                .inflate(R.layout.frag_container_tabledynamics,
                        null);
        listView = rootView
                .findViewById(R.id.tabledynamics_list_main);
        listView.setScrollbarFadingEnabled(false);
        headerText = rootView.findViewById(R.id.headerText);
        return rootView;
    }

    @Override
    public final void onDestroy() {
        // The adapter or its task may be null if initList was never called or no refresh was
        // started.
        if (adapter != null && adapter.refreshTask != null) {
            adapter.refreshTask.cancel(true);
        }
        super.onDestroy();
    }

}
