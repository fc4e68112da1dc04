/*
 * Builds each list row as a horizontal LinearLayout holding one cell per column, each cell
 * supplied by a subclass through createCellView. Column widths split the parent's current width in
 * proportion to the integer weights in the column model, and a column with no weight entry counts
 * as 1. A fresh row layout is created on every call, and convertView is never reused.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseListAdapter2 extends ArrayAdapter {
    public DrawableProvider backgroundSource;
    public WeightedColumnModel model;
    public final ArrayList items;

    public BaseListAdapter2(Context context, WeightedColumnModel model, ArrayList items){
        super(context, -1, items);
        this.model = model;
        this.items = items;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        LinearLayout layout = new LinearLayout(getContext());
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutParams);
        layout.setGravity(Gravity.CENTER_VERTICAL);


        // Probe the data for this row; a missing row is only logged and the row is still built
        try {
            getItem(position);
        } catch (IndexOutOfBoundsException e) {
            Log.w("wz5", "No row date available for row with index " + position + ". Caught Exception: " + e.getMessage());
        }

        // backgroundSource has to be assigned before the first row is drawn, because every row
        // asks it for a drawable.
        final Drawable background = backgroundSource.getDrawable();
        layout.setBackground(background);

        // Widths come from the parent's width at bind time, so a parent that is not yet laid out
        // (width 0) yields zero-width cells.
        int totalWidth = parent.getWidth();
        for (int column = 0; column < model.columnCount; column++) {
            View columnView = createCellView(position, column);
            int width = getWeightedWidth(column, totalWidth);

            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            columnView.setLayoutParams(params);
            layout.addView(columnView);

        }
        return layout;
    }

    public abstract View createCellView(int position, int column);

    private int getWeightedWidth(int column, int totalWidth) {
        WeightedColumnModel columns = model;
        int totalWeight = 0;

        final Integer defaultWeight = 1;

        HashMap weights = (HashMap) columns.weights;
        for (int i = 0; i < columns.columnCount; i++) {
            Integer weight = (Integer) weights.get(i);
            if(weight == null) weight = defaultWeight;
            totalWeight += weight;
        }
        // Integer division drops the remainder. With width 1000, three columns and weights {0:2},
        // the total is 4 and the unit is 250, so column 0 gets 500 and the others 250 each. Width
        // 1001 gives the same widths.
        int oneUnitWidth = totalWidth / totalWeight;
        Integer weight = (Integer) weights.get(column);
        if(weight == null) weight = defaultWeight;
        return oneUnitWidth * weight;
    }

    public final Resources getResources2() {
        return getContext().getResources();
    }
}
