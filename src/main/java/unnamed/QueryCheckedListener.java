/*
 * Reruns the owning dialog's search with the query currently in its search view each time the
 * attached button changes its checked state; the new state itself is not passed along.
 */
package unnamed;

import android.widget.CompoundButton;

public final class QueryCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final SearchDialog2 owner;

    public QueryCheckedListener(SearchDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.search(owner.searchView.getQuery());
    }
}
