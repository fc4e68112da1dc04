/*
 * Reacts to a spinner pick by copying the matching row of the owner's status table into the
 * owner's data set. The spinner's positions must follow that table's row order. Nothing is written
 * unless the owner is unlocked and in an edit mode, and the code differs from the current one.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * The status spinner of the task form (NewCustomerController, kind 1): while the task is edited,
 * the chosen status's code goes to TASSTATUSCODE and its final flag to TASDONE.
 */
public final class IndexedSelectionListener implements AdapterView.OnItemSelectedListener {
    public final NewCustomerController owner;
    public final int kind;

    public IndexedSelectionListener(NewCustomerController owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        BrowseMode mode = owner.editMode;
        // A null mode counts like BROWSE, so picks made before editing starts, or while locked,
        // change nothing.
        if (owner.locked || mode == null || mode == BrowseMode.BROWSE) {
            return;
        }
        TaskListController state = owner.taskState;
        // The reads below depend on the status table staying on the picked row.
        state.statusTable.moveTo(position);
        String code = state.statusTable.getField("CodeSpinnerStatus").asString();
        // An unchanged code returns here, so re-selecting the current status writes nothing.
        if (ColumnRegistry.valueMatches(owner.dataSet, "TASSTATUSCODE", code)) {
            return;
        }
        owner.requestFocusLayout();
        NewCustomerController.releaseIfNotEditing(owner);
        owner.dataSet.getField("TASSTATUSCODE").setString(code);
        owner.dataSet.getField("TaskDesignationStatus").setString(state.statusTable.getField("TaskDesignationStatus").asString());
        NewCustomerController.markTaskDone(owner);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
