/*
 * Reacts to a check change by reading a group position from the view's tag and asking the owner
 * adapter for that group; the checked state is not used.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

public final class GroupCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final BaseRowAdapter owner;
    public final View view;

    public GroupCheckListener(BaseRowAdapter owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // A tag "Group3" gives 3; a tag that leaves no number throws NumberFormatException.
        int groupPosition = Integer.parseInt(((String) this.view.getTag()).replace("Group", ""));
        this.owner.getGroup(groupPosition);
    }
}
