package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * The task filter's status spinner (kind 1): the status picked becomes the current row and its
 * code is kept, so that a change of nature can select it again and the filter saves it.
 */
public final class StatusItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final TaskFilterFragment fragment;
    public final int kind;

    public StatusItemSelectedListener(TaskFilterFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ClientDataSet statuses = fragment.filterData.statusData;
        statuses.moveTo(position);
        fragment.statusFilter = statuses.getField("CodeSpinnerStatus").asString();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
