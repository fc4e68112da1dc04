package unnamed;

import android.view.View;

/**
 * Click listener of a view in a BaseRowAdapter group row: moves the group data set onto the
 * clicked row (the index follows "Group" in the row tag), as the framework's OnClickGroupListener
 * does. The adapters only build kind 0.
 */
public final class GroupClickListener implements View.OnClickListener {
    public final BaseRowAdapter owner;
    public final View row;
    public final int kind;

    public GroupClickListener(BaseRowAdapter owner, View row, int kind) {
        this.owner = owner;
        this.row = row;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        int position = Integer.parseInt(((String) this.row.getTag()).replace("Group", ""));
        this.owner.getGroup(position);
    }
}
