/*
 * A TableLayout that shows every row view of an adapter, with a separator one pixel high between
 * consecutive rows. populate clears and rebuilds the table at each call. A BaseListAdapter
 * registers this view as its refreshable, so refresh can repopulate the table from that stored
 * adapter.
 */
package fr.ralrevex.android.fwk.graphique;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.TableLayout;

import fr.fendato.android.nd2.R;
import fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet;

import unnamed.BaseListAdapter;
import unnamed.TableRefreshable;

public class TableViewWidget extends TableLayout implements TableRefreshable {

	public BaseListAdapter adapter;

	public TableViewWidget(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public final void refresh() {
		populate(this.adapter);
	}

	public final void populate(Adapter adapter) {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Rows are created with no convertView and no parent, so no view is reused between
			// refreshes.
			View row = adapter.getView(i, null, null);
			View separator = new ImageView(getContext());
			separator.setBackgroundColor(getResources().getColor(
					R.color.color_separator));
			TableLayout.LayoutParams rowParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
					1);
			rowParams.setMargins(10, 10, 10, 10);
			separator.setLayoutParams(rowParams);

			addView(row);
			// The last row gets no separator. For example, 3 items give row, separator, row,
			// separator, row.
			if (i < adapter.getCount() - 1)
				addView(separator);
		}
	}

	public BaseListAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(BaseListAdapter adapter) {
		this.adapter = adapter;
		if (adapter != null) {
			adapter.refreshable = this;
			populate(adapter);
		}
	}

	/** A dataset's list adapter (the store history's operations) fills the table once. */
	public void setAdapter(ListAdapterAncestor_ClientDataSet adapter) {
		// This overload stores no reference and registers nothing, so refresh never repopulates
		// from this adapter.
		if (adapter != null) {
			populate(adapter);
		}
	}

}
