package unnamed;

import android.view.View;

/**
 * Focus listener of a view in a BaseRowAdapter group row: a view taking the focus moves the group
 * data set onto its row (the index follows "Group" in the row tag), as the framework's
 * OnFocusChangeGroupListener does.
 */
public final class GroupFocusListener implements View.OnFocusChangeListener {
    public final BaseRowAdapter owner;
    public final View row;

    public GroupFocusListener(BaseRowAdapter owner, View row) {
        this.owner = owner;
        this.row = row;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            int position = Integer.parseInt(((String) this.row.getTag()).replace("Group", ""));
            this.owner.getGroup(position);
        }
    }
}
