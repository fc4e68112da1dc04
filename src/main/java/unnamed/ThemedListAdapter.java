/*
 * Extends SimpleAdapter to restyle each row after the base class has bound its data. It sets a
 * fixed background, applies the owner's text color and, when the owner enables icons, resizes the
 * icon to a square.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public final class ThemedListAdapter extends SimpleAdapter {
    public final ListStyleHost owner;

    public ThemedListAdapter(ListStyleHost owner, Context context, ArrayList items,
                             String[] from, int[] to) {
        super(context, items, 2131624271, from, to);
        this.owner = owner;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter inflates or reuses the row and fills the mapped views first, so the
        // styling below overrides its defaults.
        View view = super.getView(position, convertView, parent);
        // Row background
        view.setBackgroundResource(2131231396);

        //Set text color after create list view
        int colorKey     = 2131429757;
        TextView textView = (TextView) view.findViewById(colorKey);
        textView.setTextColor(owner.textColor);

        if (owner.showIcons) {
            final float width = owner.getContext().getResources().getDimension(2131165422);
            // The dimension goes through AppUtils.toPixels and sets both width and height, which
            // makes the icon square. When showIcons is false, the icon keeps whatever layout
            // params it already has.
            int size = AppUtils.toPixels(owner.getContext(), width);
            ((ImageView) view.findViewById(2131429756)).setLayoutParams(
                    new LinearLayout.LayoutParams(size, size));
        }
        return view;
    }
}
