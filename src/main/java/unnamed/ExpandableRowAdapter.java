/*
 * Lists a chosen subset of the data set's records in the order held by rowIndexes. Group or child
 * views are shown according to each record's LEVEL, and an expand indicator according to EXPANDED.
 * List positions map through rowIndexes to record indexes, and getItem returns the shared data set
 * moved onto that record.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;

public final class ExpandableRowAdapter extends BaseListAdapter {
    /**
     * Holds record indexes as Integers. It is not set by the constructor and must be assigned
     * before the list asks for a count.
     */
    public ArrayList rowIndexes;

    public ExpandableRowAdapter(Context context, int layoutId, int dropDownLayoutId, ClientDataSet dataSet, String[] extraTags) {
        super(context, layoutId, dropDownLayoutId, dataSet, extraTags);
    }

    @Override
    public final void bindView(View view, View row, String tag) {
        if (view instanceof Button) {
            tag.getClass();
            if (tag.equals("ROW_CLICK")) {
                // An alpha of 100 out of 255 dims the button's background.
                view.getBackground().setAlpha(100);
                view.setOnClickListener(new RowClickHandler(this, row, 2));
            }
        }
    }

    @Override
    public final void bindView(View view, View row, String tag, CursorRecord cursorRecord, int position) {
        // LEVEL 0 shows the group view and hides the child view; LEVEL 1 does the reverse.
        int level = cursorRecord.findField("LEVEL").asInt();
        tag.getClass();
        // A CHILD view is hidden only at level 1 and a GROUP view only at level 0, so any other
        // level shows both.
        switch (tag) {
            case "CHILD":
                view.setVisibility(level == 1 ? View.GONE : View.VISIBLE);
                return;
            case "GROUP":
                view.setVisibility(level == 0 ? View.GONE : View.VISIBLE);
                return;
            case "INDICATOR":
                // One of two drawables, chosen by the record's EXPANDED flag.
                view.setBackgroundResource(cursorRecord.findField("EXPANDED").asBoolean() ? 2131231144 : 2131231143);
                return;
            default:
                return;
        }
    }

    @Override
    public final int getCount() {
        return this.rowIndexes.size();
    }

    @Override
    public final Object getItem(int i) {
        int position = (Integer) this.rowIndexes.get(i);
        // Returns the data set itself, positioned on the record, or null when moveTo fails;
        // callers must read it before the next getItem moves it again.
        if (this.dataSet.moveTo(position)) {
            return this.dataSet;
        }
        return null;
    }

    @Override
    public final int getRecordIndex(int i) {
        return ((Integer) this.rowIndexes.get(i)).intValue();
    }
}
