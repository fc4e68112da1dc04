package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * The nature spinner of the task form (NewCustomerController, kind 0): while the task is edited,
 * the chosen nature's code goes to TASTYPE and the statuses offered follow its task type.
 */
public final class ControllerItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final NewCustomerController owner;
    public final int kind;

    public ControllerItemSelectedListener(NewCustomerController owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        BrowseMode mode = owner.editMode;
        if (owner.locked || mode == null || mode == BrowseMode.BROWSE) {
            return;
        }
        TaskListController state = owner.taskState;
        state.natureTable.moveTo(position);
        String code = state.natureTable.getField("CodeSpinnerNature").asString();
        // The nature already stored writes nothing.
        if (ColumnRegistry.valueMatches(owner.dataSet, "TASTYPE", code)) {
            return;
        }
        owner.requestFocusLayout();
        NewCustomerController.releaseIfNotEditing(owner);
        owner.dataSet.getField("TASTYPE").setString(code);
        owner.dataSet.getField("TaskDesignationNature").setString(state.natureTable.getField("TaskDesignationNature").asString());
        state.bindStatuses(state.natureTable.getField("Type").asString());
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
