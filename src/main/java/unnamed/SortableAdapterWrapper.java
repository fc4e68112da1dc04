/*
 * Wraps a TableRowAdapter so that each row sits in a layout holding a sort icon and a click
 * dispatcher tied to a shared ColumnSortState. Count, context, inflater and observer all forward
 * to the wrapped adapter. getRowView inflates the wrapper layout, nests the delegate's cell inside
 * it, records that position's icon and shows its current sort order.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class SortableAdapterWrapper extends TableRowAdapter {
    public final TableRowAdapter delegate;
    public final ColumnSortState sortState;

    public SortableAdapterWrapper(ColumnSortState columnSortState, TableRowAdapter tableRowAdapter) {
        super(tableRowAdapter.getContext(), 0);
        this.sortState = columnSortState;
        this.delegate = tableRowAdapter;
    }

    @Override
    public final AdapterObserver getObserver() {
        return this.delegate.getObserver();
    }

    @Override
    public final View getRowView(int position, LinearLayout linearLayout) {
        TableRowAdapter adapter = this.delegate;
        LinearLayout rowLayout = (LinearLayout) adapter.getInflater().inflate(2131624440, linearLayout, false);
        ColumnSortState state = this.sortState;
        // The dispatcher carries the row position, so the shared click handler can tell which
        // column was clicked.
        rowLayout.setOnClickListener(new ClickDispatcher(position, state.clickHandler));
        // The delegate builds its cell with the wrapper row as its parent, and the cell is then
        // added into the row's main frame.
        View cellView = adapter.getRowView(position, rowLayout);
        ((FrameLayout) rowLayout.findViewById(R.id.table_row_main_layout)).addView(cellView);
        ImageView imageView = (ImageView) rowLayout.findViewById(R.id.table_row_sort);
        // Icons are stored by position so ColumnSortState can update them later; a newer row for
        // the same position replaces the older entry.
        state.sortIcons.put(position, imageView);
        SparseArray sparseArray = state.sortOrders;
        SortOrder sortOrder = (SortOrder) sparseArray.get(position);
        // A position with no stored order defaults to NOT_SORTABLE, which is saved so later
        // lookups see the same value.
        if (sortOrder == null) {
            sortOrder = SortOrder.NOT_SORTABLE;
            sparseArray.put(position, sortOrder);
        }
        state.updateSortIcon(sortOrder, imageView);
        return rowLayout;
    }

    @Override
    public final LayoutInflater getInflater() {
        return this.delegate.getInflater();
    }

    @Override
    public final void setObserver(AdapterObserver observer) {
        this.delegate.setObserver(observer);
    }

    @Override
    public final Context getContext() {
        return this.delegate.getContext();
    }

    @Override
    public final int getCount() {
        return this.delegate.getCount();
    }
}
