/*
 * Reacts to a compound button changing state by looking up an adapter child, using the group from
 * the constructor and a child index parsed from the view's string tag.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

public final class ChildCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final BaseRowAdapter adapter;
    public final View view;
    public final int groupPosition;

    public ChildCheckListener(BaseRowAdapter baseRowAdapter, View view, int groupPosition) {
        this.adapter = baseRowAdapter;
        this.view = view;
        this.groupPosition = groupPosition;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        String tag = (String) this.view.getTag();
        // The index is the text after the first "d" in the tag: "d12" gives 12. With no "d",
        // indexOf returns -1 and the whole tag is parsed.
        this.adapter.getChild(this.groupPosition, Integer.parseInt(tag.substring(tag.indexOf("d") + 1)));
    }
}
