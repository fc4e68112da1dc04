package unnamed;

import android.view.View;

import fr.fendato.android.nd2.R;

/**
 * The remove button of a criterion row of the article filter (FilterSpinnerAdapter): deletes that
 * criterion from the filter's criteria.
 */
public final class RemoveCriteriaClickListener implements View.OnClickListener {
    public final FilterSpinnerAdapter owner;
    public final View row;

    public RemoveCriteriaClickListener(FilterSpinnerAdapter owner, View row) {
        this.owner = owner;
        this.row = row;
    }

    @Override
    public final void onClick(View view) {
        // The clicked row's criterion becomes the current one of the data set first.
        Object position = this.row.getTag(R.id.recycler_bind_item_position_key);
        if (position == null) {
            return;
        }
        owner.getItem((Integer) position);
        owner.dataSource.delete();
        owner.notifyDataSetChanged();
    }
}
