package unnamed;

import android.content.Context;

/**
 * A list whose rows can be picked (ViewActionHandler kind 2 marks the selection changed, so its
 * screen knows to save it).
 */
public abstract class SelectableListAdapter extends BaseListAdapter {
    /** What was picked in the list; changed once a row's pick changes. */
    public static final class Selection {
        public boolean changed;
    }

    public final Selection selection = new Selection();

    public SelectableListAdapter(Context context, int layoutId, ClientDataSet dataSet, String[] tags) {
        super(context, layoutId, 0, dataSet, tags);
    }
}
