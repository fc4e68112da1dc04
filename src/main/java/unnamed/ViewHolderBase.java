package unnamed;

import android.view.View;

/**
 * Click listener of a view in a BaseRowAdapter child row: moves the child data set onto the clicked
 * row (its index follows the "d" of the row tag "Group<g>Child<c>"), as the framework's
 * OnClickChildrenListener does, then hands that index to setPosition.
 */
public abstract class ViewHolderBase implements View.OnClickListener {
    public final BaseRowAdapter adapter;
    public final View row;
    public final int groupPosition;

    public ViewHolderBase(BaseRowAdapter adapter, View row, int groupPosition) {
        this.adapter = adapter;
        this.row = row;
        this.groupPosition = groupPosition;
    }

    @Override
    public final void onClick(View view) {
        String tag = (String) this.row.getTag();
        int childPosition = Integer.parseInt(tag.substring(tag.indexOf("d") + 1));
        this.adapter.getChild(this.groupPosition, childPosition);
        setPosition(childPosition);
    }

    public abstract void setPosition(int position);
}
