/*
 * Screen with a customer list that loads progressively, a two-column grid of search criteria, and
 * buttons that all go through onClick. onViewCreated builds the list and grid and registers the
 * buttons. onClick then dispatches by view id to show the label picker, toggle either panel,
 * restart the customer search, or clear the criteria. The cart field supplies every table used
 * here, and it must be set before the view is created.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fr.ralrevex.android.fwk.graphique.ListViewProgressLoad;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import androidx.appcompat.app.AlertDialog;

public class OrderDetailFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Holds the customer labels, the customer table shown in the list and the criteria table shown
     * in the grid.
     */
    public SearchFilters cart;
    public ListViewProgressLoad progressList;
    public FilterSpinnerAdapter searchAdapter;
    public TagRowAdapter tagAdapter;

    @Override
    public final void onClick(View v) {
        // Before any button action, an edit in progress in the criteria grid loses focus and the
        // keyboard is hidden. The placeholder reference is then dropped even if it was already
        // null.
        DataBindingAdapter dataBindingAdapter = this.searchAdapter;
        View view = dataBindingAdapter.placeholderView;
        if (view != null) {
            if (view.hasFocus()) {
                dataBindingAdapter.placeholderView.clearFocus();
            }
            ViewUtils2.hideKeyboard(dataBindingAdapter.context, dataBindingAdapter.placeholderView);
        }
        dataBindingAdapter.placeholderView = null;
        int id = v.getId();
        if (id == R.id.bAddLabel) {
            LinkedHashMap customerLabels = this.cart.customerLabels;
            // row 0 holds the keys, row 1 the displayed values
            String[][] labels = new String[2][customerLabels.size()];
            Iterator it = customerLabels.entrySet().iterator();
            int i = 0;
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                labels[0][i] = (String) entry.getKey();
                labels[1][i] = (String) entry.getValue();
                i++;
            }
            // One flag per label, in the same order as the arrays, so index i in checked refers to
            // labels[0][i] and labels[1][i]. Every label starts unticked.
            boolean[] checked = new boolean[labels[0].length];
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.activity);
            dialogBuilder.setTitle(R.string.title_add_labels);
            // The dialog keeps the ticks in checked itself; the listener only has to be there.
            dialogBuilder.setMultiChoiceItems(labels[1], checked, new MultiChoiceListener());
            dialogBuilder.setNegativeButton(android.R.string.cancel, null);
            // The OK listener gets the same arrays the dialog edits, so it can read the ticked
            // keys when pressed.
            dialogBuilder.setPositiveButton(android.R.string.ok, new SelectionConfirmListener(this, labels, checked));
            dialogBuilder.setNeutralButton(R.string.title_unselect_all, new SelectionCancelListener(this, labels, 1));
            dialogBuilder.show();
            return;
        }
        if (id != R.id.ClearFilter) {
            if (id == R.id.Filter || id == R.id.FilterButton) {
                View labelsGrid = this.rootView.findViewById(R.id.listLabels);
                // Each click toggles the label grid.
                labelsGrid.setVisibility(labelsGrid.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                ((Button) this.rootView.findViewById(R.id.FilterButton)).setCompoundDrawablesWithIntrinsicBounds(this.resources.getDrawable(labelsGrid.getVisibility() == View.VISIBLE ? R.drawable.arrow_expand : R.drawable.arrow_collapse), null, null, null);
                if (labelsGrid.getVisibility() == View.VISIBLE) {
                    // The reveal only runs when the grid has just been shown; hiding has no
                    // animation.
                    ViewUtils2.revealView(labelsGrid);
                    return;
                }
                return;
            }
            if (id == R.id.Labels || id == R.id.LabelButton) {
                View customerList = this.rootView.findViewById(R.id.ListCustomer);
                customerList.setVisibility(customerList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                ((Button) this.rootView.findViewById(R.id.LabelButton)).setCompoundDrawablesWithIntrinsicBounds(this.resources.getDrawable(customerList.getVisibility() == View.VISIBLE ? R.drawable.arrow_expand : R.drawable.arrow_collapse), null, null, null);
                if (customerList.getVisibility() == View.VISIBLE) {
                    ViewUtils2.revealView(customerList);
                    return;
                }
                return;
            }
            if (id != R.id.bSearch) {
                return;
            }
            // Clicking LabelButton toggles the list, so it is clicked only when the list is not
            // visible. The click re-enters onClick and makes the list visible.
            if (this.rootView.findViewById(R.id.ListCustomer).getVisibility() != View.VISIBLE) {
                this.rootView.findViewById(R.id.LabelButton).performClick();
            }
            this.progressList.requestFocus();
            // With the table emptied and the all-loaded flag cleared, loading starts over for the
            // current criteria.
            this.progressList.setIsAllLoaded(false);
            SearchFilters searchFilters = this.cart;
            searchFilters.customerTable.clear();
            searchFilters.loadMoreCustomers();
            this.tagAdapter.notifyDataSetChanged();
            return;
        }
        ClientDataSet filterField = this.cart.criteriaTable;
        // An empty criteria table is left untouched, so no change notifications are sent.
        if (filterField.records.isEmpty()) {
            return;
        }
        filterField.clear();
        this.cart.criteriaTable.dataChanged();
        this.cart.criteriaTable.notifyChanged();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.ras_fragment_orders, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Starting from an empty customer table means rows from an earlier view are not shown
        // again.
        this.cart.customerTable.clear();
        ListViewProgressLoad listViewProgressLoad = (ListViewProgressLoad) this.rootView.findViewById(R.id.ListCustomer);
        this.progressList = listViewProgressLoad;
        listViewProgressLoad.setLoadOffset(80);
        this.progressList.setOnBuildLoadMoreAsyncTask(new MultiDelegate(this));
        String[] tags = {"TAG_BUTINFOS", "ROW_CLICK"};
        Context context = this.activity;
        // The tags name the row actions that the adapter reports back to this fragment.
        TagRowAdapter tagRowAdapter = new TagRowAdapter(this, context, this.cart.customerTable, tags);
        this.tagAdapter = tagRowAdapter;
        this.progressList.setAdapter(tagRowAdapter);
        this.progressList.setOnStopScrollingListener(new AccessibilityProviderCompat(this, 11));
        // The whole criteria table, with its remove buttons, as the article list fragment shows it.
        this.searchAdapter = new FilterSpinnerAdapter(context, this.cart, -1, -1, new String[]{"SEARCH", "REMOVE"}, true);
        RecyclerView recyclerView = (RecyclerView) this.rootView.findViewById(R.id.listLabels);
        // Two columns of criteria chips; fixed size lets the RecyclerView skip relayout when the
        // contents change.
        recyclerView.setLayoutManager(new GridLayoutManager(this.activity, 2));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(this.searchAdapter);
        // The buttons onClick handles by id.
        this.rootView.findViewById(R.id.bAddLabel).setOnClickListener(this);
        this.rootView.findViewById(R.id.FilterButton).setOnClickListener(this);
        this.rootView.findViewById(R.id.LabelButton).setOnClickListener(this);
        this.rootView.findViewById(R.id.bSearch).setOnClickListener(this);
        this.rootView.findViewById(R.id.ClearFilter).setOnClickListener(this);
    }

    @Override
    public final boolean usesOptionsMenu() {
        // This screen adds nothing to the options menu.
        return false;
    }
}
