/*
 * Stores a spinner choice for one filter slot: the selected row is used as an ordinal into
 * FilterType, and the result is written at this listener's position in the owner's filterTypes.
 * The spinner entries must therefore follow FilterType's declaration order.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public final class EnumSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final FilterHolder owner;
    public final int position;

    public EnumSpinnerListener(FilterHolder owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int row, long l) {
        owner.filterTypes[position] = FilterType.values()[row];
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
