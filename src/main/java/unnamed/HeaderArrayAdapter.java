/*
 * An ArrayAdapter whose behaviour is picked by the constructor used. The list constructor sets
 * mode 0, where row 0 cannot be selected. The array constructor sets mode 1, where each row's id
 * is its position and ids are reported as stable. Any method whose mode has no special case defers
 * to ArrayAdapter.
 */
package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public final class HeaderArrayAdapter extends ArrayAdapter {
    public final int mode;

    /**
     * i is passed to ArrayAdapter as the row layout resource.
     */
    public HeaderArrayAdapter(Context context, List list, int i) {
        super(context, i, list);
        this.mode = 0;
    }

    @Override
    public boolean isEnabled(int position) {
        switch (this.mode) {
            case 0:
                // Only the first row is disabled: position 0 returns false and position 1 returns
                // true.
                if (position == 0) {
                    return false;
                }
                return true;
            default:
                return super.isEnabled(position);
        }
    }

    @Override
    public long getItemId(int position) {
        switch (this.mode) {
            case 1:
                // The position itself is the id, so hasStableIds reports true in the same mode.
                return position;
            default:
                return super.getItemId(position);
        }
    }

    @Override
    public boolean hasStableIds() {
        switch (this.mode) {
            case 1:
                return true;
            default:
                return super.hasStableIds();
        }
    }

    public HeaderArrayAdapter(Context context, int resource, int textViewResourceId, Object[] objects) {
        super(context, resource, textViewResourceId, objects);
        this.mode = 1;
    }
}
