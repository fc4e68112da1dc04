package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * The task filter's nature spinner: the nature picked becomes the current row, the statuses
 * offered follow its task type, and the status picked before is selected again when the new list
 * still holds it (else the first, "all", row).
 */
public final class NatureItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final TaskFilterFragment fragment;

    public NatureItemSelectedListener(TaskFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        FilterData data = fragment.filterData;
        data.natureData.moveTo(position);
        data.loadStatuses(data.natureData.getField("Type").asString());
        if (data.statusData.locate(new String[]{"CodeSpinnerStatus"}, new String[]{fragment.statusFilter})) {
            fragment.statusSpinner.setSelection(data.statusData.currentIndex);
        } else {
            fragment.statusSpinner.setSelection(0);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
